package dri.presentationLogic;

import dri.presentationLogic.tree.CheckableNode;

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
 * Descreve a interface para mostrar os formulários e anexos e os utilizadores possam eleção que formulários e anexos querem guardar.
 *
 */
public class GuardarFicheiroStepTwo extends JPanel {
    
    DefaultMutableTreeNode top = null; 	// Variáveis de Interface
    
    private JScrollPane scrPrincipal;
    JTree treeFormulario;
    
    /** Inicialização os componentes da arvore com o contéudo de top.
     * @param top  É a base de todos os formulários.
     */
    public GuardarFicheiroStepTwo(DefaultMutableTreeNode top) {
	// The caller's tree is used as it stands and is not copied, so checkbox changes made here are
	// visible through the caller's node.
	this.top = top;
	initComponents();
    }
    
    /** Inicializa novamente a árvore.
     * All é utilizado como root da árvore.
     */
    public GuardarFicheiroStepTwo() {
	// The field is always null at this point, so this constructor always starts from a single
	// hidden "All" root.
	if (top==null) {
	    top = new DefaultMutableTreeNode(new CheckableNode("All"));
	}
	initComponents();
    }
    
    private void initComponents() {
	setLayout(null);
	setFont(new Font("SansSerif", 0, 11));
	
	// The override adds a 5-pixel margin around the tree contents inside the scroll pane.
	treeFormulario = new JTree(top) {
		public Insets getInsets() {
		    return new Insets(5,5,5,5);
		}
	    };
	treeFormulario.setShowsRootHandles(true);
	// The root is hidden and root handles are shown, so the first-level forms look like top-level
	// entries that can be expanded.
	treeFormulario.setRootVisible(false);
	
	treeFormulario.getSelectionModel().setSelectionMode
	    (TreeSelectionModel.SINGLE_TREE_SELECTION);
	treeFormulario.putClientProperty("JTree.lineStyle", "Angled");
	

	// Um clique alterna a selecção do nó clicado
	MouseListener ml = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
		    int selRow =treeFormulario.getRowForLocation(e.getX(), e.getY());
		    TreePath selPath =treeFormulario.getPathForLocation(e.getX(), e.getY());
		    // A value of -1 means the click missed every row. This check also guarantees that
		    // selPath is not null before it is used.
		    if(selRow != -1) {
			if(e.getClickCount() == 1) {
			    DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();
			    if (node == null) return;
			    // Every node's user object must be a CheckableNode, or this cast throws
			    // ClassCastException.
			    CheckableNode no=(CheckableNode) node.getUserObject();
			    if ((no).isToCheck()) {
				// In a multi-selection node the children's check state follows the node, so the
				// whole subtree is toggled together.
				if ((no).isMultiSelection()) {
				    if (no.isChecked()) {
					no.setChecked(false);
					dri.presentationLogic.tree.TreeRenderer.checkChildren(node, false);
				    }
				    else {
					no.setChecked(true);
					dri.presentationLogic.tree.TreeRenderer.checkChildren(node, true);
				    }
				} else {
				    if (no.isChecked()) //caso se esteja a retirar uma selecção de um nó que não pode ser multi selecção
					no.setChecked(false);
				    else { //caso se esteja a adicionar uma selecção de um nó que nao pode ser multi selecção
					// For a single-selection node, every check in the whole tree is cleared first.
					// After this only this node is checked.
					dri.presentationLogic.tree.TreeRenderer.clearSelection(top);
					no.setChecked(true);
				    }	
				}
			    }
			    treeFormulario.repaint();
			    // Expansion follows the tree's selection path, which may not be the node that was
			    // clicked. When nothing is selected the path is null.
			    treeFormulario.expandPath(treeFormulario.getSelectionPath());
			}
			else if(e.getClickCount() == 2) {
			}
		    }
		}
	    };
	
	treeFormulario.addMouseListener(ml);
	treeFormulario.setCellRenderer(new dri.presentationLogic.tree.TreeRenderer());
	scrPrincipal = new JScrollPane(treeFormulario);
	add(scrPrincipal);
	scrPrincipal.setBounds(10, 10, 430, 200);
	
    }
    
    /**
     * @return Devolve todos os formuláros e anexos num Tree.
     */
    public DefaultMutableTreeNode getTop() {
	return top;
    }
    
    /** Coloca um novo formulário na árvore.
     * @param newTop dados a ser colocados na árvore.
     */
    public void setTop(DefaultMutableTreeNode newTop) {
	this.top=newTop;
	// A new model is built around the given root. Any existing check state lives only in the nodes
	// of that root.
	treeFormulario.setModel(new DefaultTreeModel(top));
	treeFormulario.repaint();
    }
    
    /**
     * @return Devolve o Jtree, que contém formulários e anexos.
     */
    public JTree getTreeFormulario() {
	return treeFormulario;
    }  
}
