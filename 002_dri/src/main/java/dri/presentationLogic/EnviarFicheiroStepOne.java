/*
 * Offers a choice between two radio buttons, one for sending declarations produced in the
 * application and one for declarations from a saved file. Both buttons are public so callers can
 * read which one is selected.
 */
package dri.presentationLogic;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class EnviarFicheiroStepOne extends JPanel {
    private ButtonGroup buttonGroup;
    public JRadioButton radDecInt;
    public JRadioButton radDecExt;

    public EnviarFicheiroStepOne() {
        initComponents();
        // The group is built after initComponents because the buttons only exist from then on. It
        // keeps at most one button selected, and radDecInt starts selected.
        buttonGroup=new ButtonGroup();
        buttonGroup.add(radDecInt);
        buttonGroup.add(radDecExt);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        radDecInt = new JRadioButton();
        radDecExt = new JRadioButton();

        setLayout(null);        

        radDecInt.setSelected(true);
        radDecInt.setFont(new Font("SansSerif", 0, 11));
        radDecInt.setText("Enviar Declarações produzidas na aplicação");
        add(radDecInt);
        radDecInt.setBounds(35, 60, 290, 20);

        radDecExt.setFont(new Font("SansSerif", 0, 11));
        radDecExt.setText("Enviar Declarações produzidas a partir do ficheiro guardado no disco");
        add(radDecExt);
        radDecExt.setBounds(35, 110, 400, 20);

    }//GEN-END:initComponents



}
