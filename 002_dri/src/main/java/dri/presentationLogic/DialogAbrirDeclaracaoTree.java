/*
 * A JTree that keeps a reference to its owning dialog and reports fixed 5-pixel insets on every
 * side.
 */
package dri.presentationLogic;

import java.awt.Insets;

class DialogAbrirDeclaracaoTree extends javax.swing.JTree{
    DialogAbrirDeclaracaoTree(DialogAbrirDeclaracao declaracao,javax.swing.tree.TreeNode root){
        super(root);
        owner=declaracao;
    }
    final DialogAbrirDeclaracao owner;
    
    public Insets getInsets() {
        return new Insets(5,5,5,5);
    }
}
