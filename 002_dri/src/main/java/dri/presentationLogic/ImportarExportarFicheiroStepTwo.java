/*
 * Wizard step panel that collects the path of a rates file to import. The user can type the path
 * into the text field or pick a file with the browse button, which opens a file chooser. The
 * chosen absolute path is written into that field. Other code reads the result through
 * getTxtNomeFicheiro.
 */
package dri.presentationLogic;

import dri.businessLogic.FileOps;

import java.io.File;

import javax.swing.JFileChooser;

public class ImportarExportarFicheiroStepTwo extends javax.swing.JPanel 
{
    /** Creates new form ImportarExportarFicheiroStepTwo */
    public ImportarExportarFicheiroStepTwo() 
    {
        initComponents();
    }
    
    private void initComponents() 
    {//GEN-BEGIN:initComponents
        txtNomeFicheiro = new javax.swing.JTextField();
        lblNomeFicheiro = new javax.swing.JLabel();
        cmdProcurar = new javax.swing.JButton();

        setLayout(null);

        setFont(new java.awt.Font("SansSerif", 0, 11));
        add(txtNomeFicheiro);
        txtNomeFicheiro.setBounds(25, 95, 320, 20);

        lblNomeFicheiro.setText("Ficheiro de Taxas a ser importado:");
        lblNomeFicheiro.setForeground(java.awt.Color.black);
        lblNomeFicheiro.setFont(new java.awt.Font("SansSerif", 0, 11));
        add(lblNomeFicheiro);
        lblNomeFicheiro.setBounds(25, 78, 325, 20);

        cmdProcurar.setFont(new java.awt.Font("SansSerif", 0, 11));
        cmdProcurar.setText("Procurar...");
        cmdProcurar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdProcurarActionPerformed(evt);
            }
        });

        add(cmdProcurar);
        cmdProcurar.setBounds(360, 95, 85, 25);

    }//GEN-END:initComponents

   /**
    * Creates the chooser once and reuses it. Its starting folder comes from FileOps.ficheiroTaxas,
    * and later dialogs open where the previous one left off. If the user cancels, the text field
    * keeps its earlier contents.
    */
   private void cmdProcurarActionPerformed (java.awt.event.ActionEvent evt)
   {
        if (fileChooser == null) 
        {
            fileChooser = new JFileChooser();
            // If FileOps.ficheiroTaxas names a file rather than a folder, JFileChooser opens in
            // that file's parent folder.
            fileChooser.setCurrentDirectory(new File(FileOps.ficheiroTaxas));
            fileChooser.setFont(new java.awt.Font("SansSerif", 0, 11));
            fileChooser.setDialogTitle("Abrir Ficheiro de Taxas");
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }
        
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) 
        {
            txtNomeFicheiro.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }

    }

    /**
     * Stays null until the browse button is first pressed, so getFileChooser returns null before
     * then.
     */
    private JFileChooser fileChooser;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField txtNomeFicheiro;
    private javax.swing.JLabel lblNomeFicheiro;
    private javax.swing.JButton cmdProcurar;
    // End of variables declaration//GEN-END:variables
   
    
    public javax.swing.JButton getCmdProcurar() 
    {
        return cmdProcurar;
    }
    
    public javax.swing.JFileChooser getFileChooser() 
    {
        return fileChooser;
    }
    
    public javax.swing.JLabel getLblNomeFicheiro() 
    {
        return lblNomeFicheiro;
    }
    
    public javax.swing.JTextField getTxtNomeFicheiro() 
    {
        return txtNomeFicheiro;
    }
    
}
