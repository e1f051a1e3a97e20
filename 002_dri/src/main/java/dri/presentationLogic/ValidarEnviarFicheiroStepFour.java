/*
 * Builds the credentials step of the validate-and-send flow: an identification code, a password,
 * and a date plus a three-digit sequence number that name the file to replace. The key listeners
 * run on keyTyped, before the character reaches the field, so the field text they read is the text
 * before the keystroke; consuming the event drops the key. The components are public fields that
 * the rest of the flow reads directly.
 */
package dri.presentationLogic;

import com.nb.gui.campo.MaskTextField;
import com.nb.gui.campo.validate.StringValidacao;
import com.nb.gui.util.value.StringValueModel;

import dri.businessLogic.Utils;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ValidarEnviarFicheiroStepFour extends JPanel {

    public JLabel lblNomeUtilizador;
    public JLabel lblPalavraChave;
    public JLabel lblServidorProxy;
    public JLabel lblPortoProxy;
    public JLabel lblIdentificacaoFicheiroSubstituir;
    public JTextField txtNomeUtilizador;
    public JTextField txtPortoProxy;
    public JTextField txtServidorProxy;
    public MaskTextField txtDataEnvio;
    public JTextField txtNumeroSequencial;
    public JPasswordField txtPalavraChave;

    public ValidarEnviarFicheiroStepFour() {
        initComponents();
    }

    private void initComponents() {
        lblNomeUtilizador = new JLabel();
        lblPalavraChave = new JLabel();
        lblServidorProxy = new JLabel();
        lblIdentificacaoFicheiroSubstituir = new JLabel();
        lblPortoProxy = new JLabel();
        txtNomeUtilizador = new JTextField();
        txtPortoProxy = new JTextField();
        txtServidorProxy = new JTextField();
        txtPalavraChave = new JPasswordField();
        txtDataEnvio = new MaskTextField();
        txtNumeroSequencial = new JTextField();

        setLayout(null);

        lblNomeUtilizador.setText("Código de Identificação:");
        lblNomeUtilizador.setForeground(Color.black);
        add(lblNomeUtilizador);
        lblNomeUtilizador.setBounds(25, 20, 175, 20);

        lblPalavraChave.setText("Palavra Chave:");
        lblPalavraChave.setForeground(Color.black);
        add(lblPalavraChave);
        lblPalavraChave.setBounds(25, 50, 125, 20);

        lblIdentificacaoFicheiroSubstituir.setText("Ficheiro a substituir:");
        lblIdentificacaoFicheiroSubstituir.setForeground(Color.black);
        add(lblIdentificacaoFicheiroSubstituir);
        lblIdentificacaoFicheiroSubstituir.setBounds(25, 100, 175, 20);

        add(txtNomeUtilizador);
        txtNomeUtilizador.setBounds(180, 20, 94, 18);
        txtNomeUtilizador.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent evt) {
            }

            public void keyReleased(KeyEvent evt) {
            }

            public void keyTyped(KeyEvent evt) {
                userKeyTyped(evt);
            }
        });

        txtPalavraChave.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent evt) {
            }

            public void keyReleased(KeyEvent evt) {
            }

            public void keyTyped(KeyEvent evt) {
                verifyPalavraChaveLength(evt);
            }
        });

        add(txtPalavraChave);
        txtPalavraChave.setBounds(180, 50, 110, 18);

        // The mask allows four, two and two characters between slashes, with underscores shown in
        // empty slots; the focus listener below compares against this same placeholder text, so
        // the two must change together.
        StringValidacao sv = new StringValidacao();
        sv.setMask("@@@@/@@/@@");
        sv.setPlaceHolderChars("____/__/__");
        sv.setAllowNull(false);
        txtDataEnvio.setValueModel(new StringValueModel());
        txtDataEnvio.setValidator(sv);
        txtDataEnvio.addFocusListener(new FocusAdapter() {

            // When the field holds only placeholders, moving the caret to position 0 makes typing
            // start in the first slot rather than where the click landed.
            public void focusGained(FocusEvent evt) {
                if (txtDataEnvio.getText().equals("____/__/__")) {
                    txtDataEnvio.setCaretPosition(0);
                }
            }
        });
        add(txtDataEnvio);
        txtDataEnvio.setBounds(180, 100, 82, 18);
        add(txtNumeroSequencial);
        // Sits just after the date field (180 plus width 82 leaves a 6-pixel gap), so the two read
        // as one identifier of the file to replace.
        txtNumeroSequencial.setBounds(268, 100, 30, 18);
        txtNumeroSequencial.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent evt) {
            }

            public void keyReleased(KeyEvent evt) {
            }

            public void keyTyped(KeyEvent evt) {
                numeroSequencialKeyTyped(evt);
            }
        });
    }

    /**
     * Caps the password at 15 characters: with 14 typed a key is allowed, giving 15, and every
     * later key is consumed, while backspace always passes. The key char goes to getKeyText as a
     * key code, which matches for backspace because its char and VK_BACK_SPACE are both 8.
     */
    public void verifyPalavraChaveLength(KeyEvent evt) {
        char[] password = txtPalavraChave.getPassword();
        if (!KeyEvent.getKeyText(evt.getKeyChar()).equals(KeyEvent.getKeyText(KeyEvent.VK_BACK_SPACE)) && password != null && password.length >= 15) {
            evt.consume();
        }
    }

    /**
     * Skips filtering while text is selected, since the typed key will replace the selection;
     * otherwise Utils.isValidNissKey judges the key text against the current text, and a rejected
     * key is consumed.
     */
    private void userKeyTyped(KeyEvent evt) {
        if (txtNomeUtilizador.getSelectedText() != null) {
            return;
        }
        if (!Utils.isValidNissKey(KeyEvent.getKeyText(evt.getKeyChar()), txtNomeUtilizador.getText())) {
            evt.consume();
        }
    }

    private void numeroSequencialKeyTyped(KeyEvent evt) {
        if (txtNumeroSequencial.getSelectedText() != null) {
            return;
        }
        if (!ValidarEnviarFicheiroStepFour.isValidNissKey(KeyEvent.getKeyText(evt.getKeyChar()), txtNumeroSequencial.getText())) {
            evt.consume();
        }
    }

    /**
     * Backspace is accepted at any length; any other key is refused once the field holds 3
     * characters, and below that only if Utils.isNumeric accepts its key text. With 12 typed, an
     * accepted key makes 123 and the next is refused.
     */
    private static boolean isValidNissKey(String keyPressed, String allText) {
        if (keyPressed.equals(KeyEvent.getKeyText(KeyEvent.VK_BACK_SPACE))) {
            return true;
        }
        int size = 3;
        if (allText.length() >= size) {
            return false;
        }
        if (!Utils.isNumeric(keyPressed)) {
            return false;
        }
        return true;
    }
}
