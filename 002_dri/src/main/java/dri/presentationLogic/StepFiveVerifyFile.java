/*
 * Shows one wizard step where the user picks where an encrypted file will be saved, holding the
 * chosen path in a text field that other classes read through getTxtFile. initComponents builds
 * the label, text field and button with absolute bounds, and the constructor then replaces the
 * label and button texts and widens the button. Clicking the button opens a save dialog whose
 * chooser is created once and reused. An approved choice goes into txtFile and is also passed to
 * OfflineApplication.setDirFicheiros.
 */
package dri.presentationLogic;

import dri.businessLogic.OfflineApplication;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class StepFiveVerifyFile extends javax.swing.JPanel {

    /**
     * Creates new form StepFiveVerifyFile
     */
    public StepFiveVerifyFile() {
        // Must run first, because the three lines below use components that stay null until
        // initComponents creates them. Any text it sets is then overwritten.
        initComponents();
        lblDescription.setText("Nome do ficheiro cifrado:");
        cmdSearch.setText("Guardar Como...");
        // The longer button text needs 120 px instead of the 80 px set in initComponents; with the
        // null layout nothing resizes it automatically.
        cmdSearch.setBounds(360, 100, 120, 25);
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

        lblDescription.setText("Nome do ficheiro a guardar:");
        lblDescription.setForeground(java.awt.Color.black);
        lblDescription.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        add(lblDescription);
        lblDescription.setBounds(25, 80, 320, 20);
        add(txtFile);
        txtFile.setBounds(25, 100, 320, 20);

        cmdSearch.setActionCommand("search");
        cmdSearch.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        cmdSearch.setText("Guardar...");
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
        // The chooser is built on the first click only, so later clicks reuse it and keep the
        // folder the user last browsed to.
        if (fileChooser == null) {
            fileChooser = new javax.swing.JFileChooser();
            fileChooser.setDialogTitle("Guardar ficheiro cifrado");
            // The shared directory is read only when the chooser is first built; a value set later
            // does not move this chooser.
            if (OfflineApplication.getDirFicheiros() != null) {
                fileChooser.setCurrentDirectory(new java.io.File(OfflineApplication.getDirFicheiros()));
            }
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }

        // Only an approved dialog changes anything; on cancel or close, txtFile keeps its previous
        // text.
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            this.txtFile.setText(fileChooser.getSelectedFile().getAbsolutePath());
            // Stores the full path of the chosen file, not just its folder, in the shared
            // OfflineApplication value.
            OfflineApplication.setDirFicheiros(fileChooser.getSelectedFile().getAbsolutePath());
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
        // Returns null until the button has been clicked once, since the chooser is created
        // lazily.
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
     * Private, unlike the package-visible components, and assigned only inside
     * cmdSearchActionPerformed.
     */
    private javax.swing.JFileChooser fileChooser;
    JLabel lblDescription;
    JTextField txtFile;
    // End of variables declaration//GEN-END:variables
}
