/*
 * Lets the user pick one declaration from a checkable tree and then swaps the tree's scroll pane
 * for an EditarDeclaracao panel to view or change it. init must be called to build the tree from
 * the entities and install it through setTop. The mouse adapter checks nodes and enables Editar.
 * Editar has two roles keyed by tabIndex: while it is -1 it opens the editor; after a tab change
 * it is visible only on tab 3, where it opens DialogAbrirFolha for the form set through
 * setFormularioEditar and then reloads the editor.
 */
package dri.presentationLogic;

import dri.businessLogic.Declaracao;
import dri.businessLogic.Formulario;
import dri.presentationLogic.tree.CheckableNode;
import dri.presentationLogic.tree.TreeMaker;
import dri.presentationLogic.tree.TreeRenderer;

import java.awt.Frame;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/** Open existent Declaration Dialog.
 */
public class DialogAbrirDeclaracao extends javax.swing.JDialog {    
    Frame parent;
    DefaultMutableTreeNode top = null;
    /**
     * Stays -1 until the editor's tabs first change; trataChangeTab then stores the selected tab
     * index, which switches Editar to its second role.
     */
    private int tabIndex=-1;
    ArrayList entidades;
    Formulario formularioEditar;
    
    public DialogAbrirDeclaracao(java.awt.Frame parent, boolean modal, DefaultMutableTreeNode top) {
        super(parent, modal);
        this.top=top;
        initComponents();
        // The parent must be non-null; the dialog opens 70 pixels right and down from it.
        setLocation(parent.getLocation().x+70, parent.getLocation().y+70);
        this.parent=parent;
        this.setSize(500,375);
    }
    
    public DialogAbrirDeclaracao(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // A placeholder root that is not shown, since the tree hides its root; init later replaces
        // it.
        top = new DefaultMutableTreeNode(new CheckableNode("All"));
        initComponents();
        setLocation(parent.getLocation().x+70, parent.getLocation().y+70);
        this.parent=parent;
        this.setSize(500,375);
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        
        jSeparator1 = new javax.swing.JSeparator();
        cmdEditar = new javax.swing.JButton();
        pnlPrincipal = new javax.swing.JPanel();
        
        getContentPane().setLayout(null);
        
        setTitle("Consultar/Alterar Declaração - Seleccionar");
        setResizable(false);
        setFont(new java.awt.Font("SansSerif", 0, 11));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        jSeparator1.setFont(new java.awt.Font("SansSerif", 0, 11));
        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(0, 305, 500, 1);
        
        
        cmdEditar.setFont(new java.awt.Font("SansSerif", 0, 11));
        cmdEditar.setText("Editar");
        cmdEditar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdEditarActionPerformed(evt);
            }
        });
        
        getContentPane().add(cmdEditar);
        cmdEditar.setBounds(405, 315, 80, 25);
        
        // Stays disabled until the mouse adapter checks a node.
        cmdEditar.setEnabled(false);
        
        pnlPrincipal.setLayout(null);
        
        pnlPrincipal.setBorder(new javax.swing.border.EtchedBorder());
        pnlPrincipal.setBackground(java.awt.Color.white);
        pnlPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11));
        
        // The tree is built on the current top; setTop later swaps in a new model rather than a
        // new tree.
        treeDeclaracaos = new DialogAbrirDeclaracaoTree(this,top);
        treeDeclaracaos.setShowsRootHandles(true);
        treeDeclaracaos.setRootVisible(false);
        treeDeclaracaos.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeDeclaracaos.putClientProperty("JTree.lineStyle", "Angled");
        
        MouseListener ml = new DialogAbrirDeclaracaoMouseAdapter(this);
        treeDeclaracaos.addMouseListener(ml);
        
        treeDeclaracaos.setCellRenderer(new TreeRenderer());
        
        scrlPrincipal=new JScrollPane(treeDeclaracaos);
        getContentPane().add(scrlPrincipal);
        scrlPrincipal.setBounds(10,10,470,280);
    }
    
    /** initializes Dialog and Data.
     * @param entidades list of entities shown in the tree.
     */
    public void init(ArrayList entidades){
        this.entidades=entidades;
        // Rebuilds the root from the entities and installs it through setTop; the list is also
        // kept so DialogAbrirFolha can receive it later.
        setTop(TreeMaker.entidadesTreeMaker(entidades,2,1, false));
    }
    
    
    private void cmdEditarActionPerformed(java.awt.event.ActionEvent evt) {
        if(tabIndex==-1){
            scrlPrincipal.setVisible(false);
            // The checked object is read from the tree under top and must be a Declaracao, or the
            // cast fails.
            Declaracao declaracaoSeleccionada = (Declaracao)TreeRenderer.getObjectChecked(top);
            // Replaces the unused panel created in initComponents with the editor, placed above
            // the separator at y=305.
            pnlPrincipal= new EditarDeclaracao(declaracaoSeleccionada,this);
            getContentPane().add(pnlPrincipal);
            pnlPrincipal.setBounds(0,0,500,305);
            pnlPrincipal.setVisible(true);
            // After the editor opens, tab changes drive Editar's visibility instead.
            cmdEditar.setEnabled(false);
            setTitle("Consultar/Alterar Declaração");
            
            ((EditarDeclaracao)pnlPrincipal).setTabChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent evt) {
                    trataChangeTab();
                }
            });
        }else{
            if(pnlPrincipal instanceof EditarDeclaracao && formularioEditar!=null){
                // With modal set to true, show() blocks until the sheet dialog closes; the editor
                // is then re-initialised from the form's declaration so it reflects any changes.
                new DialogAbrirFolha(this, true,formularioEditar, entidades).show();
                ((EditarDeclaracao)pnlPrincipal).init(formularioEditar.getDeclaracao());
            }
        }
    }
    
    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        
        setVisible(false);
        dispose();
    }
    
    private javax.swing.JSeparator jSeparator1;
    javax.swing.JButton cmdEditar;
    private JScrollPane scrlPrincipal;
    private JPanel pnlPrincipal;
    public javax.swing.JTree treeDeclaracaos;
    
    /** Getter for property cmdEditar.
     * @return Value of property cmdEditar.
     */
    public javax.swing.JButton getCmdEditar() {
        return cmdEditar;
    }
    
    
    /** Getter for property top.
     * @return Value of property top.
     */
    public javax.swing.tree.DefaultMutableTreeNode getTop() {
        return top;
    }
    
    /** Setter for property formularioEditar.
     * @param formulario New value of property formularioEditar.
     */
    public void setFormularioEditar(dri.businessLogic.Formulario formulario) {
        this.formularioEditar = formulario;
    }
  /** Setter for property top.
     * @param newTop New value of property top.
     */
    public void setTop(javax.swing.tree.DefaultMutableTreeNode newTop) {
        top=newTop;
        // A new DefaultTreeModel is needed for the tree to display the replacement root.
        treeDeclaracaos.setModel(new javax.swing.tree.DefaultTreeModel(top));
        treeDeclaracaos.repaint();
    } 
    
    private void trataChangeTab(){
        
        javax.swing.JTabbedPane tab = ((EditarDeclaracao)pnlPrincipal).getTabPrincipal();
        tabIndex=tab.getSelectedIndex();
        // Only the fourth tab (index 3) shows Editar; every other tab hides it.
        switch (tabIndex) {
            case 3:
                cmdEditar.setVisible(true);
                break;
            default:
                cmdEditar.setVisible(false);
        }
    }
}
