/*
 * Panel showing a declaration's reference date and description as two labelled text fields, placed
 * at fixed coordinates and disabled so the user cannot type in them; callers fill and read the
 * fields through the getters.
 */
package dri.presentationLogic;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class TabDadosGeraisDeclaracao extends javax.swing.JPanel {

    /** Creates new form TabDadosGeraisDeclaracao */
    public TabDadosGeraisDeclaracao() {
        initComponents ();
    }
    
   
    private void initComponents () {
        lblDataReferencia = new javax.swing.JLabel ();
        lblDesc = new javax.swing.JLabel ();
        txtDataReferencia = new javax.swing.JTextField ();
        txtDesc = new javax.swing.JTextField ();

        // Null layout: each component below needs its own setBounds call to appear.
        setLayout (null);

        setFont (new java.awt.Font ("SansSerif", 0, 11));
        lblDataReferencia.setText ("Data de Referência:");
        lblDataReferencia.setForeground (Color.black);
        lblDataReferencia.setFont (new java.awt.Font ("SansSerif", 0, 11));
        add (lblDataReferencia);
        lblDataReferencia.setBounds (15, 40, 120, 20);

        lblDesc.setText ("Descrição:");
        lblDesc.setForeground (Color.black);
        lblDesc.setFont (new java.awt.Font ("SansSerif", 0, 11));
        add (lblDesc);
        lblDesc.setBounds (15, 65, 100, 20);

        add (txtDataReferencia);
        txtDataReferencia.setBounds (140, 45, 65, 20);
        // Both fields are disabled here, so their content can only be set by code through the
        // getters.
        txtDataReferencia.setEnabled(false);
        
        add (txtDesc);
        txtDesc.setBounds (140, 70, 230, 20);
        txtDesc.setEnabled(false);
        
    }

    /**
     * Getters return the components themselves, letting the owner change their text or state
     * directly.
     */
    public JLabel getLblDataReferencia() {
        return lblDataReferencia;
    }

    public JLabel getLblDesc() {
        return lblDesc;
    }

    public JTextField getTxtDataReferencia() {
        return txtDataReferencia;
    }

    public JTextField getTxtDesc() {
        return txtDesc;
    }
    
    private javax.swing.JLabel lblDataReferencia;
    private javax.swing.JLabel lblDesc;
    private javax.swing.JTextField txtDataReferencia;
    private javax.swing.JTextField txtDesc;

}
