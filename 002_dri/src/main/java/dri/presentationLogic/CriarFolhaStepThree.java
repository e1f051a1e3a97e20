/*
 * Panel showing a checkable tree in a scroll pane, with the root hidden. A single click on a row
 * toggles the CheckableNode held by that node. Nodes not marked to check ignore the click,
 * multi-selection nodes toggle freely, and others clear checks from top through
 * TreeRenderer.clearSelection before being checked. setTop swaps in a new tree model.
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

/**
 * This is a panel to place a tree-like checkBox behaviour.
 */
public class CriarFolhaStepThree extends JPanel {

	DefaultMutableTreeNode top = null;

	private JScrollPane scrPrincipal;

	/** Tree object for the gui to display */
	JTree treeFormulario;

	public CriarFolhaStepThree(DefaultMutableTreeNode top) {
		this.top = top;
		this.initComponents();
	}

	public CriarFolhaStepThree() {
		// In this constructor top is always null from its field initializer, so a placeholder root
		// labelled "All" is created.
		if (top == null)
			top = new DefaultMutableTreeNode(new CheckableNode("All"));
		this.initComponents();
	}

	private void initComponents() {

		this.setLayout(null);
		this.setFont(new Font("SansSerif", 0, 11));

		// Anonymous subclass that gives the tree a fixed 5-pixel margin on every side.
		treeFormulario = new JTree(top) {
			public Insets getInsets() {
				return new Insets(5, 5, 5, 5);
			}

		};

		treeFormulario.setShowsRootHandles(true);
		treeFormulario.setRootVisible(false);
		treeFormulario.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		treeFormulario.putClientProperty("JTree.lineStyle", "Angled");

		MouseListener ml = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int selRow = treeFormulario.getRowForLocation(e.getX(), e
						.getY());
				TreePath selPath = treeFormulario.getPathForLocation(e.getX(),
						e.getY());
				// The row is -1 when the click misses every row, and then nothing happens.
				if (selRow != -1) {
					if (e.getClickCount() == 1) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath
								.getLastPathComponent();
						if (node == null)
							return;
						// Every node's user object must be a CheckableNode, or this cast throws.
						CheckableNode no = (CheckableNode) (node.getUserObject());
						if (!no.isToCheck())
							;
						else if (no.isMultiSelection()) {
							if (no.isChecked())
								no.setChecked(false);
							else
								no.setChecked(true);
						} else {
							if (no.isChecked())
								no.setChecked(false);
							else {
								// Clears checks from the whole tree under top before checking this
								// node.
								TreeRenderer.clearSelection(top);
								no.setChecked(true);
							}
						}
						// The checked state lives in the user object without a model event, so
						// repaint is needed to show it.
						treeFormulario.repaint();
						treeFormulario.expandPath(treeFormulario
								.getSelectionPath());
					} else if (e.getClickCount() == 3) {
						e.getClickCount();
					}
				}
			}
		};
		treeFormulario.addMouseListener(ml);
		treeFormulario.setCellRenderer(new TreeRenderer());

		scrPrincipal = new JScrollPane(treeFormulario);

		this.add(scrPrincipal);
		scrPrincipal.setBounds(10, 10, 430, 200);

	}

	/**
	 * Getter for property top.
	 * 
	 * @return Value of property top.
	 */
	public javax.swing.tree.DefaultMutableTreeNode getTop() {
		return top;
	}

	/**
	 * Setter for property top.
	 * 
	 * @param top
	 *            New value of property top.
	 */
	public void setTop(javax.swing.tree.DefaultMutableTreeNode top) {
		// Click handling clears checks starting from this field, so it is updated together with
		// the model.
		this.top = top;
		treeFormulario.setModel(new DefaultTreeModel(top));
		treeFormulario.repaint();
	}

	/**
	 * Getter for property treeFormulario.
	 * 
	 * @return Value of property treeFormulario.
	 */
	public javax.swing.JTree getTreeFormulario() {
		return treeFormulario;
	}

}
