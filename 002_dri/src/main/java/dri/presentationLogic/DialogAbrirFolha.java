/*
 * Shows a dialog where the user checks one sheet in a tree of entities and then edits it. The tree
 * is then swapped in place for an EditarFolha panel on that form. On close, if the panel reports
 * changes and the user agrees, the edited sheets are copied into the form. The beneficiaries of
 * the entity with the same NIF are then updated and the whole entity list is saved through
 * FileOps. The tree root, the form, the entity list and the tab index are shared between the click
 * handler, the Editar action and the close handler. The tree must be filled, by constructor or
 * init, before Editar can find a checked node.
 */
package dri.presentationLogic;

import dri.businessLogic.Entidade;
import dri.businessLogic.FileOps;
import dri.businessLogic.Formulario;
import dri.businessLogic.OfflineApplication;
import dri.businessLogic.SimpleFormulario;
import dri.presentationLogic.tree.CheckableNode;
import dri.presentationLogic.tree.TreeMaker;
import dri.presentationLogic.tree.TreeRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DialogAbrirFolha extends JDialog 
{
    
    /**
     * Set only by the two Frame constructors; the JDialog constructor leaves it null.
     */
    Frame parent;
        
    /**
     * Root of the checkable tree, read by the click handler to clear checks and by the Editar
     * action to find the checked form; setTop replaces it together with the tree model.
     */
    DefaultMutableTreeNode top    = null;
    
    /**
     * Form being edited: passed in by the JDialog constructor, otherwise null until the Editar
     * action resolves it from the checked node.
     */
    Formulario formulario;
    
    /**
     * Stays -1 until the editor's first tab change, and the Editar action only builds the editor
     * while it is -1.
     */
    private int tabIndex          = -1;
    
    /**
     * Entity list searched by NIF and written to disk when edits are saved on close.
     */
    ArrayList entidades;
    
    private JSeparator jSeparator1;
    /**
     * Disabled until a node is checked and hidden once the editor replaces the tree.
     */
    JButton cmdEditar;
    private JScrollPane scrlPrincipal;
    private JPanel pnlPrincipal;
    public JTree treeFolhas;
    
    
    /**
     * top is assigned before initComponents because the JTree is built from it there.
     */
    public DialogAbrirFolha(Frame parent, boolean modal, DefaultMutableTreeNode top)
    {
        super(parent, modal);
        this.top = top;
        initComponents();
        // Places the dialog 70 pixels right of and below the parent's top-left corner.
        setLocation(((parent.getLocation()).x + 70), ((parent.getLocation()).y + 70));
        this.parent = parent;
        setSize(510,375);
    }

    public DialogAbrirFolha(Frame parent, boolean modal)
    {
        super(parent, modal);
        // Starts with an empty "All" root; init must be called to fill the tree.
        top = new DefaultMutableTreeNode(new CheckableNode("All"));
        initComponents();
        setLocation(((parent.getLocation()).x + 70), ((parent.getLocation()).y + 70));
        this.parent = parent;
        setSize(510,375);
    }

    /**
     * Skips the tree entirely: the handler is called with a null event to open the editor on the
     * given form at once.
     */
    public DialogAbrirFolha(JDialog parent, boolean modal, Formulario form, ArrayList entidades)
    {
        super(parent, modal);
        top = new DefaultMutableTreeNode(new CheckableNode("All"));
        initComponents();
        setLocation(((parent.getLocation()).x + 70), ((parent.getLocation()).y + 70));
        setSize(510,375);
        this.entidades = entidades;
        formulario = form;
        cmdEditarActionPerformed(null);
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jSeparator1 = new JSeparator();
        cmdEditar = new JButton();
        pnlPrincipal = new JPanel();

        // With a null layout every component is placed by its own setBounds call.
        getContentPane().setLayout(null);

        setTitle("Consultar/Alterar Folha de Remunerações - Seleccionar");
        setResizable(false);
        setFont(new Font("SansSerif", 0, 11));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jSeparator1.setFont(new Font("SansSerif", 0, 11));
        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(0, 305, 510, 1);

        cmdEditar.setFont(new Font("SansSerif", 0, 11));
        cmdEditar.setText("Editar");
        cmdEditar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdEditarActionPerformed(evt);
            }
        });

        getContentPane().add(cmdEditar);
        cmdEditar.setBounds(405, 315, 80, 25);

        cmdEditar.setEnabled(false);
        pnlPrincipal.setLayout(null);

        pnlPrincipal.setBorder(new EtchedBorder());
        pnlPrincipal.setBackground(Color.white);
        pnlPrincipal.setFont(new Font("SansSerif", 0, 11));


        // Overrides getInsets to pad the tree by 5 pixels on each side inside the scroll pane.
        treeFolhas = new JTree(top)
        {
            public Insets getInsets()
            {
                return (new Insets(5,5,5,5));
            }
        };

        treeFolhas.setShowsRootHandles(true);
        // The "All" root is hidden, so its children show as top-level rows with handles.
        treeFolhas.setRootVisible(false);
        treeFolhas.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);

        treeFolhas.putClientProperty("JTree.lineStyle","Angled");

        MouseListener ml = new MouseAdapter() 
        {
            public void mouseClicked(MouseEvent e) 
            {

                int selRow = treeFolhas.getRowForLocation(e.getX(), e.getY());
                TreePath selPath = treeFolhas.getPathForLocation(e.getX(), e.getY());

                // getRowForLocation returns -1 for a click outside any row, so such clicks change
                // nothing.
                if(selRow!=-1) 
                {
                    if(e.getClickCount()==1) 
                    {

                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();

                        if ( node == null )
                            return;

                        // Assumes every node's user object is a CheckableNode.
                        CheckableNode no = (CheckableNode)node.getUserObject();

                        // Only nodes marked isToCheck toggle. Multi-selection nodes toggle on
                        // their own, while other nodes first clear the checks under top so they
                        // end up the only one checked. The Editar button follows the state of the
                        // node just clicked.
                        if(no.isToCheck())
                            if(no.isMultiSelection())
                            {
                                if(no.isChecked())
                                {
                                    no.setChecked(false);
                                    cmdEditar.setEnabled(false);
                                }
                                else
                                {
                                    no.setChecked(true);
                                    cmdEditar.setEnabled(true);
                                }
                            }
                            else
                            {
                                if(no.isChecked())
                                {
                                    no.setChecked(false);
                                    cmdEditar.setEnabled(false);
                                }
                                else
                                {
                                    TreeRenderer.clearSelection(top);
                                    no.setChecked(true);
                                    cmdEditar.setEnabled(true);
                                }
                            }

                        // Repainting is needed so the renderer redraws the changed check marks.
                        treeFolhas.expandPath(treeFolhas.getSelectionPath());
                        //Repaint Tree
                        treeFolhas.repaint();

                    }
                    else
                    {
                        // Double clicks are accepted but do nothing.
                        if (e.getClickCount() == 2)
                        {
                        }
                    }
                }

            }
        };
        treeFolhas.addMouseListener(ml);

        treeFolhas.setCellRenderer(new TreeRenderer());

        scrlPrincipal = new JScrollPane(treeFolhas);
        getContentPane().add(scrlPrincipal);
        scrlPrincipal.setBounds(10, 10, 470, 280);

    }
    
    
    /**
     * Builds the tree from the entities through TreeMaker, with arguments 3, 2 and false as given,
     * and installs it with setTop.
     */
    public void init(ArrayList entidades)
    {
        this.entidades = entidades;
        setTop(TreeMaker.entidadesTreeMaker(entidades,3,2,false));    
    }
    
    /**
     * Runs only while tabIndex is -1. Without a form, it takes the checked SimpleFormulario and
     * asks its declaration for form 1 at that node's index. The tree's scroll pane is then hidden
     * and an EditarFolha takes the 305 pixels above the separator.
     */
    private void cmdEditarActionPerformed(ActionEvent evt)
    {
        if(tabIndex == -1)
        {
            scrlPrincipal.setVisible(false);
            if(formulario == null)
            {
                // Assumes the checked object is a SimpleFormulario.
                SimpleFormulario sf = (SimpleFormulario)TreeRenderer.getObjectChecked(top);
                formulario = sf.getDeclaracao().getFormulario(1,sf.getIndex());
            }
            pnlPrincipal = new EditarFolha(formulario, this);
            getContentPane().add(pnlPrincipal);
            pnlPrincipal.setBounds(0, 0, 510, 305);
            pnlPrincipal.setVisible(true);
            cmdEditar.setVisible(false);
            setTitle("Consultar/Alterar Folha de Remunerações");
            ((EditarFolha)pnlPrincipal).setTabChangeListener(new ChangeListener()
            {
                public void stateChanged(final ChangeEvent evt)
                {
                    trataChangeTab();
                }
            });
        }
    }
    
    /**
     * Closes at once if the editor was never opened. With the editor open, an invalid form keeps
     * the dialog open. A modified form is saved only if the user answers Yes, and a No closes
     * without saving.
     */
    final void closeDialog(WindowEvent evt) 
    {
        if(! (pnlPrincipal instanceof EditarFolha))
        {
            setVisible (false);
            dispose();
            return;
        }
        
        if(!((EditarFolha)pnlPrincipal).isFormularioValid())
            return;
        
        if(((EditarFolha)pnlPrincipal).wasModified() && verificaSairguardar())
        {
            try
            {
                if(formulario != null)
                {
                    formulario.setFolhas(((EditarFolha)pnlPrincipal).getFormularioNovo().getFolhas());
                    boolean found = false;
                    // The found flag stops the loop at the first entity whose NIF matches the
                    // form's entity.
                    for(int i = 0; i<entidades.size() && !found;i++)
                    {
                        Entidade entAux = (Entidade)entidades.get(i);
                        if(entAux.getNif().equals(formulario.getDeclaracao().getEntidade().getNif()))
                        {
                            entAux.setBeneficiarios(formulario.getDeclaracao().getEntidade().getBeneficiarios());
                            found = true;
                        }
                    }
                    // Saves the full list even when no NIF matched.
                    FileOps.save(entidades);
                }
            }
            catch(Exception ex)
            {
                System.out.print("Erro ao guardar a base de dados");
                OfflineApplication.mostraMensagem(this,"Erro ao guardar a base de dados","Guardar alterações...");
                // Returning here keeps the dialog and its edits open after a failed save.
                return;
            }
        }
        
        setVisible (false);
        dispose();
    }
    
    public DefaultMutableTreeNode getTop()
    {
        return top;
    }
    
     /**
      * Replacing only the field would leave the JTree showing the old root, so the model is
      * rebuilt from the new root.
      */
     public void setTop(DefaultMutableTreeNode newTop)
    {
        top = newTop;
        treeFolhas.setModel(new DefaultTreeModel(top));
        treeFolhas.repaint();
    }  
    
    /**
     * Reads the editor's selected tab; the Editar button is enabled only while the tab at index 3
     * is selected.
     */
    private void trataChangeTab()
    {
        JTabbedPane tab = ((EditarFolha)pnlPrincipal).getTabPrincipal();
        tabIndex = tab.getSelectedIndex();
        switch(tabIndex)
        {
            case 3:
                    cmdEditar.setEnabled(true);
                    break;
            default:
                    cmdEditar.setEnabled(false);
                    break;
        }
    }  
    
    public boolean verificaSairguardar()
    {
        // Yes returns true; No or dismissing the question returns false.
        if (JOptionPane.showConfirmDialog(this,"Deseja guardar as alterações efectuadas?","Guardar alterações...",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        {
            return true;
        }   
        else 
            return false;
    }
    
    
}
