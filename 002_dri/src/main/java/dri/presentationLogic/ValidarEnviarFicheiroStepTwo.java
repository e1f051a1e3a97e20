/*
 * Shows a tree of CheckableNode items in a scroll pane, where a single click toggles the check
 * state of the clicked node. A multi-selection node passes its new state down to its children
 * through TreeRenderer.checkChildren. A single-selection node first clears every check under the
 * root through TreeRenderer.clearSelection, so only one stays checked. The root comes from the
 * constructor or from setTop, and the click handler always reads the current top field.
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

public class ValidarEnviarFicheiroStepTwo extends JPanel{
	
	DefaultMutableTreeNode top = null;
	
	private JScrollPane scrPrincipal;
	
	JTree treeFormulario;
	
	
	public ValidarEnviarFicheiroStepTwo(DefaultMutableTreeNode top){
		super();
		this.top = top;
		initComponents();
	}
	
	/**
	 * top is still null from its field initializer here, so this constructor always builds a
	 * default root labelled "All".
	 */
	public ValidarEnviarFicheiroStepTwo(){
		super();
		if (top == null)
			top = new DefaultMutableTreeNode(new CheckableNode("All"));
		initComponents();
	}
	
	
	private void initComponents(){
		this.setLayout(null);
		this.setFont(new Font("SansSerif", Font.PLAIN, 11));
		

		// The anonymous subclass overrides getInsets to give the tree a fixed 5-pixel padding on
		// every side.
		treeFormulario = new JTree(top){
			public Insets getInsets(){
				return new Insets(5,5,5,5);
			}
		};

		treeFormulario.setShowsRootHandles(true);
		// The root is hidden, and showsRootHandles gives the first-level children expand handles.
		treeFormulario.setRootVisible(false);
		treeFormulario.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		treeFormulario.putClientProperty("JTree.lineStyle", "Angled");
		
		MouseListener ml = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			int selRow = treeFormulario.getRowForLocation(e.getX(), e.getY());
			TreePath selPath = treeFormulario.getPathForLocation(e.getX(), e.getY());
		// getRowForLocation returns -1 when the click is not on a row, and selPath is then null,
		// so this guard keeps the cast below from failing.
		if(selRow != -1) {
			if(e.getClickCount() == 1) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)
					selPath.getLastPathComponent();
				if(node == null) return;
				
				// Every node in the tree must hold a CheckableNode as its user object, or this
				// cast throws.
				CheckableNode no = (CheckableNode)node.getUserObject();
				if(no.isToCheck()){
					if(no.isMultiSelection()){
						if(no.isChecked()){
							no.setChecked(false);
							TreeRenderer.checkChildren(node, false);
						}
						else{
								no.setChecked(true);
								TreeRenderer.checkChildren(node, true);
						}
					} else {
						if(no.isChecked())
							no.setChecked(false);
						else {
							// single selection: only one node may be checked at a time
							TreeRenderer.clearSelection(top); 
							no.setChecked(true);
						}
					}
				}
				// The repaint and expand run even when the node is not checkable; expandPath uses
				// the tree's selection path, not the clicked path.
				treeFormulario.repaint();
				treeFormulario.expandPath(treeFormulario.getSelectionPath());
			} else {
				if(e.getClickCount() == 2) {
				}
			}
			
		}
		}
		};

		treeFormulario.addMouseListener(ml);
		treeFormulario.setCellRenderer(new TreeRenderer());
		
		scrPrincipal = new JScrollPane(treeFormulario);
		this.add(scrPrincipal);
		// The panel has a null layout, so the scroll pane needs explicit bounds to appear.
		scrPrincipal.setBounds(10,10,430,200);
	}
	
	public DefaultMutableTreeNode getTop(){
		return top;
	}
	
	public void setTop(DefaultMutableTreeNode newTop){
		top = newTop;
		// Only the model is replaced; updating top keeps the single-selection clearing in the
		// click handler working on the new tree.
		treeFormulario.setModel(new DefaultTreeModel(top));
		treeFormulario.repaint();
	}
	
	public JTree getTreeFormulario(){
		return treeFormulario;
	}
	

}
