/*
 * A Swing panel whose constructor calls an initComponents with an empty body, so the seven
 * component fields (a table, its scroll pane, a label, a text field and three panels) stay null
 * and nothing is added to the panel.
 */
package dri.presentationLogic.addons.visualiser;

public class PanelVisualiser extends javax.swing.JPanel {
    
    /** Creates new form PanelVisualiser */
    public PanelVisualiser() {
        initComponents();
    }
    
    private void initComponents() {
    }
    
    private void txtLinhaActionPerformed(java.awt.event.ActionEvent evt) {
    }
    
    // Variables declaration - do not modify
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JLabel lblLinha;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JTextField txtLinha;
    // End of variables declaration
    
    
}
