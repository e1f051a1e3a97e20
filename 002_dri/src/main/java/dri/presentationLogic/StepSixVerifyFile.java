package dri.presentationLogic;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Final wizard panel showing the report in a scrollable text pane.
 */
public class StepSixVerifyFile extends javax.swing.JPanel {

    /**
     * Creates new form StepSixVerifyFile
     */
    public StepSixVerifyFile() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        sclReport = new javax.swing.JScrollPane();
        // The text pane sits inside the scroll pane so long reports scroll instead of being
        // clipped by the fixed bounds.
        txtReport = new javax.swing.JTextPane();

        setLayout(null);

        txtReport.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        sclReport.setViewportView(txtReport);

        add(sclReport);
        // Null layout: these bounds set the only size the report area ever gets.
        sclReport.setBounds(13, 18, 470, 210);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * @return the sclReport
     */
    public JScrollPane getSclReport() {
        return sclReport;
    }

    /**
     * @return the txtReport
     */
    public JTextPane getTxtReport() {
        return txtReport;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JScrollPane sclReport;
    javax.swing.JTextPane txtReport;
    // End of variables declaration//GEN-END:variables
}
