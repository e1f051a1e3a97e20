/*
 * Builds the first step of the validate-and-send flow: three radio buttons in one group, for
 * validate and send, validate and store, and send only, each with a read-only description beneath
 * it. Validate and send starts selected. Components sit at fixed pixel bounds, each description 22
 * pixels below its button, and the flow asks which option is chosen through the three boolean
 * methods required by ValidarEnviarFicheiroStepOneGeneric.
 */
package dri.presentationLogic;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class ValidarEnviarFicheiroStepOne extends ValidarEnviarFicheiroStepOneGeneric {

    private ButtonGroup buttonGroup;
    private JRadioButton radValidateSendFile;
    private JRadioButton radValidateStoreFile;
    private JRadioButton radSendFile;
    private JTextArea txtValidateStoreDesc;
    private JTextArea txtValidateSendDesc;
    private JTextArea txtSendDesc;

    public ValidarEnviarFicheiroStepOne() {
        initComponents();
    }

    private void initComponents() {
        // The group keeps the three options exclusive, so with validate and send selected at
        // start, one query method answers true.
        buttonGroup = new ButtonGroup();
        radValidateSendFile = new JRadioButton();
        radValidateStoreFile = new JRadioButton();
        radSendFile = new JRadioButton();
        txtValidateStoreDesc = new JTextArea();
        txtValidateSendDesc = new JTextArea();
        txtSendDesc = new JTextArea();

        setLayout(null);

        radValidateSendFile.setSelected(true);
        radValidateSendFile.setFont(new Font("SansSerif", 1, 11));
        radValidateSendFile.setText("Validar - Enviar ficheiro produzido noutra aplicação e guardado no disco");
        buttonGroup.add(radValidateSendFile);
        radValidateSendFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radValidateSendFileActionPerformed(evt);
            }
        });

        add(radValidateSendFile);
        radValidateSendFile.setBounds(30, 30, 480, 24);

        radValidateStoreFile.setFont(new Font("SansSerif", 1, 11));
        radValidateStoreFile.setText("Validar e guardar no disco ficheiro cifrado produzido noutra aplicação");
        buttonGroup.add(radValidateStoreFile);
        add(radValidateStoreFile);
        radValidateStoreFile.setBounds(30, 100, 480, 24);

        radSendFile.setFont(new Font("SansSerif", 1, 11));
        radSendFile.setText("Enviar ficheiro produzido nesta aplicação");
        buttonGroup.add(radSendFile);
        add(radSendFile);
        radSendFile.setBounds(30, 170, 410, 24);

        txtValidateStoreDesc.setWrapStyleWord(true);
        txtValidateStoreDesc.setLineWrap(true);
        txtValidateStoreDesc.setEditable(false);
        txtValidateStoreDesc.setFont(new Font("SansSerif", 0, 11));
        txtValidateStoreDesc.setText("Caso o ficheiro seja válido, permite guardar o ficheiro num formato protegido e pronto para ser enviado. Deve utilizar esta opção sempre que enviar o ficheiro através do Site DRI.");
        // Copying the panel's background makes the non-editable text area look like a plain label
        // rather than an input box; the other two descriptions do the same.
        txtValidateStoreDesc.setBackground(getBackground());

        add(txtValidateStoreDesc);
        // This area fills the space between its radio button at y 100 and the next one at y 170,
        // so longer text needs its bounds and the buttons below moved.
        txtValidateStoreDesc.setBounds(50, 122, 380, 50);

        txtValidateSendDesc.setWrapStyleWord(true);
        txtValidateSendDesc.setLineWrap(true);
        txtValidateSendDesc.setEditable(false);
        txtValidateSendDesc.setFont(new Font("SansSerif", 0, 11));
        txtValidateSendDesc.setText("Esta opção valida o ficheiro e permite enviá-lo através da aplicação Gestão de Ficheiros DRI. Caso o ficheiro não seja validado, não será permitido o seu envio.");
        txtValidateSendDesc.setBackground(getBackground());

        add(txtValidateSendDesc);
        txtValidateSendDesc.setBounds(50, 52, 380, 50);

        txtSendDesc.setWrapStyleWord(true);
        txtSendDesc.setLineWrap(true);
        txtSendDesc.setEditable(false);
        txtSendDesc.setFont(new Font("SansSerif", 0, 11));
        txtSendDesc.setText("Permite enviar para o site DRI o ficheiro produzido na aplicação Gestão de Ficheiros DRI.");
        txtSendDesc.setBackground(getBackground());

        add(txtSendDesc);
        txtSendDesc.setBounds(50, 192, 380, 30);

    }

    private void radValidateSendFileActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * These three methods override the abstract ones in the base class, so their names, including
     * the capital T in isRadValidateSToreFileSelected, must stay exactly as declared there.
     */
    public boolean isRadSendFileSelected() {
        return radSendFile.isSelected();
    }

    public boolean isRadValidateSendFileSelected() {
        return radValidateSendFile.isSelected();
    }

    public boolean isRadValidateSToreFileSelected() {
        return radValidateStoreFile.isSelected();
    }
}
