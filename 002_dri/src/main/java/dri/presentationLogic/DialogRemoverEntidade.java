/*
 * Modal dialog that shows entities as a tree of CheckableNode items, lets the user check one with
 * a single click and, after a yes/no prompt, deletes the checked Entidade. init stores the entity
 * list and builds the tree. The mouse listener toggles check marks under top and enables Remover.
 * The remove handler reads the checked object from top, calls deleteCascade, removes it from the
 * list, logs the removal, saves the list with FileOps.save and rebuilds the tree. init must run
 * before Remover is used, because the handler works on the entidades list.
 */
package dri.presentationLogic;

import dri.businessLogic.Entidade;
import dri.businessLogic.FileOps;
import dri.businessLogic.Log;
import dri.businessLogic.OfflineApplication;
import dri.presentationLogic.tree.CheckableNode;
import dri.presentationLogic.tree.TreeMaker;
import dri.presentationLogic.tree.TreeRenderer;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DialogRemoverEntidade extends JDialog {

    Frame parent;
    /**
     * Root of the displayed tree. The click handler and the remove handler both search it, so
     * setTop keeps it equal to the model's root.
     */
    DefaultMutableTreeNode top = null;
    /**
     * The list passed to init; removals are made on it directly, and FileOps.save writes this
     * list.
     */
    ArrayList entidades;
    private JSeparator jSeparator1;
    JButton cmdRemover;
    private JScrollPane scrlPrincipal;
    private JPanel pnlPrincipal;
    public JTree treeEntidades;

    public DialogRemoverEntidade(java.awt.Frame parent, boolean modal, DefaultMutableTreeNode top) {
        super(parent, modal);
        this.top = top;
        initComponents();
        // Offsets the dialog 70 pixels right of and below the parent's location.
        this.setLocation(parent.getLocation().x + 70,parent.getLocation().y + 70);
        this.parent = parent;
        this.setSize(500, 375);
    }

    public DialogRemoverEntidade(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Placeholder root holding a CheckableNode labelled All; it stays hidden because
        // initComponents turns root visibility off.
        top = new DefaultMutableTreeNode(new CheckableNode("All"));
        initComponents();
        this.setLocation(parent.getLocation().x + 70,parent.getLocation().y + 70);
        this.parent = parent;
        this.setSize(500, 375);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        this.jSeparator1 = new javax.swing.JSeparator();
        this.cmdRemover = new javax.swing.JButton();
        this.pnlPrincipal = new javax.swing.JPanel();
        getContentPane().setLayout(null);
        this.setTitle("Remover Entidade - Seleccionar");
        this.setResizable(false);
        this.setFont(new java.awt.Font("SansSerif", 0, 11));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        this.jSeparator1.setFont(new java.awt.Font("SansSerif", 0, 11));
        getContentPane().add(this.jSeparator1);
        this.jSeparator1.setBounds(0, 305, 500, 1);

        this.cmdRemover.setFont(new java.awt.Font("SansSerif", 0, 11));
        this.cmdRemover.setText("Remover");
        this.cmdRemover.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRemoverActionPerformed(evt);
            }
        });
        getContentPane().add(this.cmdRemover);
        this.cmdRemover.setBounds(395, 315, 90, 25);
        // Stays disabled until a node is checked.
        this.cmdRemover.setEnabled(false);

        this.pnlPrincipal.setLayout(null);
        this.pnlPrincipal.setBorder(new javax.swing.border.EtchedBorder());
        this.pnlPrincipal.setBackground(new java.awt.Color(255, 255, 255));
        this.pnlPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11));

        // Adds 5 pixels of padding inside the tree on every side.
        this.treeEntidades = new JTree(top) {
            public Insets getInsets() {
                return new Insets(5, 5, 5, 5);
            }
        };

        treeEntidades.setShowsRootHandles(true);
        treeEntidades.setRootVisible(false);
        treeEntidades.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeEntidades.putClientProperty("JTree.lineStyle", "Angled");

        MouseListener ml = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int selRow = treeEntidades.getRowForLocation(e.getX(), e.getY());

                TreePath selPath = treeEntidades.getPathForLocation(e.getX(), e.getY());

                // Clicks outside any row, where the row is -1, are ignored.
                if (selRow != -1) {
                    if (e.getClickCount() == 1) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
                        if (node == null) {
                            return;
                        }

                        CheckableNode no = (CheckableNode) node.getUserObject();
                        // Nodes that are not checkable are only expanded and repainted.
                        if (no.isToCheck()) {
                            // Multi-selection nodes toggle on their own. Other nodes first clear
                            // every check under top, so at most one of them is checked. Remover
                            // follows the state of the last clicked node.
                            if (no.isMultiSelection()) {
                                if (no.isChecked()) {
                                    no.setChecked(false);
                                    cmdRemover.setEnabled(false);
                                }
                                else {
                                    no.setChecked(true);
                                    cmdRemover.setEnabled(true);
                                }
                            } else {
                                if (no.isChecked()) {
                                    no.setChecked(false);
                                    cmdRemover.setEnabled(false);
                                }
                                else {
                                    TreeRenderer.clearSelection(top);
                                    no.setChecked(true);
                                    cmdRemover.setEnabled(true);
                                }
                            }
                        }

                        // Changing a CheckableNode fires no model event, so the tree is repainted
                        // by hand to show the new check marks.
                        treeEntidades.expandPath(treeEntidades.getSelectionPath());
                        treeEntidades.repaint();
                    } else {
                        if (e.getClickCount() == 2) {

                        }
                    }
                }
            }
        };

        treeEntidades.addMouseListener(ml);
        treeEntidades.setCellRenderer(new TreeRenderer());

        this.scrlPrincipal = new JScrollPane(treeEntidades);
        getContentPane().add(this.scrlPrincipal);
        this.scrlPrincipal.setBounds(10, 10, 470, 280);
    }

    /**
     * Replaces the placeholder tree with one built from the list; call this before the user can
     * remove anything.
     */
    public void init(ArrayList entidades) {
        this.entidades = entidades;
        setTop(TreeMaker.entidadesTreeMaker(entidades, 1, 0, false));
    }

    private void cmdRemoverActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRemoverActionPerformed
        // The cast assumes the checked user object found under top is an Entidade.
        Entidade entidadeSeleccionada = (Entidade) TreeRenderer.getObjectChecked(top);

        // Nothing changes unless the user answers yes.
        if (verificaSairguardar()) {
            entidadeSeleccionada.deleteCascade();
            entidades.remove(entidadeSeleccionada);
            Log.writeMessage(new StringBuffer("Remover Entidade:").append(entidadeSeleccionada.getNome()).toString());

            try {
                    // A save failure only shows a message; the entity stays deleted and out of the
                    // in-memory list.
                    FileOps.save(entidades);
                }
                catch (Exception ex) {
                    OfflineApplication.mostraMensagem(this, "Não foi possível guardar a base de dados", "Ocorreu um erro...");
                }

            // Rebuilds the tree from the remaining entities. Nothing is checked in the new tree,
            // so Remover is disabled again.
            setTop(TreeMaker.entidadesTreeMaker(entidades, 1, 0 , false));

            cmdRemover.setEnabled(false);
            return;
        }

    }//GEN-LAST:event_cmdRemoverActionPerformed



    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    public DefaultMutableTreeNode getTop() {
        return this.top;
    }

    public void setTop(DefaultMutableTreeNode newTop) {
        top = newTop;
        // A new DefaultTreeModel is needed for the JTree to show the new root. Updating top as
        // well keeps the click handler and the remove handler working on the displayed nodes.
        treeEntidades.setModel(new DefaultTreeModel(top));
        treeEntidades.repaint();
    }

    public boolean verificaSairguardar() {
        // Returns true only for YES; answering No or closing the prompt returns false.
        if (JOptionPane.showConfirmDialog(this, "Deseja remover a entidade seleccionada ?", "Remover Entidade ...", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            return true;
        }
        else {
            return false;
        }
    }

}
