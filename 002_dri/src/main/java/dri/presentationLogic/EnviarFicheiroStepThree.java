/*
 * Lets the user pick a declarations file: a public text field holds the path, filled either by
 * typing or through the Procurar button, which opens a file chooser.
 */
package dri.presentationLogic;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EnviarFicheiroStepThree extends JPanel {
    public JFileChooser fileChooser;
    JLabel lblDescription;
    public JTextField txtFile;
    JButton cmdSearch;

    public EnviarFicheiroStepThree() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        lblDescription = new JLabel();
        txtFile = new JTextField();
        cmdSearch = new JButton();

        setLayout(null);        

        lblDescription.setText("Ficheiro de Declarações a ser enviado:");
        lblDescription.setForeground(Color.black);
        lblDescription.setFont(new Font("SansSerif", 0, 11));
        add(lblDescription);
        lblDescription.setBounds(25, 80, 320, 20);

        add(txtFile);
        txtFile.setBounds(25, 100, 320, 20);

        cmdSearch.setActionCommand("search");
        cmdSearch.setFont(new Font("SansSerif", 0, 11));
        cmdSearch.setText("Procurar...");
        cmdSearch.setMargin(new Insets(2, 2, 2, 2));
        cmdSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSearchActionPerformed(evt);
            }
        });

        add(cmdSearch);
        cmdSearch.setBounds(360, 100, 80, 25);

    }//GEN-END:initComponents

    //Open file events
    private void cmdSearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSearchActionPerformed
        //criar o fileChooser
        if (fileChooser==null){
            fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("Abrir Ficheiro de Declarações");
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }
        // Only an approved choice writes the absolute path; cancelling leaves the field as it was.
        if (fileChooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION){
            txtFile.setText(fileChooser.getSelectedFile().getAbsolutePath());
        }
    }//GEN-LAST:event_cmdSearchActionPerformed

}
