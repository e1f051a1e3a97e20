package dri.presentationLogic;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Wizard panel asking yes or no; the two radio buttons are public so callers can test which is
 * selected.
 */
public class StepFourVerifyFile extends javax.swing.JPanel {

    /**
     * Creates new form StepFourVerifyFile
     */
    public StepFourVerifyFile() {
        initComponents();
        // Replaces the generated question text, so the label shows this string, not the one from
        // initComponents.
        lblDescription.setText("Deseja enviar agora o ficheiro?");
        // Grouping makes the two buttons mutually exclusive; it has to follow initComponents
        // because the buttons are created there.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(radSim);
        buttonGroup.add(radNao);

    }

    

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblDescription = new javax.swing.JLabel();
        radSim = new javax.swing.JRadioButton();
        radNao = new javax.swing.JRadioButton();

        setLayout(null);

        lblDescription.setText("Deseja guardar o ficheiro ?");
        lblDescription.setForeground(java.awt.Color.black);
        lblDescription.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        add(lblDescription);
        lblDescription.setBounds(30, 30, 240, 20);

        // With "Sim" preselected, one option is always selected even if the user never touches the
        // buttons.
        radSim.setSelected(true);
        radSim.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        radSim.setText("Sim");
        add(radSim);
        radSim.setBounds(35, 60, 290, 20);

        radNao.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        radNao.setText("N\u00e3o");
        add(radNao);
        radNao.setBounds(35, 110, 270, 20);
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
     * @return the radNao
     */
    public JRadioButton getRadNao() {
        return radNao;
    }

    /**
     * @return the radSim
     */
    public JRadioButton getRadSim() {
        return radSim;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup;
    JLabel lblDescription;
    public JRadioButton radNao;
    public JRadioButton radSim;
    // End of variables declaration//GEN-END:variables
}
