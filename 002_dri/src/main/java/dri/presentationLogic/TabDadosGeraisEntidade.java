/*
 * Provides a Swing panel for editing the general data of one Entidade: NISS, NIF, name, company
 * name (razão social), address, postal code, locality and a hidden currency choice. As each key is
 * typed, it is passed to Utils checks and the key event is consumed when they reject it. When a
 * field loses focus, its text is copied into the shared Entidade. NIF and NISS are copied only
 * after they pass FiscalNumber or SocialSecurityNumber validation; otherwise focus is sent back to
 * the field. The constructor records the original NIF and NISS, and validaDadosGerais uses them to
 * decide whether to look for duplicates among OfflineApplication.getEntidades().
 */
package dri.presentationLogic;

import com.nb.gui.campo.MaskTextField;

import dri.businessLogic.Entidade;
import dri.businessLogic.FileOps;
import dri.businessLogic.OfflineApplication;
import dri.businessLogic.Utils;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import pt.valvibex.dri.util.types.FiscalNumber;
import pt.valvibex.dri.util.types.SocialSecurityNumber;

/**
 * The Entidade given to the constructor is the single object that every focus handler writes into,
 * so the panel edits it in place rather than building a copy.
 */
public class TabDadosGeraisEntidade extends JPanel {

    Entidade entidade;
    /**
     * True when the entity already had a NISS at construction. It decides whether nissEEOriginal
     * is filled and which NISS condition in step 6 of validaDadosGerais applies.
     */
    private boolean haveNiss = true;
    /**
     * Captured once in the constructor. Step 6 compares it with the current NIF text, so an
     * unchanged NIF does not by itself trigger the duplicate search.
     */
    private BigInteger nifOriginal;
    /**
     * Stays null when haveNiss is false; it is only dereferenced behind a haveNiss check.
     */
    private BigInteger nissEEOriginal = null;
    /**
     * Set to true by razaoSocFocusLost and read and cleared by the address key handler, which
     * treats the first key typed after that as a special case.
     */
    private boolean lostFocusRazao = true;
    /**
     * Set to true by codPostalFocusLost and cleared together with lostFocusRazao in the address
     * key handler.
     */
    private boolean lostFocusCodigo = true;
    private JLabel lblNissEE, lblNif, lblLocalidade, lblRazaoSoc, lblMorada, lblNome, lblCodPost, lblMoeda, lblInicioEuro;
    /**
     * These fields are package-private, so other classes in dri.presentationLogic can reach the
     * NIF and NISS fields directly as well as through the getters.
     */
    JTextField txtNif, txtNissEE;
    private JTextField txtNome;
    private JTextField txtLocalidade;
    MaskTextField txtCodPostal;
    private JTextField txtRazaoSoc;
    private JComboBox cnbMoeda;
    private JScrollPane scrMorada;
    private JTextArea txtMorada;
    private JTextField txtInicioEuro;

    /**
     * initComponents must run first because the lines below add items to cnbMoeda and hide
     * lblMoeda. The entity must have a NIF, since nifOriginal.toString() is called
     * unconditionally.
     */
    public TabDadosGeraisEntidade(Entidade entidade) {
        initComponents();
        this.entidade = entidade;
        // Sampled once; later edits to the entity's NISS do not change haveNiss.
        haveNiss = entidade.getNissEE() != null;
        nifOriginal = entidade.getNif();
        // caso exista niss entao o niss original sera igual ao nissEE do
        // empregador se nao sera null
        if (haveNiss) {
            nissEEOriginal = entidade.getNissEE();
        }
        // Marking the edited entity with a previous NIF (and NISS, when present) means the
        // duplicate loop in validaDadosGerais never counts it as a match, because that loop only
        // matches entities whose previous value is null.
        entidade.setPreviousNif(nifOriginal.toString());
        if (haveNiss) {
            entidade.setPreviousNissEE(nissEEOriginal.toString());
        }
        // A default JComboBox model selects the first element added, so EUR is the selection
        // unless changed. The combo and its label are then hidden.
        cnbMoeda.addItem("EUR");
        cnbMoeda.addItem("PTE");
        cnbMoeda.setVisible(false);
        lblMoeda.setVisible(false);
        // After the euro changeover the combo is disabled, and step 9 of validaDadosGerais also
        // rejects PTE.
        if (FileOps.isChanged2Euro) {
            cnbMoeda.setEnabled(false);
        }
    }

