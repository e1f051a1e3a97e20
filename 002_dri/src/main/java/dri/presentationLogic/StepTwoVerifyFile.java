package dri.presentationLogic;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Wizard panel shown when errors are found, letting the user choose between correcting them with a
 * report or viewing the report alone.
 */
public class StepTwoVerifyFile extends javax.swing.JPanel {

    /**
     * Creates new form StepTwoVerifyFile
     */
    public StepTwoVerifyFile() {
        initComponents();
        // Grouped after initComponents, since the buttons only exist from then on, so just one
        // choice can be active.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(radCorrect);
        buttonGroup.add(radReport);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblDescription = new javax.swing.JLabel();
        radCorrect = new javax.swing.JRadioButton();
        radReport = new javax.swing.JRadioButton();

        setLayout(null);

        lblDescription.setText("Foram detectados erros no ficheiro escolhido:");
        lblDescription.setForeground(java.awt.Color.black);
        lblDescription.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        add(lblDescription);
        lblDescription.setBounds(30, 30, 240, 20);

        // The correct-and-report option starts selected, so a choice always exists when the wizard
        // reads it.
        radCorrect.setSelected(true);
        radCorrect.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        radCorrect.setText("Corrigir Erros e Visualizar Relatório");
        add(radCorrect);
        radCorrect.setBounds(35, 60, 290, 20);

        radReport.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        radReport.setText("Visualizar Relatório");
        add(radReport);
        radReport.setBounds(35, 110, 270, 20);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * @return the buttonGroup
     */
    public ButtonGroup getButtonGroup() {
        return buttonGroup;
    }

    /**
     * @return the lblDescription
     */
    public JLabel getLblDescription() {
        return lblDescription;
    }

    /**
     * @return the radCorrect
     */
    public JRadioButton getRadCorrect() {
        return radCorrect;
    }

    /**
     * @return the radReport
     */
    public JRadioButton getRadReport() {
        return radReport;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup;
    JLabel lblDescription;
    JRadioButton radCorrect;
    JRadioButton radReport;
    // End of variables declaration//GEN-END:variables
}
