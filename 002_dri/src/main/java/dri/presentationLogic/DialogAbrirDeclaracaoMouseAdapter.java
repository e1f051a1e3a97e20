/*
 * Handles single clicks on the declaration tree, toggling the check state of nodes that are marked
 * checkable. Editar is enabled when a node becomes checked and disabled when one is unchecked.
 * Before checking a node that is not multi-selection, the adapter clears every check under the
 * dialog's root, so only that node stays checked.
 */
package dri.presentationLogic;

import dri.presentationLogic.tree.CheckableNode;
import dri.presentationLogic.tree.TreeRenderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class DialogAbrirDeclaracaoMouseAdapter extends MouseAdapter {
    DialogAbrirDeclaracaoMouseAdapter(DialogAbrirDeclaracao declaracao) {
        owner=declaracao;
    }
    final DialogAbrirDeclaracao owner;
    public void mouseClicked(MouseEvent e) {
        
        int selRow = owner.treeDeclaracaos.getRowForLocation(e.getX(), e.getY());
        
        TreePath selPath = owner.treeDeclaracaos.getPathForLocation(e.getX(), e.getY());
        // A row of -1 means the click hit no node; the path is null in that case, so it must not
        // be read.
        if(selRow != -1) {
            if(e.getClickCount() == 1) {
                
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                selPath.getLastPathComponent();
                if (node==null) return;
                
                // Every tree node is expected to carry a CheckableNode as its user object.
                CheckableNode no= (CheckableNode)node.getUserObject();
                if (no.isToCheck()){
                    
                    if (no.isMultiSelection()){
                        if (no.isChecked()){
                            no.setChecked(false);
                            owner.cmdEditar.setEnabled(false);
                        }else{
                            no.setChecked(true);
                            owner.cmdEditar.setEnabled(true);
                        }
                        
                    }else{
                        if (no.isChecked()){
                            no.setChecked(false);
                            owner.cmdEditar.setEnabled(false);
                        }else{
                            // Clears all checks under the root first, so that checking this node
                            // leaves exactly one node checked.
                            TreeRenderer.clearSelection(owner.top);
                            no.setChecked(true);
                            owner.cmdEditar.setEnabled(true);
                        }
                    }
                }
                // Expands the tree's current selection path, which the click has usually just set,
                // and repaints to show the new check marks.
                owner.treeDeclaracaos.expandPath(owner.treeDeclaracaos.getSelectionPath());
                owner.treeDeclaracaos.repaint();
            } else if (e.getClickCount() == 2) {
                
            }
        }
        
    }
}
