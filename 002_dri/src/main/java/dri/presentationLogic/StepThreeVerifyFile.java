/*
 * Shows a wizard step where the user names the declarations file to be created. initComponents
 * places a label, text field and button with absolute bounds under a null layout. The button opens
 * a save dialog; an approved choice puts the file's absolute path in txtFile, which callers read
 * through getTxtFile. Unlike the other file steps, it neither reads nor updates the
 * OfflineApplication directory.
 */
package dri.presentationLogic;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class StepThreeVerifyFile extends javax.swing.JPanel {

    /**
     * Creates new form StepThreeVerifyFile
     */
    public StepThreeVerifyFile() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblDescription = new javax.swing.JLabel();
        txtFile = new javax.swing.JTextField();
        cmdSearch = new javax.swing.JButton();

        setLayout(null);

        lblDescription.setText("Ficheiro de Declarações a ser criado:");
        lblDescription.setForeground(java.awt.Color.black);
        lblDescription.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        add(lblDescription);
        lblDescription.setBounds(25, 80, 320, 20);
        add(txtFile);
        txtFile.setBounds(25, 100, 320, 20);

        cmdSearch.setActionCommand("search");
        cmdSearch.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        cmdSearch.setText("Procurar...");
        cmdSearch.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSearchActionPerformed(evt);
            }
        });
        add(cmdSearch);
        cmdSearch.setBounds(360, 100, 80, 25);
    }// </editor-fold>//GEN-END:initComponents

    private void cmdSearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSearchActionPerformed
        // Lazily built and then reused, so a second click reopens the dialog in the folder last
        // visited in it.
        if (fileChooser == null) {
            fileChooser = new javax.swing.JFileChooser();
            fileChooser.setDialogTitle("Criar Ficheiro de Declarações");
            // No starting directory is set, so the first dialog opens in the chooser's default
            // folder.
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }

        // A save dialog lets the user type a name for a file that does not exist yet; cancelling
        // changes nothing.
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The text field is editable too, so its content may also be typed by hand rather than
            // come from the dialog.
            this.txtFile.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    } //GEN-LAST:event_cmdSearchActionPerformed

    /**
     * @return the cmdSearch
     */
    public JButton getCmdSearch() {
        return cmdSearch;
    }

    /**
     * @return the fileChooser
     */
    public JFileChooser getFileChooser() {
        // Returns null before the first click on the button.
        return fileChooser;
    }

    /**
     * @return the lblDescription
     */
    public JLabel getLblDescription() {
        return lblDescription;
    }

    /**
     * @return the txtFile
     */
    public JTextField getTxtFile() {
        return txtFile;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    JButton cmdSearch;
    /**
     * Assigned only inside cmdSearchActionPerformed.
     */
    private javax.swing.JFileChooser fileChooser;
    JLabel lblDescription;
    JTextField txtFile;
    // End of variables declaration//GEN-END:variables
}
