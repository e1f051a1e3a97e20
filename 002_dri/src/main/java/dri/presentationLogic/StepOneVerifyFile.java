/*
 * Shows the first wizard step, where the user chooses an existing remuneration file to be
 * validated and sees a progress bar. The generated initComponents lays out a label, text field,
 * browse button and progress bar with fixed pixel bounds. The browse button opens an open dialog
 * that starts in the directory from OfflineApplication.getDirFicheiros when set. An approved
 * file's absolute path is written into txtFile and passed to OfflineApplication.setDirFicheiros.
 * Callers read the chosen path and drive the progress bar through the getters.
 */
package dri.presentationLogic;

import dri.businessLogic.OfflineApplication;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class StepOneVerifyFile extends javax.swing.JPanel {

    /**
     * Creates new form StepOneVerifyFile
     */
    public StepOneVerifyFile() {
        // The label text is replaced right after creation, so the text set inside initComponents
        // is never shown; swapping these two lines would fail on a null label.
        initComponents();
        lblDescription.setText("Ficheiro de Remunerações a ser validado");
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
        // Nothing in this class changes its value; other code reaches it through getProgressBar.
        progressBar = new javax.swing.JProgressBar();

        setLayout(null);

        lblDescription.setText("Ficheiro de Declarações a ser verificado:");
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

        progressBar.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        add(progressBar);
        progressBar.setBounds(10, 190, 470, 20);
    }// </editor-fold>//GEN-END:initComponents

    private void cmdSearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSearchActionPerformed
        // Created on first use and kept, so the chooser is only built when the user actually
        // browses.
        if (fileChooser == null) {
            fileChooser = new javax.swing.JFileChooser();
            // When no shared directory is set, the chooser starts in its own default folder.
            if (OfflineApplication.getDirFicheiros() != null) {
                fileChooser.setCurrentDirectory(new java.io.File(OfflineApplication.getDirFicheiros()));
            }
            fileChooser.setDialogTitle("Abrir Ficheiro de Remunerações");
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }

        // An open dialog, so the user picks an existing file; cancelling leaves txtFile and the
        // shared directory as they were.
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            this.txtFile.setText(fileChooser.getSelectedFile().getAbsolutePath());
            // This path is what StepFiveVerifyFile reads via getDirFicheiros when it first builds
            // its own chooser.
            OfflineApplication.setDirFicheiros(fileChooser.getSelectedFile().getAbsolutePath());
        }
    } //GEN-LAST:event_cmdSearchActionPerformed

    /**
     * @return the txtFile
     */
    public JTextField getTxtFile() {
        return txtFile;
    }

    /**
     * @return the progressBar
     */
    public JProgressBar getProgressBar() {
        return progressBar;
    }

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
        // Null until the first click on the browse button.
        return fileChooser;
    }

    /**
     * @return the lblDescription
     */
    public JLabel getLblDescription() {
        return lblDescription;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    JButton cmdSearch;
    /**
     * Private, while the other components are package-visible and can be reached directly by
     * classes in this package.
     */
    private javax.swing.JFileChooser fileChooser;
    JLabel lblDescription;
    JProgressBar progressBar;
    JTextField txtFile;
    // End of variables declaration//GEN-END:variables
}