    /**
     * initializes form
     */
    private void initComponents() {
        lblNissEE = new JLabel();
        lblNif = new JLabel();
        lblLocalidade = new JLabel();
        lblRazaoSoc = new JLabel();
        lblMorada = new JLabel();
        lblNome = new JLabel();
        lblCodPost = new JLabel();
        lblMoeda = new JLabel();
        lblInicioEuro = new JLabel();
        txtNissEE = new JTextField();
        txtNif = new JTextField();
        txtNome = new JTextField();
        txtLocalidade = new JTextField();

        // The postal code field uses a masked text field whose validator gets the mask and
        // placeholder set below. With allowNull false, an empty value is not accepted by the
        // validator.
        txtCodPostal = new com.nb.gui.campo.MaskTextField();
        com.nb.gui.campo.validate.StringValidacao sv = new com.nb.gui.campo.validate.StringValidacao();
        sv.setMask("@@@@-@@@");
        sv.setPlaceHolderChars("____-___");
        sv.setAllowNull(false);
        txtCodPostal.setValueModel(new com.nb.gui.util.value.StringValueModel());
        txtCodPostal.setValidator(sv);
        txtRazaoSoc = new javax.swing.JTextField();
        cnbMoeda = new javax.swing.JComboBox();
        scrMorada = new JScrollPane();
        txtMorada = new JTextArea();
        txtInicioEuro = new javax.swing.JTextField();
        ///////////////////////////////////////////////////////////////////////
        // fim dos componentes
        ///////////////////////////////////////////////////////////////////////

        setLayout(null);

        setFont(new java.awt.Font("SansSerif", 0, 11));
        scrMorada.setFont(new java.awt.Font("SansSerif", 0, 11));

        lblNissEE.setText("NISS:");
        lblNissEE.setForeground(java.awt.Color.black);
        lblNissEE.setFont(new java.awt.Font("SansSerif", 0, 11));
        add(lblNissEE);
        lblNissEE.setBounds(20, 20, 75, 20);

        lblNif.setText("NIF:");
        lblNif.setForeground(java.awt.Color.black);
        lblNif.setFont(new java.awt.Font("SansSerif", 0, 11));
        add(lblNif);
        lblNif.setBounds(20, 55, 75, 20);

        lblNome.setText("Nome:");
        lblNome.setForeground(java.awt.Color.black);
        lblNome.setFont(new java.awt.Font("SansSerif", 0, 11));
        add(lblNome);
        lblNome.setBounds(20, 90, 75, 20);

        lblRazaoSoc.setText("Razão Social:");
        lblRazaoSoc.setForeground(java.awt.Color.black);
        lblRazaoSoc.setFont(new java.awt.Font("SansSerif", 0, 11));
        add(lblRazaoSoc);
        lblRazaoSoc.setBounds(20, 120, 75, 20);

        lblMorada.setText("Morada:");
        lblMorada.setForeground(java.awt.Color.black);
        lblMorada.setFont(new java.awt.Font("SansSerif", 0, 11));
        add(lblMorada);
        lblMorada.setBounds(20, 150, 75, 20);

        lblCodPost.setText("Cód. Postal:");
        lblCodPost.setForeground(java.awt.Color.black);
        lblCodPost.setFont(new java.awt.Font("SansSerif", 0, 11));
        add(lblCodPost);
        lblCodPost.setBounds(20, 195, 75, 20);

        lblLocalidade.setText("Localidade:");
        lblLocalidade.setForeground(java.awt.Color.black);
        lblLocalidade.setFont(new java.awt.Font("SansSerif", 0, 11));
        add(lblLocalidade);
        lblLocalidade.setBounds(175, 195, 70, 20);

        lblMoeda.setText("Moeda:");
        lblMoeda.setForeground(java.awt.Color.black);
        lblMoeda.setFont(new java.awt.Font("SansSerif", 0, 11));
        add(lblMoeda);
        lblMoeda.setBounds(20, 235, 75, 20);

        lblInicioEuro.setBounds(20, 230, 75, 20);
        lblInicioEuro.setText("Início Euro:");
        lblInicioEuro.setForeground(java.awt.Color.black);
        lblInicioEuro.setFont(new java.awt.Font("SansSerif", 0, 11));

        add(txtNissEE);
        txtNissEE.setBounds(100, 25, 130, 20);
        // Only keyTyped is used; the other two methods are empty because KeyListener requires
        // them.
        txtNissEE.addKeyListener(new KeyListener() {
            @Override
            public void keyReleased(KeyEvent evt) {
            }

            @Override
            public void keyTyped(KeyEvent evt) {
                txtNissEEKeyTyped(evt);
            }

            @Override
            public void keyPressed(KeyEvent evt) {
            }
        });
        // The NISS reaches the entity only when the text is numeric and passes
        // SocialSecurityNumber.validateNumber. For text such as "12a", isNumeric fails, focus is
        // requested back, and the entity keeps its previous NISS.
        txtNissEE.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                if (Utils.isNumeric(txtNissEE.getText())) {
                    if (SocialSecurityNumber.validateNumber(
                            Long.parseLong(txtNissEE.getText()))){
                        entidade.setNissEE(new BigInteger(txtNissEE.getText()));
                    }
                    else {
                        txtNissEE.requestFocus();
                    }
                } else {
                    txtNissEE.requestFocus();
                }
            }
        });
        add(txtNif);
        txtNif.setBounds(100, 60, 130, 20);
        txtNif.addKeyListener(new KeyListener() {
            @Override
            public void keyReleased(KeyEvent evt) {
            }

            @Override
            public void keyTyped(KeyEvent evt) {
                txtNifKeyTyped(evt);
            }

            @Override
            public void keyPressed(KeyEvent evt) {
            }
        });
        // Works like the NISS handler but parses with Integer.parseInt and checks with
        // FiscalNumber. An invalid NIF leaves the entity's NIF unchanged and pulls focus back to
        // the field.
        txtNif.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                if (Utils.isNumeric(txtNif.getText())) {
                    if (FiscalNumber.validateNumber(Integer.parseInt(txtNif.getText())))
                       entidade.setNif(new BigInteger(txtNif.getText()));
                    else
                        txtNif.requestFocus();
                } else {
                    txtNif.requestFocus();
                }
            }
        });

        add(txtNome);
        txtNome.setBounds(100, 90, 365, 20);
        // Copies the name into the entity whenever the field loses focus, whether or not it is
        // valid; validation happens only in validaDadosGerais.
        txtNome.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                nomeFocusLost(evt);
            }
        });
        txtNome.addKeyListener(new KeyListener() {
            @Override
            public void keyReleased(KeyEvent evt) {
            }

            @Override
            public void keyTyped(KeyEvent evt) {
                // A character rejected by isValidKeyPressedNome is consumed before nomeKeyTyped
                // runs, so the length check only ever sees allowed characters.
                if (!Utils.isValidKeyPressedNome(evt.getKeyChar())) {
                    evt.consume();
                    return;
                }
                nomeKeyTyped(evt);
            }

            @Override
            public void keyPressed(KeyEvent evt) {
            }
        });
        add(txtRazaoSoc);
        txtRazaoSoc.setBounds(100, 120, 365, 20);
        // Besides storing the text, razaoSocFocusLost raises lostFocusRazao for the address key
        // handler.
        txtRazaoSoc.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                razaoSocFocusLost(evt);
            }
        });
        txtRazaoSoc.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent evt) {
                if (!Utils.isValidKeyPressedNome(evt.getKeyChar())) {
                    evt.consume();
                    return;
                }
                // While text is selected, the typed key replaces the selection rather than growing
                // the text, so the length check is skipped and the key is let through.
                if (txtRazaoSoc.getSelectedText() != null)
                    return;

                // The limit of 66 matches the Razão Social maximum enforced in step 8 of
                // validaDadosGerais.
                if (!Utils.isValidSizeKeyPressed(
                        KeyEvent.getKeyText(evt.getKeyChar()), txtRazaoSoc.getText(), 66)) {
                    evt.consume();
                    return;
                }
            }

            @Override
            public void keyPressed(KeyEvent evt) {
            }

            @Override
            public void keyReleased(KeyEvent evt) {
            }
        });
        scrMorada.setViewportView(txtMorada);
        add(scrMorada);
        scrMorada.setBounds(100, 150, 365, 35);
        scrMorada.setBorder(txtNif.getBorder());

        txtMorada.setTabSize(0);
        txtMorada.setFont(txtRazaoSoc.getFont());
        txtMorada.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                moradeFocusLost(evt);
            }
        });
        // A JTextArea normally inserts Tab characters. This handler turns Tab into focus movement,
        // and moradeFocusLost strips any tabs that still get into the text.
        txtMorada.addKeyListener(new KeyListener() {
            @Override
            public void keyReleased(KeyEvent evt) {
            }

            @Override
            public void keyTyped(KeyEvent evt) {
                // setSelectionEnd(0) collapses any selection to its start, so the typed key is
                // inserted instead of replacing selected text, and the length check below then
                // applies.
                txtMorada.setSelectionEnd(0);
                // The first key typed after the company name or postal code field has lost focus
                // clears both flags. If that key is a Tab, it is consumed so it neither inserts a
                // tab nor moves focus. Any other key passes without the 44-character check.
                if (lostFocusRazao || lostFocusCodigo) {
                    if (evt.getKeyChar() == KeyEvent.VK_TAB) {
                        evt.consume();
                    }
                    lostFocusRazao = false;
                    lostFocusCodigo = false;
                } else if (evt.getKeyChar() == KeyEvent.VK_TAB) {
                    if (evt.isShiftDown()) {
                        evt.consume();
                        txtRazaoSoc.requestFocus();
                    } else {
                        evt.consume();
                        txtCodPostal.requestFocus();
                    }
                } else {
                    if (txtMorada.getSelectedText() != null)
                        return;

                    // The limit of 44 matches the Morada maximum in step 8 of validaDadosGerais.
                    if (!Utils.isValidSizeKeyPressed(
                            KeyEvent.getKeyText(evt.getKeyChar()), txtMorada.getText(), 44))
                        evt.consume();

                }
            }
            @Override
            public void keyPressed(KeyEvent evt) {
            }
        });
        add(txtCodPostal);
        txtCodPostal.setBounds(100, 195, 70, 20);
        // Losing focus stores the postal code and raises lostFocusCodigo; gaining focus positions
        // the caret.
        txtCodPostal.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                codPostalFocusLost(evt);
            }

            @Override
            public void focusGained(FocusEvent evt) {
                // When the field still shows only the placeholder string set in initComponents,
                // the caret moves to position 0 so typing starts at the first slot instead of
                // wherever the click landed.
                if (txtCodPostal.getText().equals("____-___"))
                    txtCodPostal.setCaretPosition(0);

            }
        });
        txtCodPostal.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        add(txtLocalidade);
        txtLocalidade.setBounds(240, 195, 225, 20);
        txtLocalidade.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                localFocusLost(evt);
            }
        });
        txtLocalidade.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent evt) {
                if (!Utils.isValidKeyPressedNome(evt.getKeyChar())) {
                    evt.consume();
                    return;
                }
                if (txtLocalidade.getSelectedText() != null)
                    return;

                // The limit of 30 matches the Localidade maximum in step 8 of validaDadosGerais.
                if (!Utils.isValidSizeKeyPressed(KeyEvent.getKeyText(evt
                        .getKeyChar()), txtLocalidade.getText(), 30))
                    evt.consume();
            }
            @Override
            public void keyReleased(KeyEvent evt) {
            }
            @Override
            public void keyPressed(KeyEvent evt) {
            }
        });
        txtInicioEuro.setBounds(100, 230, 85, 20);
        txtInicioEuro.setEnabled(false);

        cnbMoeda.setBackground(java.awt.Color.white);
        add(cnbMoeda);
        cnbMoeda.setBounds(100, 200, 85, 20);
        cnbMoeda.setBackground(txtNome.getBackground());
        // moedaFocusLost writes the selected currency into the entity. Because the combo is
        // hidden, this handler only runs if another class makes it visible through getCnbMoeda.
        cnbMoeda.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                moedaFocusLost(evt);
            }
        });
    }

    /**
     * text field txtNif
     *
     * @param evt
     */
    private void txtNifKeyTyped(KeyEvent evt) {
        // While text is selected, the key replaces it, so no check is made. Otherwise
        // Utils.isValidNifKey judges the key together with the current text, and a rejected key is
        // consumed.
        if (txtNif.getSelectedText() != null)
            return;

        if (!Utils.isValidNifKey(KeyEvent.getKeyText(evt.getKeyChar()), txtNif
                .getText()))
            evt.consume();
    }

    /**
     * text field txtNissEE
     *
     * @param evt
     */
    private void txtNissEEKeyTyped(KeyEvent evt) {
        // Uses the same pattern as txtNifKeyTyped, but with Utils.isValidNissKey.
        if (txtNissEE.getSelectedText() != null)
            return;

        if (!Utils.isValidNissKey(KeyEvent.getKeyText(evt.getKeyChar()),
                txtNissEE.getText()))
            evt.consume();
    }

    final void nomeFocusLost(java.awt.event.FocusEvent evt) {
        // Stores the raw text, untrimmed.
        entidade.setNome(getTxtNome().getText());
    }

    /**
     * Morada Operations: removes tab characters and stores the address
     * @param evt
     */
    final void moradeFocusLost(java.awt.event.FocusEvent evt) {
        // Each deletion shifts the next character into index i, so i is stepped back to re-examine
        // it. For the text "a", tab, tab, "b": the tab at 1 is deleted, i returns to 1, the second
        // tab is now at 1 and is deleted too, leaving "ab".
        StringBuffer sb = new StringBuffer(getTxtMorada().getText());
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == KeyEvent.VK_TAB) {
                sb.deleteCharAt(i);
                i--;
            }
        }
        // The cleaned text is written back to the area first, so the entity receives the same
        // tab-free text the user sees.
        txtMorada.setText(sb.toString());
        entidade.setMorada(getTxtMorada().getText());
    }

    /**
     * Localidade Operations
     * @param evt
     */
    final void localFocusLost(java.awt.event.FocusEvent evt) {

        entidade.setLocalidade(getTxtLocalidade().getText());
    }

    /**
     * Moeda Operations
     * @param evt
     */
    final void moedaFocusLost(java.awt.event.FocusEvent evt) {

        // Requires a selected item; the default EUR selection added in the constructor provides
        // one.
        entidade.setMoeda(getCnbMoeda().getSelectedItem().toString());
    }

    final void codPostalFocusLost(java.awt.event.FocusEvent evt) {
        entidade.setCodPostal(getTxtCodPostal().getText());
        // Read by the address key handler, which clears it on its next key.
        lostFocusCodigo = true;
    }

    final void razaoSocFocusLost(java.awt.event.FocusEvent evt) {
        entidade.setRazaoSocial(getTxtRazaoSoc().getText());
        // Read and cleared by the address key handler in the same way as lostFocusCodigo.
        lostFocusRazao = true;
    }


    /**
     * Método que valida os dados inseridos na tab DADOS GERAIS
     */
    public String validaDadosGerais() {
        // Checks run in a fixed order and the message of the first failing check is returned. Only
        // when every check passes does the method return null, so callers can treat null as
        // success.
        boolean valid = true;
        // ******Início da validação*****
        // 1 - Validar todos os campos preenchidos... apenas validar se nao ha
        // isnull ou espaços em branco... sem padroes
        // valid tem de ser true para entrar se nao sai
        valid = (txtNissEE.getText().trim().length() != 0) && (txtNif.getText().trim().length() != 0)
                && (txtNome.getText().length() != 0) && (txtMorada.getText().trim().length() != 0)
                && (txtCodPostal.getText().trim().length() != 0) && (txtLocalidade.getText().trim().length() != 0)
                && (cnbMoeda.getSelectedItem() != null);
        if (!valid) {
            return "Verifique se todos os campos se encontram preenchidos.";
        }
        // 2 - valida NIF
        if (!FiscalNumber.validateNumber(Integer.parseInt(txtNif.getText())))
            return "O NIF indicado é inválido.";

        // 3 - valida NISS
       if(!SocialSecurityNumber.validateNumber(Long.parseLong(txtNissEE.getText())))
            return "O Número de Identificação da Segurança Social indicado é inválido.";
        // 4 - valida NOME
        String nome = txtNome.getText().trim();
        // Each character of the trimmed name is rechecked with the same rule used while typing.
        // This also covers text that arrived by pasting, which does not pass through keyTyped.
        for (int i = 0; i < nome.length(); i++) {
            if (!Utils.isValidKeyPressedNome(nome.charAt(i))) {
                return "O Nome inserido não é válido.";
            }
        }
        // 5 - valida RAZAO SOCIAL
        String razaoSocial = txtRazaoSoc.getText().trim();
        for (int i = 0; i < razaoSocial.length(); i++) {
            if (!Utils.isValidKeyPressedNome(razaoSocial.charAt(i))) {
                return "A Razão Social inserida não é válida.";
            }
        }
        // 6 - validação Existe dados existentes
        if (!nifOriginal.toString().equals(txtNif.getText())
                || (!haveNiss && txtNissEE.getText().trim().length() != 0)
                || (haveNiss && !nissEEOriginal.toString().equals(txtNissEE.getText()))) {
            ArrayList al = OfflineApplication.getEntidades();
            if (!haveNiss) {
                // Giving the edited entity a previous NISS as well makes the loop below skip it on
                // the NISS comparison.
                entidade.setPreviousNissEE(txtNissEE.getText());
            }
            int size = al.size();
            // An entity counts as a duplicate when its NIF equals the typed NIF and its
            // previousNif is null, or when it has a NISS equal to the typed NISS and its
            // previousNissEE is null. Entities marked with previous values are excluded.
            for (int i = 0; i < size; i++) {
                Entidade ent = (Entidade) al.get(i);
                if ((ent.getNif().toString().equals(txtNif.getText()) && ent
                        .getPreviousNif() == null)
                        || (ent.getNissEE() != null
                            && ent.getNissEE().toString().equals(txtNissEE.getText()) && ent
                                .getPreviousNissEE() == null)) {
                    return "A Entidade indicada, já se encontra registada.";
                }
            }
        }
        // 7 - valida Cod Postal
        if (!Utils.isValidCodPostal(txtCodPostal.getText())) {
            return "O Código Postal deve ser do tipo 'nnnn-nnn'. \nExemplo: 2745-280.";
        }
        // 8 - valida Tamanho para os campos descritivos
        if (txtMorada.getText().length() > 44)
            return "A Morada deverá ter no máximo 44 caracteres.";
        if (txtNome.getText().length() > 160)
            return "O Nome deverá ter no máximo 160 caracteres.";
        if (txtRazaoSoc.getText().length() > 66)
            return "A Razão Social deverá ter no máximo 66 caracteres.";
        if (txtLocalidade.getText().length() > 30)
            return "A Localidade deverá ter no máximo 30 caracteres.";
        // 9 - valida escudo: nao deixa guardar PTE depois da passagem ao euro
        if (FileOps.isChanged2Euro)
            if (cnbMoeda.getSelectedItem().toString().equals("PTE"))
                return "A moeda escudo ja não é válida.";

        // Every check passed.
        return null;
    }

    /**
     * getters
     */
    public JComboBox getCnbMoeda() {
        // The getters return the live components, so a caller can read or change what the panel
        // shows and, through that, what the focus handlers copy into the entity.
        return cnbMoeda;
    }

    public JLabel getLblCodPost() {
        return lblCodPost;
    }

    public JLabel getLblLocalidade() {
        return lblLocalidade;
    }

    public JLabel getLblMoeda() {
        return lblMoeda;
    }

    public JLabel getLblNissEE() {
        return lblNissEE;
    }

    public JLabel getLblNif() {
        return lblNif;
    }

    public JLabel getLblRazaoSoc() {
        return lblRazaoSoc;
    }

    public JScrollPane getScrMorada() {
        return scrMorada;
    }

    public JTextField getTxtCodPostal() {
        return txtCodPostal;
    }

    public JTextField getTxtLocalidade() {
        return txtLocalidade;
    }

    public JTextArea getTxtMorada() {
        return txtMorada;
    }

    public JTextField getTxtNissEE() {
        return txtNissEE;
    }

    public JTextField getTxtNif() {
        return txtNif;
    }

    public JTextField getTxtRazaoSoc() {
        return txtRazaoSoc;
    }

    public JTextField getTxtNome() {
        return txtNome;
    }

    public JTextField getTxtInicioEuro() {
        return txtInicioEuro;
    }

    public JLabel getLblMorada() {
        return lblMorada;
    }

    public JLabel getLblNome() {
        return lblNome;
    }

    public JLabel getLblInicioEuro() {
        return lblInicioEuro;
    }


    private void nomeKeyTyped(KeyEvent evt) {
        // While text is selected, the typed key replaces it, so the size check is skipped.
        if (txtNome.getSelectedText() != null)
            return;

        // The limit of 160 matches the Nome maximum in step 8 of validaDadosGerais. The final
        // return only ends the method early and changes no result.
        if (!Utils.isValidSizeKeyPressed(
                KeyEvent.getKeyText(evt.getKeyChar()), txtNome.getText(), 160)) {
            evt.consume();
            return;
        }
    }

}
