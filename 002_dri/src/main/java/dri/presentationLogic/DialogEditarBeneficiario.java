/*
 * Runs a dialog for adding or editing a natural person: a NISS number, a name and a birth date in
 * AAAA/MM/DD form. The constructor builds a fixed-pixel layout, and callers hand in lists through
 * init, setEntidades, setBensCurrentEntidade and setIdBeneficiario, optionally prefill with
 * setBeneficiario, then show it and read getBeneficiario, which gives null after a cancel. Confirm
 * runs isAllPopulated and then validateAll, which may rewrite a 9-digit number to the longer NISS
 * form and leaves its messages in mensagemErro and mensagemAviso. On success, when benefPesquisado
 * has been set, every Beneficiario in entidades with the typed number gets the new name and date.
 * Key and focus listeners filter typing and trim the name while the user types.
 */
package dri.presentationLogic;

import com.nb.gui.campo.MaskTextField;

import dri.businessLogic.Beneficiario;
import dri.businessLogic.Constants;
import dri.businessLogic.OfflineApplication;
import dri.businessLogic.SearchDataModel;
import dri.businessLogic.Utils;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import pt.valvibex.dri.util.types.SocialSecurityNumber;

public class DialogEditarBeneficiario extends JDialog {

    /**
     * When non-null at confirm, this switches on the update of every matching Beneficiario; the
     * update loop reassigns it to each element, so afterwards it holds the last one.
     */
    Beneficiario benefPesquisado;
    /**
     * Filled on the first successful confirm from entidades by the typed number and reused on
     * later confirms, even if the number was changed in between.
     */
    ArrayList allSameBenefs;
    ArrayList entidades;
    /**
     * Beneficiaries of the current entity, used for duplicate checks only when the number entered
     * is zero.
     */
    ArrayList bensCurrentEntidade;
    /**
     * In add mode with a zero number, its id is searched for in bensCurrentEntidade.
     */
    Beneficiario currentBenef;
    /**
     * Compared with equals against a BigInteger, so only BigInteger elements can ever match the
     * typed number.
     */
    ArrayList beneficiarios;
    /**
     * Written by isAllPopulated and validateAll just before they return false, then shown by the
     * confirm handler.
     */
    String mensagemErro;
    /**
     * Set only when a 9-digit number is converted and never cleared, so a later confirm shows the
     * warning again.
     */
    String mensagemAviso = null;
    Dialog parent;

    /**
     * Stays -1 unless setIdBeneficiario is called; in edit mode it is passed to the similarity
     * checks.
     */
    long idBeneficiario = -1;
    /**
     * Set by setBeneficiario and selects the edit branch of the zero-number duplicate checks.
     */
    boolean isEditar = false;
    /**
     * Set by Cancelar and by closing the window, and never reset, so getBeneficiario returns null
     * from then on.
     */
    boolean wasCanceled = false;
    private JLabel lblNumBenef;
    private JLabel lblNome;
    private JLabel lblDataNascimento;
    private JLabel lblFormatoDataNasc;
    private JTextField txtNumBenef;
    private JTextField txtNome;
    MaskTextField txtDataNasc;
    private JButton cmdConfirmar;
    private JButton cmdCancelar;
    private JSeparator jSeparator1;
    boolean create = false;

    public DialogEditarBeneficiario(Dialog parent, boolean modal, boolean create) {
        super(parent, modal);
        // Assigned before initComponents because the title chosen there depends on it.
        this.create = create;
        initComponents();
        // parent must be non-null, since its location is read to place the dialog 50 pixels right
        // of and below it.
        setLocation(parent.getLocation().x + 50, parent.getLocation().y + 50);
        this.parent = parent;
        setSize(500, 375);
    }

    public void init(ArrayList beneficiarios) {
        this.beneficiarios = beneficiarios;
    }

    public void setEntidades(ArrayList entidades) {
        this.entidades = entidades;
    }

