/*
 * Shows a tree of checkable nodes with the root hidden, where a single click on a node flips its
 * check mark and passes the same state to TreeRenderer.checkChildren for its children. The root
 * comes from the constructor or, by default, an "All" node filled by CheckableNode.createNodes.
 * setTop can replace the root later by installing a new model. Every node's user object must be a
 * CheckableNode, because the click handler casts it.
 */
package dri.presentationLogic;

import dri.presentationLogic.tree.CheckableNode;
import dri.presentationLogic.tree.TreeRenderer;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class EnviarFicheiroStepTwo extends JPanel {
    DefaultMutableTreeNode top = null;
    public  JScrollPane scrPrincipal;
    public JTree treeFormulario;

    /**
     * The given root is stored before initComponents, which builds the tree from it.
     */
    public  EnviarFicheiroStepTwo(DefaultMutableTreeNode top){
        super();
        this.top=top;
        initComponents();
    }

    public EnviarFicheiroStepTwo() {
        // top is always null here because the field initializer has already run, so this
        // constructor always builds the default tree.
        if (top==null) {
            top = new DefaultMutableTreeNode(new CheckableNode("All"));
            CheckableNode.createNodes(top);
        }
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents

        //setup different listeners for tree

        MouseListener ml;


        setLayout(null);
        setFont(new Font("SansSerif", 0, 11));

        treeFormulario= new JTree(top){
                                             // Adds 5-pixel padding on every side inside the tree.
                                             public Insets getInsets(){
                                                  return new Insets(5,5,5,5);
                                             }
                                          };
        treeFormulario.setShowsRootHandles(true);
        treeFormulario.setRootVisible(false);
        treeFormulario.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeFormulario.putClientProperty("JTree.lineStyle", "Angled");

        ml = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                     int selRow = treeFormulario.getRowForLocation(e.getX(), e.getY());
                     TreePath selPath = treeFormulario.getPathForLocation(e.getX(), e.getY());
                     // -1 means the click missed every row, so it is ignored; double clicks fall
                     // through to an empty branch and change nothing.
                     if(selRow != -1) {                                   
                         if(e.getClickCount() == 1){
                              DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();                      
                              if (node==null) return;
                              // The node's new state is pushed to its children so that they follow
                              // the parent's check mark.
                              CheckableNode no=(CheckableNode)node.getUserObject();
                              if (no.isChecked()){
                                  no.setChecked(false);                                  
                                  TreeRenderer.checkChildren(node,false);
                              }
                              else{
                                  no.setChecked(true);
                                  TreeRenderer.checkChildren(node,true);
                              }
                              // Expands the current selection path so the children whose state
                              // just changed can be seen.
                              treeFormulario.expandPath(treeFormulario.getSelectionPath());
                         }
                         else if(e.getClickCount() == 2){
                         }
                     }
                 }
            };
        treeFormulario.addMouseListener(ml);
        // TreeRenderer draws the nodes, so check marks changed by clicks show on the next repaint.
        treeFormulario.setCellRenderer(new TreeRenderer());
        scrPrincipal = new JScrollPane(treeFormulario);
        add(scrPrincipal);
        scrPrincipal.setBounds(10, 10, 430, 200);

    }//GEN-END:initComponents

    public DefaultMutableTreeNode getTop() {
        return top;
    }

    public void setTop(DefaultMutableTreeNode newTop) {
        this.top=newTop;
        // A fresh DefaultTreeModel is installed because changing the field alone would leave the
        // JTree showing the old root.
        treeFormulario.setModel(new DefaultTreeModel(top));
        this.treeFormulario.repaint();        
    }
}
