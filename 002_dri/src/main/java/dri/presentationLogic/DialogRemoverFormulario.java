/*
 * Shows a tree of entities built from an entity list, lets the user tick one checkable node, and
 * on confirmation removes the checked sheet from its declaration and saves the whole list. init
 * builds the tree through TreeMaker and setTop installs it as the tree model. Mouse clicks toggle
 * check marks and switch the Remover button on or off. The button asks for confirmation, deletes,
 * saves and rebuilds the tree. The click handler, the renderer helpers and the removal all read
 * the shared top field, so the root must be changed through setTop to keep the field and the
 * displayed model in step.
 */
package dri.presentationLogic;

import dri.businessLogic.Declaracao;
import dri.businessLogic.FileOps;
import dri.businessLogic.Log;
import dri.businessLogic.OfflineApplication;
import dri.businessLogic.SimpleFormulario;
import dri.presentationLogic.tree.CheckableNode;
import dri.presentationLogic.tree.TreeMaker;
import dri.presentationLogic.tree.TreeRenderer;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DialogRemoverFormulario extends JDialog {

    Frame parent;
    /**
     * Root of the displayed tree: the first constructor receives it ready-made, the second starts
     * with a placeholder root labelled "All" that init later replaces.
     */
    DefaultMutableTreeNode top = null;
    /**
     * Set by init; removal edits objects reachable from this list, then saves it and rebuilds the
     * tree from it.
     */
    ArrayList entidades;
    private javax.swing.JSeparator jSeparator1;
    javax.swing.JButton cmdRemover;
    private javax.swing.JScrollPane scrlPrincipal;
    private javax.swing.JPanel pnlPrincipal;
    public javax.swing.JTree treeEntidades;

    public DialogRemoverFormulario(java.awt.Frame parent, boolean modal, DefaultMutableTreeNode top) {
        super(parent, modal);
        this.top = top;
        initComponents();
        // Places the dialog 70 pixels right of and below the parent, so parent must not be null.
        this.setLocation(parent.getLocation().x + 70, parent.getLocation().y + 70);
        this.parent = parent;
        this.setSize(500, 375);
    }

    public DialogRemoverFormulario(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        this.top = new DefaultMutableTreeNode(new CheckableNode("All"));
        initComponents();
        this.setLocation(parent.getLocation().x + 70, parent.getLocation().y + 70);
        this.parent = parent;
        this.setSize(500, 375);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jSeparator1 = new javax.swing.JSeparator();
        cmdRemover = new javax.swing.JButton();
        pnlPrincipal = new javax.swing.JPanel();

        // With a null layout every component needs explicit bounds; the button at y 315 sits below
        // the separator at y 305.
        getContentPane().setLayout(null);

        setTitle("Remover Folha de Remunerações - Seleccionar");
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

        cmdRemover.setFont(new java.awt.Font("SansSerif", 0, 11));
        cmdRemover.setText("Remover");
        cmdRemover.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRemoverActionPerformed(evt);
            }
        });

        getContentPane().add(cmdRemover);
        cmdRemover.setBounds(395, 315, 90, 25);
        // Stays disabled until a click checks a node.
        cmdRemover.setEnabled(false);

        pnlPrincipal.setLayout(null);
        pnlPrincipal.setBorder(new javax.swing.border.EtchedBorder());
        pnlPrincipal.setBackground(java.awt.Color.white);
        pnlPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11));
        // The anonymous subclass gives the tree a fixed 5-pixel inset on every side.
        treeEntidades = new JTree(top) {

            public java.awt.Insets getInsets() {
                return new java.awt.Insets(5, 5, 5, 5);
            }
        };
        treeEntidades.setShowsRootHandles(true);
        // The root is hidden, so its children appear as top-level rows with their own expand
        // handles.
        treeEntidades.setRootVisible(false);
        // Only one path can be selected; the real choice is made by the check marks, not the
        // selection.
        treeEntidades.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeEntidades.putClientProperty("JTree.lineStyle", "Angled");
        MouseListener ml = new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                int selRow = treeEntidades.getRowForLocation(e.getX(), e.getY());
                TreePath selPath = treeEntidades.getPathForLocation(e.getX(), e.getY());
                // getRowForLocation gives -1 when the click misses every row, and
                // getPathForLocation then gives null, so this test guards the selPath dereference
                // below.
                if (selRow != -1) {
                    if (e.getClickCount() == 1) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
                        if (node == null) // Nothing is selected.
                        {
                            return;
                        }
                        CheckableNode no = (CheckableNode) node.getUserObject();
                        // Only nodes flagged isToCheck change state; any other clicked node is
                        // just expanded and repainted.
                        if (no.isToCheck()) {
                            if (no.isMultiSelection()) {
                                if (no.isChecked()) {
                                    no.setChecked(false);
                                    // The button state follows the node just toggled, so
                                    // unchecking one multi-selection node disables it even if
                                    // others remain checked.
                                    cmdRemover.setEnabled(false);
                                } else {
                                    no.setChecked(true);
                                    cmdRemover.setEnabled(true);
                                }

                            } else {
                                if (no.isChecked()) {
                                    no.setChecked(false);
                                    cmdRemover.setEnabled(false);
                                } else {
                                    // Before a single-selection node is checked, clearSelection is
                                    // applied to the whole tree from top, so the new check takes
                                    // the place of any earlier one.
                                    TreeRenderer.clearSelection(top);
                                    no.setChecked(true);
                                    cmdRemover.setEnabled(true);
                                }
                            }
                        }
                        // Expands the path JTree's own click handling has just selected and
                        // repaints so the new check mark shows.
                        treeEntidades.expandPath(treeEntidades.getSelectionPath());
                        treeEntidades.repaint();
                    }
                }
            }
        };
        treeEntidades.addMouseListener(ml);
        treeEntidades.setCellRenderer(new TreeRenderer());
        scrlPrincipal = new JScrollPane(treeEntidades);
        getContentPane().add(scrlPrincipal);
        scrlPrincipal.setBounds(10, 10, 470, 280);
    }

    public void init(ArrayList entidades) {
        this.entidades = entidades;
        // Rebuilds the tree from the given list and installs it through setTop, replacing the
        // placeholder root.
        this.setTop(TreeMaker.entidadesTreeMaker(entidades, 3, 2, false));
    }

    private void cmdRemoverActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRemoverActionPerformed
        // Nothing is removed unless the user answers Yes.
        if (verificaSairguardar() == true) {
            SimpleFormulario sf = (SimpleFormulario) TreeRenderer.getObjectChecked(top);
            Declaracao decl = sf.getDeclaracao();
            Log.writeMessage("Remover Formulario:" + sf.getDeclaracao().getDescricao() + " Entidade: " + sf.getDeclaracao().getEntidade().getNif());
            // When the sheet is its declaration's only one, the whole declaration is deleted with
            // deleteCascade and dropped from its entity's list; otherwise only the sheet at
            // sf.getIndex() is removed.
            if (decl.getFormulariosListSize() == 1) {
                decl.deleteCascade();
                decl.getEntidade().getDeclaracoes().remove(decl);
            } else {
                decl.removeFormulario(sf.getIndex());
            }
            // A failed save only shows a message; the in-memory removal stays and the rebuilt tree
            // shows it anyway.
            try {
                FileOps.save(entidades);
            } catch (Exception ex) {
                OfflineApplication.mostraMensagem(this, "Não foi possível guardar a base de dados", "Ocorreu um erro...");
            }

            // The old nodes still point to the removed objects, so the tree is rebuilt from the
            // edited list, and the button is disabled because nothing in the new tree has been
            // clicked.
            setTop(TreeMaker.entidadesTreeMaker(entidades, 3, 2, false));
            cmdRemover.setEnabled(false);
        }
}//GEN-LAST:event_cmdRemoverActionPerformed

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Hides the dialog, then dispose releases its native window resources.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    public DefaultMutableTreeNode getTop() {
        return top;
    }

    public void setTop(DefaultMutableTreeNode newTop) {
        this.top = newTop;
        // A new DefaultTreeModel is needed for the JTree to show the new root; changing only the
        // field would leave the old nodes on screen while the click handler works on the new ones.
        treeEntidades.setModel(new DefaultTreeModel(top));
        treeEntidades.repaint();
    }

    public boolean verificaSairguardar() {

        // Any answer but Yes, including closing the confirmation box, returns false.
        if (JOptionPane.showConfirmDialog(this, "Deseja remover a declaração seleccionada ? ", "Remover Declaração ...", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            return true;
        }

        return false;
    }
}
