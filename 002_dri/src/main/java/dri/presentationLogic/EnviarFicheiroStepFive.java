/*
 * Holds a single line-wrapping text area inside a scroll pane at fixed bounds; the area is public
 * so that other code can write report text into it.
 */
package dri.presentationLogic;

import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class EnviarFicheiroStepFive extends JPanel {
    JScrollPane sclReport;
    public JTextArea txtReport;

    public EnviarFicheiroStepFive() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        sclReport = new JScrollPane();
        txtReport = new JTextArea();

        setLayout(null);

        txtReport.setLineWrap(true);
        txtReport.setFont(new Font("SansSerif", 0, 11));
        sclReport.setViewportView(txtReport);

        add(sclReport);
        sclReport.setBounds(13, 18, 470, 210);

    }//GEN-END:initComponents


}
