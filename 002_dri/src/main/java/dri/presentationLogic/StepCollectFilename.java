/*
 * Wizard step panel for choosing where an encrypted file is saved. The user types a path or uses
 * the button to open a save chooser, and the chosen absolute path is written into the text field.
 * The same path is also stored through OfflineApplication.setDirFicheiros. The constructor runs
 * initComponents first and then overrides the label text, the button text and the button bounds.
 * So the constructor's values are the ones shown, and the label reads as a file to send rather
 * than to save.
 */
package dri.presentationLogic;

import dri.businessLogic.OfflineApplication;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class StepCollectFilename extends javax.swing.JPanel 
{
    /**
     * Created lazily on the first button press, so getFileChooser returns null until then.
     */
    private JFileChooser fileChooser;
    
    /** Creates new form StepCollectFilename */
    public StepCollectFilename() 
    {
        initComponents ();
        lblDescription.setText("Nome do ficheiro a enviar:");
        cmdSearch.setText("Nome do Ficheiro...");
        // Widens the button from the 80 pixels set in initComponents to 100, to fit the longer
        // text.
        cmdSearch.setBounds(360, 100, 100, 25);
    }
    
    private void initComponents() 
    {//GEN-BEGIN:initComponents
        lblDescription = new javax.swing.JLabel();
        txtDesc = new javax.swing.JTextArea();
        txtFile = new javax.swing.JTextField();
        cmdSearch = new javax.swing.JButton();

        setLayout(null);

        lblDescription.setText("Nome do ficheiro a guardar:");
        lblDescription.setForeground(java.awt.Color.black);
        lblDescription.setFont(new java.awt.Font("SansSerif", 0, 11));
        add(lblDescription);
        lblDescription.setBounds(25, 50, 320, 20);

        add(txtFile);
        txtFile.setBounds(25, 70, 320, 20);

        txtDesc.setWrapStyleWord(true);
        txtDesc.setLineWrap(true);
        txtDesc.setEditable(false);
        txtDesc.setFont(new java.awt.Font("SansSerif", 0, 11));
        txtDesc.setText(dri.businessLogic.Mensagens.FICHEIRO_NOME_NAO_PREENCHIDO);
        // Uses the panel's background and is not editable, so the description area looks like a
        // label.
        txtDesc.setBackground(getBackground());
        add(txtDesc);
        txtDesc.setBounds(25, 100, 320, 50);

        cmdSearch.setActionCommand("search");
        cmdSearch.setFont(new java.awt.Font("SansSerif", 0, 11));
        cmdSearch.setText("Guardar...");
        cmdSearch.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSearchActionPerformed(evt);
            }
        });

        // cmdSearch is added to the panel here and placed beside the description.
        add(cmdSearch);
        cmdSearch.setBounds(360, 100, 80, 25);

    }//GEN-END:initComponents
    
    
    /**
     * The chooser's starting folder comes from OfflineApplication.getDirFicheiros, but only when
     * the chooser is first created. Later presses reuse the same chooser and open in its last
     * folder. Cancelling changes neither the field nor OfflineApplication.
     */
    private void cmdSearchActionPerformed(java.awt.event.ActionEvent evt) 
    {
        if (fileChooser == null) 
        {
            fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("Guardar ficheiro cifrado");
            if (OfflineApplication.getDirFicheiros() != null) 
            {
                fileChooser.setCurrentDirectory(new File(OfflineApplication.getDirFicheiros()));
            }
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }
        
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) 
        {
            txtFile.setText(fileChooser.getSelectedFile().getAbsolutePath());
            // Stores the full absolute path of the selected file, not just its folder.
            OfflineApplication.setDirFicheiros(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }
    
        
    public JButton getCmdSearch() 
    {
        return cmdSearch;
    }

    public JFileChooser getFileChooser() 
    {
        return fileChooser;
    }

    public JLabel getLblDescription() 
    {
        return lblDescription;
    }

    public JTextField getTxtFile() 
    {
        return txtFile;
    }

   
    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JLabel lblDescription;
    javax.swing.JTextArea txtDesc;
    javax.swing.JTextField txtFile;
    javax.swing.JButton cmdSearch;
    // End of variables declaration//GEN-END:variables
    
}