    /**
     * Uses a null layout, so every component is placed with absolute bounds inside the 500 by 375
     * window.
     */
    private void initComponents() {
        setResizable(false);
        lblNumBenef = new JLabel();
        lblNome = new JLabel();
        lblDataNascimento = new JLabel();
        lblFormatoDataNasc = new JLabel();
        txtNumBenef = new JTextField();
        txtNome = new JTextField();
        txtDataNasc = new com.nb.gui.campo.MaskTextField();
        com.nb.gui.campo.validate.StringValidacao sv = new com.nb.gui.campo.validate.StringValidacao();
        // Each @ takes one character, giving four for the year, two for the month and two for the
        // day, with fixed slashes; the placeholder shows underscores in the empty slots.
        sv.setMask("@@@@/@@/@@");
        sv.setPlaceHolderChars("____/__/__");
        sv.setAllowNull(false);
        txtDataNasc.setValueModel(new com.nb.gui.util.value.StringValueModel());
        txtDataNasc.setValidator(sv);
        cmdConfirmar = new JButton();
        cmdCancelar = new JButton();
        jSeparator1 = new JSeparator();

        getContentPane().setLayout(null);
        if (create) {
            setTitle("Adicionar Pessoa Singular");
        } else {
            setTitle("Editar Pessoa Singular");
        }
        setFont(new Font("SansSerif", 0, 11));
        // Closing the window goes through closeDialog, which disposes the dialog, while Cancelar
        // only hides it.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        lblNumBenef.setText("NISS P. Singular:");
        lblNumBenef.setForeground(Color.black);
        lblNumBenef.setFont(new Font("SansSerif", 0, 11));
        getContentPane().add(lblNumBenef);
        lblNumBenef.setBounds(20, 20, 110, 20);

        lblNome.setText("Nome P. Singular:");
        lblNome.setForeground(Color.black);
        lblNome.setFont(new Font("SansSerif", 0, 11));
        getContentPane().add(lblNome);
        lblNome.setBounds(20, 50, 110, 20);

        lblDataNascimento.setText("Data Nascimento:");
        lblDataNascimento.setForeground(Color.black);
        lblDataNascimento.setFont(new Font("SansSerif", 0, 11));
        getContentPane().add(lblDataNascimento);
        lblDataNascimento.setBounds(20, 80, 110, 20);

        lblFormatoDataNasc.setText("(AAAA/MM/DD)");
        lblFormatoDataNasc.setForeground(Color.black);
        lblFormatoDataNasc.setFont(new Font("SansSerif", 0, 11));
        getContentPane().add(lblFormatoDataNasc);
        lblFormatoDataNasc.setBounds(200, 80, 110, 20);

        // Typing in the number field is filtered by numBenefKeyTyped, which consumes rejected keys
        // so they never reach the text.
        txtNumBenef.addKeyListener(new KeyListener() {

            public void keyReleased(KeyEvent evt) {
            }

            public void keyTyped(KeyEvent evt) {
                numBenefKeyTyped(evt);
            }

            public void keyPressed(KeyEvent evt) {
            }
        });

        getContentPane().add(txtNumBenef);
        txtNumBenef.setBounds(120, 20, 94, 20);

        txtNome.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNomeFocusLost(evt);
            }

        });
        getContentPane().add(txtNome);
        txtNome.setBounds(120, 50, 350, 20);
        // Characters rejected by Utils are consumed at once, and accepted ones then go through the
        // length check in nomeKeyTyped.
        txtNome.addKeyListener(new KeyListener() {

            public void keyReleased(KeyEvent evt) {
            }

            public void keyTyped(KeyEvent evt) {
                if (!Utils.isValidKeyPressedNomePessoa(evt.getKeyChar())) {
                    evt.consume();
                    return;
                }
                nomeKeyTyped(evt);
            }

            public void keyPressed(KeyEvent evt) {
            }
        });

        txtDataNasc.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDataNascFocusLost(evt);
            }

            public void focusGained(java.awt.event.FocusEvent evt) {
                // When the field holds only the placeholder, the caret moves to the start so
                // typing fills the year first.
                if (txtDataNasc.getText().equals("____/__/__")) {
                    txtDataNasc.setCaretPosition(0);
                }
            }
        });

        getContentPane().add(txtDataNasc);
        txtDataNasc.setBounds(120, 80, 80, 20);

        cmdConfirmar.setFont(new Font("SansSerif", 0, 11));
        cmdConfirmar.setText("Confirmar");
        cmdConfirmar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cmdConfirmarActionPerformed(evt);
            }
        });

        getContentPane().add(cmdConfirmar);
        cmdConfirmar.setBounds(250, 310, 100, 25);

        cmdCancelar.setFont(new Font("SansSerif", 0, 11));
        cmdCancelar.setText("Cancelar");
        cmdCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cmdCancelarActionPerformed(evt);
            }
        });

        getContentPane().add(cmdCancelar);
        cmdCancelar.setBounds(360, 310, 100, 25);

        jSeparator1.setForeground(Color.black);
        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(0, 300, 500, 5);

    }

    private void numBenefKeyTyped(KeyEvent evt) {
        // With a selection the typed key replaces selected text, so the check against the current
        // text is skipped.
        if (txtNumBenef.getSelectedText() != null) {
            return;
        }
        // Utils decides from the key text and the current content, and a consumed event leaves the
        // field unchanged.
        if (!Utils.isValidNumBenefKey(KeyEvent.getKeyText(evt.getKeyChar()),
                txtNumBenef.getText())) {
            evt.consume();
        }
    }

    /** Stop free format in name associated to a Beneficiário */
    final void txtNomeFocusLost(java.awt.event.FocusEvent evt) {

        // A name that Utils judges too long keeps only its first TAMANHO_NOME_BENEFICIARIO
        // characters, so with a limit of N a longer paste is cut to N before normalising.
        String nome = null;
        if (txtNome.getText() != null) {
            if (!Utils.isValidSizeFocusLost(txtNome.getText(), Constants.TAMANHO_NOME_BENEFICIARIO)) {
                nome = txtNome.getText().substring(0, Constants.TAMANHO_NOME_BENEFICIARIO);
            } else {
                nome = txtNome.getText();
            }
        } else {
            nome = txtNome.getText();
        }
        // Normalised on every focus loss, so the field shows the stored form while the user moves
        // on.
        txtNome.setText(SearchDataModel.normalise(nome));
    }

    private void cmdCancelarActionPerformed(ActionEvent evt) {
        // Cancelar
        wasCanceled = true;
        // Hides without disposing, so the caller can still call getBeneficiario, which then
        // returns null.
        hide();
    }

    private void cmdConfirmarActionPerformed(ActionEvent evt) {

        // The && short-circuits, so validateAll runs only when all fields are filled, and
        // mensagemErro holds the message of whichever check failed.
        if (isAllPopulated() && validateAll()) {

            // Normalised again here so the saved name does not depend on a focus-lost event having
            // fired.
            txtNome.setText(SearchDataModel.normalise(txtNome.getText()));
            if (benefPesquisado != null) {

                // Looked up once by the typed number; BigInteger accepts it because validateAll
                // has already required digits only.
                if (allSameBenefs == null) {
                    allSameBenefs =
                            SearchDataModel.SelectBeneficiario(entidades, new BigInteger(txtNumBenef.getText()));
                }
                // Each matching Beneficiario gets the date parsed with the yyyy/MM/dd pattern and
                // the normalised name.
                for (int i = 0; i < allSameBenefs.size(); i++) {
                    benefPesquisado = (Beneficiario) allSameBenefs.get(i);
                    benefPesquisado.setDataNascimento(Utils.stringToDate(txtDataNasc.getText(),
                            "yyyy/MM/dd"));
                    benefPesquisado.setNome(txtNome.getText());
                }
            }

            // Mensagem de aviso (NISS convertido de 9 para 11 dígitos)
            if (mensagemAviso != null) {
                // Shown after a successful check, so the user learns the stored number differs
                // from what was typed.
                OfflineApplication.mostraMensagem(this, mensagemAviso, "Aviso...");
            }
            // Hidden rather than disposed so the caller can read the fields through
            // getBeneficiario.
            hide();
        } else {
            OfflineApplication.mostraMensagem(this, mensagemErro, "Erro...");
        }
    }

    final void txtDataNascFocusLost(java.awt.event.FocusEvent evt) {
    }

    final void closeDialog(WindowEvent evt) {
        // Cancel dialog
        wasCanceled = true;
        setVisible(false);
        // Disposing frees the window resources; wasCanceled is already set so getBeneficiario
        // still returns null.
        dispose();
    }

    /** Testing of main method */
    public static void main(String args[]) {

        // Builds the add-mode dialog on a fresh JDialog owner just to display it.
        DialogEditarBeneficiario dialog =
                new DialogEditarBeneficiario(new JDialog(), true, true);
        dialog.show();
    }

    /** Populate the dialog fields with
    given beneficiario values
     */
    public void setBeneficiario(Object[] beneficiario) {
        try {
            // Set before the reads, so the dialog is in edit mode even if a later cast or index
            // fails.
            isEditar = true;
            // Expects index 0 number, 1 name and 2 date as Strings; a non-String element or a
            // short array throws, the exception is swallowed, and later fields stay unchanged.
            txtNumBenef.setText(((String) beneficiario[0]) == null ? "" : beneficiario[0].toString());
            txtNome.setText(((String) beneficiario[1]) == null ? "" : beneficiario[1].toString());
            txtDataNasc.setText((String) beneficiario[2] == null ? "" : beneficiario[2].toString());
        } catch (Exception e) {
        }
    }

    /** Returns the values from the dialog fields,
    or null if the dialog was canceled.
     */
    public Object[] getBeneficiario() {

        // Checked first, so a canceled dialog never returns field values.
        if (wasCanceled) {
            return null;
        }
        try {
            // Same order as setBeneficiario reads: number, name, date, as displayed text.
            return new Object[]{
                        txtNumBenef.getText(),
                        txtNome.getText(),
                        txtDataNasc.getText()
                    };
        } catch (Exception ex) {
            return null;
        }
    }

    /** Verifica se todos os campos estao preenchidos */
    private boolean isAllPopulated() {
        // Set up front so every false return below shows the same message.
        mensagemErro = "Preencha todos os campos.";


        if (txtNumBenef.getText() == null || txtNumBenef.getText().length() == 0) {
            return false;
        }
        // Only null is refused here; an empty or blank name passes and is rejected later by the
        // trim check in validateAll.
        if (txtNome.getText() == null) {
            return false;
        }
        // Text showing only the mask placeholder is not empty, so it passes here and is left to
        // the date check in validateAll.
        if (txtDataNasc.getText() == null || txtDataNasc.getText().length() == 0) {
            return false;
        }
        return true;

    }

    /** Valida todos os campos */
    public boolean validateAll() {
        // Validar Número do Beneficiario
        if (!Utils.isNumeric(txtNumBenef.getText())) {
            // Número dos Beneficiario não válido
            txtNumBenef.requestFocus();
            txtNumBenef.selectAll();
            mensagemErro = "O NISS P. Singular indicado não é válido.";
            return false;
        }

        // Rejects a negative value, so the field must hold a non-negative number.
        if (Long.valueOf(txtNumBenef.getText()).longValue() < 0) {
            mensagemErro = "O NISS P. Singular indicado não é válido.";
            return false;
        }

        // Only lengths Constants.NISS_SIZE or 9 pass; e.g. a 10-digit entry stops here.
        if (txtNumBenef.getText().length() != Constants.NISS_SIZE && txtNumBenef.getText().length() != 9) {
            // O número dos beneficiarios deverá ter 11 ou 9 dígitos
            txtNumBenef.requestFocus();
            txtNumBenef.selectAll();
            mensagemErro = "O NISS P. Singular deve ter 11 ou 9 dígitos.";
            return false;
        }

        if (txtNumBenef.getText().length() == Constants.NISS_SIZE) {
            // Only full-length numbers go through SocialSecurityNumber.validateNumber; 9-digit
            // ones are converted below without this check.
            if (!SocialSecurityNumber.validateNumber(Long.parseLong(txtNumBenef.getText()))) {
                txtNumBenef.requestFocus();
                txtNumBenef.selectAll();
                mensagemErro = "O NISS P. Singular indicado é inválido.";
                return false;
            }
        }

        // Actualizar o número do Beneficiario de 9 para 11 dígitos
        if (txtNumBenef.getText().length() == 9) {
            // The field is rewritten before the remaining checks, so if a later check fails the
            // user sees the converted number.
            txtNumBenef.setText(Utils.updateBeneficiarioFrom9To11(txtNumBenef.getText()));
            mensagemAviso =
                    "O Antigo N.º Benificiário de 9 digitos foi convertido para um novo NISS P. Singular de 11 dígitos.";
        }

        // Valida a data de nascimento
        if (!Utils.isDayMonthYearDate(txtDataNasc.getText())) {
            txtDataNasc.requestFocus();
            txtDataNasc.selectAll();
            mensagemErro = "A Data de Nascimento não é válida.\n" +
                    "Deverá indicar o ano, o mês e o dia: AAAA/MM/DD";
            return false;
        }

        // The year comes from the first four characters: 1900/05/01 is refused, 1901/01/01 passes.
        if (Integer.parseInt(txtDataNasc.getText().substring(0, 4)) <= 1900) {
            mensagemErro = "A Data de Nascimento deverá ser posterior ao ano de 1900.";
            return false;
        }

        // Tests if Beneficiario was born before current date
        if (Utils.compareDate(Calendar.getInstance(),
                Utils.stringToDate(txtDataNasc.getText(),
                "yyyy/MM/dd"),
                Calendar.MONTH) < 0) {
            // Program current date is earlier than beneficiario birthday
            txtDataNasc.requestFocus();
            txtDataNasc.selectAll();
            // Reached when Utils.compareDate, given today, the parsed birth date and
            // Calendar.MONTH, returns a negative value, i.e. a birth date after the system date.
            mensagemErro = "A Data de Nascimento deve ser inferior à Data de Sistema.";
            return false;
        }

        // Clears any selection left in the date field after it passed.
        txtDataNasc.setSelectionEnd(0);

        /* Validar o nome - 
        First, it trims length
        Second, test if numbers are in the name track
         */
        String nome = txtNome.getText().trim();
        // A name of only spaces trims to nothing and is refused here.
        if (nome.length() == 0) {
            txtNome.requestFocus();
            txtNome.selectAll();
            mensagemErro = "O Nome inserido não é válido.";
            return false;
        }
        for (int i = 0; i < nome.length(); i++) {
            // Runs the same character test as the key filter, which also catches text pasted into
            // the field.
            if (!Utils.isValidKeyPressedNomePessoa(nome.charAt(i))) {
                mensagemErro = "O Nome inserido não é válido.";
                return false;
            }
        }

        txtNumBenef.setSelectionEnd(0);

        /* Validar o número do beneficiario -
        Will compare with current list of beneficiarios,
        caring if insertion is for editing
         */
        boolean foundBenef = false;

        // Safe to parse since the text is now all digits, possibly just converted from 9 digits.
        BigInteger numBenef = new BigInteger(txtNumBenef.getText());

        // A zero number means a person without NISS, so duplicates are detected by name and birth
        // date instead.
        if (numBenef.equals(BigInteger.ZERO)) {
            if (isEditar) {
                // In edit mode the name and date are checked first over all persons, then within
                // bensCurrentEntidade, both times passing idBeneficiario.
                if (SearchDataModel.existsSimilarBenef(idBeneficiario, txtNome.getText(), txtDataNasc.getText())) {
                    mensagemErro = "Já existe uma Pessoa Singular com o mesmo Nome e Data Nascimento sem NISS P. Singular";
                    txtNome.requestFocus();
                    txtNome.selectAll();
                    return false;
                }
                if (SearchDataModel.existsSimilarBenef(idBeneficiario, bensCurrentEntidade, txtNome.getText(), txtDataNasc.getText())) {
                    mensagemErro = "Já existe uma Pessoa Singular com o mesmo Nome e Data Nascimento sem NISS P. Singular para esta Entidade";
                    txtNumBenef.requestFocus();
                    txtNumBenef.selectAll();
                    return false;
                }


            } else {

                // In add mode with a chosen person, it is an error if that id is already in the
                // entity list; the loop stops at the first match.
                if (currentBenef != null) {
                    foundBenef = false;
                    for (int i = 0, size = bensCurrentEntidade.size();
                            i < size && foundBenef == false; i++) {
                        foundBenef = ((Beneficiario) bensCurrentEntidade.get(i)).getId() == currentBenef.getId();
                    }

                    if (foundBenef) {
                        mensagemErro = "Já existe uma Pessoa Singular com o mesmo Nome e Data Nascimento sem NISS P. Singular para esta Entidade";
                        txtNumBenef.requestFocus();
                        txtNumBenef.selectAll();
                        return false;
                    }

                } else {
                    // Without a chosen person, the entity list is searched by name and birth date.
                    if (SearchDataModel.beneficiarioInEntidade(bensCurrentEntidade, txtNome.getText(), txtDataNasc.getText())) {
                        mensagemErro =
                                "Já existe um Pessoa Singular com o mesmo Nome e Data Nascimento sem NISS P. Singular para esta Entidade";
                        txtNumBenef.requestFocus();
                        txtNumBenef.selectAll();
                        return false;
                    }
                }

            }

        } else {
            foundBenef = false;
            // Stops at the first element equal to the typed number; a match refuses the number.
            for (int i = 0; i < beneficiarios.size() && foundBenef == false; i++) {
                foundBenef = numBenef.equals(beneficiarios.get(i));
            }

            if (foundBenef && !numBenef.equals(BigInteger.ZERO)) {
                mensagemErro =
                        "O NISS P. Singular que indicou já existe.";
                txtNumBenef.requestFocus();
                txtNumBenef.selectAll();
                return false;
            }

        }

        // Aviso de idade beneficiario menor que 16
        // Tests if Beneficiario is under the age of 16 years old
        Calendar idadeValida = Calendar.getInstance();
        // The reference date is today minus MIN_IDADE_CONTRIBUITE years; a birth date after it
        // means the person is younger.
        idadeValida.add(Calendar.YEAR, -Constants.MIN_IDADE_CONTRIBUITE);
        if (Utils.compareDate(idadeValida, Utils.stringToDate(txtDataNasc.getText(), "yyyy/MM/dd"), Calendar.MONTH) < 0) {
            txtDataNasc.requestFocus();
            txtDataNasc.selectAll();
            // Beneficiario is under the age of 16 years old
            OfflineApplication.mostraMensagemAviso(this, "A Pessoa Singular tem menos de 16 anos.", "Aviso");
        }

        // Reached only when every check passed; the caller then treats the fields as valid.
        return true;
    }

    public JTextField getTxtDataNasc() {
        // Exposes the masked date field so callers can read or set it directly.
        return txtDataNasc;
    }

    public void setBensCurrentEntidade(ArrayList bens) {
        // Must be set before confirming a zero number, since the duplicate checks iterate this
        // list.
        bensCurrentEntidade = bens;
    }

    public void setIdBeneficiario(long id) {
        // Passed to the similarity checks in edit mode.
        idBeneficiario = id;
    }

    public long getIdBeneficiario() {
        return idBeneficiario;
    }

    private void nomeKeyTyped(KeyEvent evt) {
        // With a selection, the typed character replaces it, so the length check against the full
        // text is skipped.
        if (txtNome.getSelectedText() != null) {
            return;
        }

        // Consumes the key when Utils says the current text has reached TAMANHO_NOME_BENEFICIARIO,
        // so typing stops at the limit.
        if (!Utils.isValidSizeKeyPressed(KeyEvent.getKeyText(evt.getKeyChar()),
                txtNome.getText(), Constants.TAMANHO_NOME_BENEFICIARIO)) {
            evt.consume();
        }
    }

}
