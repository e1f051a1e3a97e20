/*
 * Provides a modal form to add or edit one remuneration row for a natural person: NISS, name,
 * birth date, establishment code, reference month, nature code, sign, days and amount. A caller
 * constructs it, calls init with the entity, declaration month, table model and edited row index,
 * may prefill it with setLinha, shows it, and then reads the result with getLinha. getLinha gives
 * null after a cancel or a window close. Focus-lost handlers normalise fields and look the person
 * up by NISS, first in the entity's beneficiaries and then across all entities. They share benef,
 * foundBenef, allBenefs and numBenefAnterior with the confirm handler. Confirming runs
 * isAllPopulated and then validateAll, which ends with the static validateExistingLine scan of the
 * entity's stored sheets.
 */
package dri.presentationLogic;

import com.nb.gui.campo.MaskTextField;
import com.nb.gui.campo.validate.StringValidacao;
import com.nb.gui.util.value.StringValueModel;

import dri.businessLogic.Beneficiario;
import dri.businessLogic.Constants;
import dri.businessLogic.Contribuinte;
import dri.businessLogic.Declaracao;
import dri.businessLogic.Entidade;
import dri.businessLogic.Folha;
import dri.businessLogic.Formulario;
import dri.businessLogic.Mensagens;
import dri.businessLogic.Natureza;
import dri.businessLogic.OfflineApplication;
import dri.businessLogic.R2;
import dri.businessLogic.SearchDataModel;
import dri.businessLogic.Utils;
import dri.presentationLogic.table.ModeloTabela;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pt.valvibex.dri.util.types.SocialSecurityNumber;


/**
 * Swing dialog with a null layout, so every component is placed by absolute bounds inside the
 * 500x375 window set in the constructor.
 */
public final class DialogEditarLinha extends JDialog
{
    /**
     * Result codes compared against the value returned by validateExistingLine, which returns
     * VALIDACAO_OK, VALIDACAO_ERRO or VALIDACAO_ERRO_DIAS.
     */
    public static int VALIDACAO_OK = 0;
    public static int VALIDACAO_ERRO=-1;
    public static int VALIDACAO_ERRO_DIAS=-2;
    public static int VALIDACAO_ERRO_NISS_ZERO=-3;

    /**
     * Table model whose other rows are checked for a duplicate key in validateAll; when it is null
     * that check is skipped.
     */
    ModeloTabela tabela;

    Entidade entidade;

    /**
     * Beneficiary most recently matched by the NISS lookup or created on confirm. txtDiasFocusLost
     * reads its base pay, and the confirm handler writes the base pay back to it.
     */
    Beneficiario benef;
    Beneficiario currentBenef;
    /**
     * NISS parsed from the text field by the lookup, and again by the confirm handler when it has
     * to search all entities.
     */
    BigInteger numBenef;
    /**
     * Beneficiary list of the entity, taken in init; the lookup searches it first, and confirm
     * appends newly created persons to it.
     */
    ArrayList beneficiarios;
    
    /**
     * Beneficiaries with the current NISS across all entities; null means no cross-entity search
     * has been done for the NISS now shown.
     */
    ArrayList allBenefs;
    /**
     * Message shown by the confirm handler when a check fails; each failing check in
     * isAllPopulated or validateAll sets it before returning false.
     */
    String mensagemErro;
    /**
     * Warning shown after a successful confirm; validateAll sets it when it converts a 9-digit
     * number.
     */
    String mensagemAviso = null;
    /**
     * Declaration month given to init; the birth date and the row's reference month are both
     * checked against it.
     */
    Calendar dataReferencia;
    /**
     * True when the current NISS matched an existing beneficiary; confirm then updates that person
     * instead of creating one.
     */
    boolean foundBenef = false;
    Dialog parent;
    /**
     * Set by Cancel and by closing the window; getLinha returns null while it is true.
     */
    boolean wasCanceled = false;
    /**
     * NISS text seen at the previous focus loss; when a different number is entered, the name,
     * birth date, days and amount fields are cleared.
     */
    String numBenefAnterior = null;
    /**
     * True when the entity currency is "EUR"; getLinha passes it to Utils.addCurrency when
     * formatting the amount.
     */
    boolean euro = false;
    boolean isEditar = false;
    /**
     * Beneficiary id that setLinha resolves from the name and birth date, or that the caller sets
     * directly; -1 until then.
     */
    long idBeneficiario = -1;
    /**
     * Chooses between the add title and the edit title in initComponents.
     */
    boolean create = false;
    /**
     * Form rate passed to validateExistingLine to select which stored forms and sheets are
     * compared.
     */
    Float taxa;
    /**
     * Establishment code that init preselects and locks when criarNova is true.
     */
    String codEstab;
    /**
     * Index of the table row being edited, excluded from the duplicate check; with -1 no row is
     * skipped. For example, editing row 2 never conflicts with row 2 itself.
     */
    int posEdit = -1;
    
    private JLabel lblNumBenef;
    private JLabel lblNome;
    private JLabel lblDataNascimento;
    private JLabel lblNumContrib;
    private JLabel lblMesRef;
    private JLabel lblNatureza;
    private JLabel lblSinal;
    private JLabel lblDias;
    private JLabel lblRemuneracao;
    private JTextField txtNumBenef;
    private JTextField txtNome;
    MaskTextField txtDataNasc;
    MaskTextField txtMesRef;
    private JTextField txtRemuneracao;
    private JTextField txtDias;
    private JComboBox cbNatureza;
    private JComboBox cbNumContrib;
    private JComboBox cbSinal;
    private JLabel lblMoeda;
    private JButton cmdConfirmar;
    private JButton cmdCancelar;
    private JSeparator jSeparator1;
    private JLabel lblFormatoDataNascimento;
    private JLabel lblFormatoMesRef;
    
    
    
    /**
     * Fills the nature combo from Natureza.getValues only while it is empty. Any later call is a
     * no-op, so a selection made by setLinha survives the establishment combo losing focus.
     */
    private void loadNaturezas()
    {
        if(cbNatureza.getItemCount()>0)
            return;
        
        Natureza[] nats = Natureza.getValues();
        
        int tam = nats.length;
        cbNatureza.removeAllItems();
        
        for(int i=0; i<tam; i++)
        {
            cbNatureza.addItem(nats[i]);
        }
    }
    
    
    /**
     * initComponents has to run first because it creates the combo boxes that are filled right
     * after it. The parent must be non-null, since its location is read to place the dialog 50
     * pixels down and to the right of it.
     */
    public DialogEditarLinha(Dialog parent, boolean modal, boolean create, Float taxa, String codEstab, boolean criarNova)
    {
        super(parent, modal);
        this.create = create;
        this.taxa = taxa;
        this.criarNova=criarNova;
        
        initComponents();
        
        
        setLocation(parent.getLocation().x + 50, parent.getLocation().y + 50);
        this.parent = parent;
        this.codEstab = codEstab;
        
        cbSinal.addItem("+");
        cbSinal.addItem("-");
        
        loadNaturezas();
        setSize(500,375);
    }
    
    
    
    /**
     * Must be called after construction and before the dialog is shown. ent must be non-null,
     * because its currency is read before the null check below. That currency sets the unit label
     * and the euro flag, and the label also selects the PTE or non-PTE validation branch.
     */
    public void init(Entidade ent, Calendar dataRef, ModeloTabela tabela, int pos)
    {
        this.entidade = ent;
        this.posEdit = pos;
        this.tabela = tabela;
        setResizable(false);
        lblMoeda.setText(ent.getMoeda());
        euro = ent.getMoeda().equals("EUR");
        dataReferencia = dataRef;
        // Prefills the reference month with the declaration month in the same yyyy/MM layout that
        // the mask and validateAll expect.
        txtMesRef.setText(Utils.dateToString(dataRef, "yyyy/MM"));
        
        if(entidade!=null)
        {
            if(entidade.getContribuintes()!=null)
            {
                // Lists one entry per contributor, formatted by Utils.formatEstabelecimento;
                // confirm later parses the selected entry as a BigInteger, so entries must be
                // numeric text.
                for(int i=0; i< entidade.getContribuintes().size(); i++)
                {
                    Contribuinte cont = (Contribuinte)entidade.getContribuintes().get(i);
                    
                    String codEstabelecimento = Utils.formatEstabelecimento(cont.getCodEstabelecimento().toString());
                    cbNumContrib.addItem(codEstabelecimento);
                }
            }
            // A new row for a given establishment gets that code selected and the combo disabled,
            // so the user cannot move the row elsewhere.
            if(criarNova){
                cbNumContrib.setSelectedItem(codEstab);
                cbNumContrib.setEnabled(false);
            }
            
            // A null list is replaced with an empty one so that the lookup loop and the add on
            // confirm can always iterate and append.
            beneficiarios = entidade.getBeneficiarios();
            
            if(beneficiarios == null)
            {
                beneficiarios = new ArrayList();
            }
            
        }
    }
    
    
    /**
     * Creates every component, gives each one absolute bounds and wires each listener to the
     * matching handler method below.
     */
    private void initComponents() {
        lblNumBenef = new JLabel();
        lblNome = new JLabel();
        lblDataNascimento = new JLabel();
        lblFormatoDataNascimento = new JLabel();
        lblNumContrib = new JLabel();
        lblMesRef = new JLabel();
        lblFormatoMesRef = new JLabel();
        lblNatureza = new JLabel();
        lblSinal = new JLabel();
        lblDias = new JLabel();
        lblRemuneracao = new JLabel();
        txtNumBenef = new JTextField();
        txtNome = new JTextField();
        txtDataNasc = new MaskTextField();
        txtMesRef = new MaskTextField();
        txtRemuneracao = new JTextField();
        txtDias = new JTextField();
        cbNatureza = new JComboBox<String>();
        cbNumContrib = new JComboBox<String>();
        cbSinal = new JComboBox<String>();
        lblMoeda = new JLabel();
        cmdConfirmar = new JButton();
        cmdCancelar = new JButton();
        jSeparator1 = new JSeparator();
        
        // With no layout manager, a component that gets no setBounds stays at zero size and is
        // invisible.
        getContentPane().setLayout(null);
        
        if (create)
        setTitle("Adicionar Pessoa Singular");
        else
        setTitle("Editar Pessoa Singular");
        
        setFont(new Font("SansSerif", Font.PLAIN, 11));
        // Closing the window goes through closeDialog, which counts as a cancel.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        
        
        lblNumBenef.setText("NISS P. Singular:");
        lblNumBenef.setForeground(Color.black);
        lblNumBenef.setFont(new Font("SansSerif", Font.PLAIN, 11));
        getContentPane().add(lblNumBenef);
        lblNumBenef.setBounds(10, 50, 110, 20);
        
        
        
        lblNome.setText("Nome P. Singular:");
        lblNome.setForeground(Color.black);
        lblNome.setFont(new Font("SansSerif", Font.PLAIN, 11));
        getContentPane().add(lblNome);
        lblNome.setBounds(10, 80, 110, 20);
        
        
        
        lblDataNascimento.setText("Data Nascimento:");
        lblDataNascimento.setForeground(Color.black);
        lblDataNascimento.setFont(new Font("SansSerif", Font.PLAIN, 11));
        getContentPane().add(lblDataNascimento);
        lblDataNascimento.setBounds(10, 110, 110, 20);
        
        
        
        
        
        
        lblNumContrib.setText("Cod. Estabelecimento:");
        lblNumContrib.setForeground(Color.black);
        lblNumContrib.setFont(new Font("SansSerif", Font.PLAIN, 11));
        getContentPane().add(lblNumContrib);
        lblNumContrib.setBounds(10, 20, 130, 20);
        
        
        
        lblMesRef.setText("M\u00eas Refer\u00eancia:");
        lblMesRef.setForeground(Color.black);
        lblMesRef.setFont(new Font("SansSerif", Font.PLAIN, 11));
        getContentPane().add(lblMesRef);
        lblMesRef.setBounds(10, 140, 110, 20);
        
        
        
        lblNatureza.setText("Natureza:");
        lblNatureza.setForeground(Color.black);
        lblNatureza.setFont(new Font("SansSerif", Font.PLAIN, 11));
        getContentPane().add(lblNatureza);
        lblNatureza.setBounds(10, 170, 110, 20);
        
        
        
        lblSinal.setText("Sinal:");
        lblSinal.setForeground(Color.black);
        lblSinal.setFont(new Font("SansSerif", Font.PLAIN, 11));
        getContentPane().add(lblSinal);
        lblSinal.setBounds(10, 200, 110, 20);
        
        
        
        lblDias.setText("Dias:");
        lblDias.setForeground(Color.black);
        lblDias.setFont(new Font("SansSerif", Font.PLAIN, 11));
        getContentPane().add(lblDias);
        lblDias.setBounds(10, 230, 110, 20);
        
        
        
        lblRemuneracao.setText("Remunera\u00e7\u00e3o:");
        lblRemuneracao.setForeground(Color.black);
        lblRemuneracao.setFont(new Font("SansSerif", Font.PLAIN, 11));
        getContentPane().add(lblRemuneracao);
        lblRemuneracao.setBounds(10, 260, 110, 20);
        
        
        
        // Leaving the NISS field triggers the beneficiary lookup, which may fill in the name and
        // birth date.
        txtNumBenef.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtNumBenefFocusLost(evt);
            }
        });
        // Only keyTyped filters input; keys that numBenefKeyTyped rejects are consumed before they
        // reach the field.
        txtNumBenef.addKeyListener(new KeyListener()
        {
            public void keyReleased(KeyEvent evt)
            {
            }
            
            public void keyTyped(KeyEvent evt)
            {
                numBenefKeyTyped(evt);
            }
            
            public void keyPressed(KeyEvent evt)
            {
            }
        });
        
        // Characters rejected by Utils.isValidKeyPressedNomePessoa are consumed before the length
        // check; a second listener added further down also calls nomeKeyTyped.
        txtNome.addKeyListener(new KeyListener()
        {
            public void keyReleased(KeyEvent evt)
            {
            }
            
            public void keyTyped(KeyEvent evt)
            {
                if(!Utils.isValidKeyPressedNomePessoa(evt.getKeyChar()))
                {
                    evt.consume();
                    return;
                }
                nomeKeyTyped(evt);
            }
            
            public void keyPressed(KeyEvent evt)
            {
            }
        });
        
        getContentPane().add(txtNumBenef);
        txtNumBenef.setBounds(140, 50, 100, 20);
        
        
        
        txtNome.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtNomeFocusLost(evt);
            }
        });
        
        getContentPane().add(txtNome);
        txtNome.setBounds(140, 80, 350, 20);
        
        txtNome.addKeyListener(new KeyListener()
        {
            public void keyReleased(KeyEvent evt)
            {
            }
            
            public void keyTyped(KeyEvent evt)
            {
                nomeKeyTyped(evt);
            }
            
            public void keyPressed(KeyEvent evt)
            {
            }
        });
        
        // On focus the caret goes to the start when the field holds only the placeholder, so
        // typing fills the mask from its first slot.
        txtDataNasc.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtDataNascFocusLost(evt);
            }
            
            public void focusGained(FocusEvent evt) {
                if(txtDataNasc.getText().equals("____/__/__"))
                    txtDataNasc.setCaretPosition(0);
            }
        });
        
        // Mask and placeholder share a layout of four, two and two slots separated by slashes, the
        // yyyy/MM/dd format that validateAll and confirm parse.
        StringValidacao sv = new StringValidacao();
        sv.setMask("@@@@/@@/@@");
        sv.setPlaceHolderChars("____/__/__");
        sv.setAllowNull(false);
        txtDataNasc.setValueModel(new StringValueModel());
        txtDataNasc.setValidator(sv);
        getContentPane().add(txtDataNasc);
        txtDataNasc.setBounds(140, 110, 80, 20);
        
        
        
        lblFormatoDataNascimento.setText("(AAAA/MM/DD)");
        lblFormatoDataNascimento.setForeground(Color.black);
        lblFormatoDataNascimento.setFont(new Font("SansSerif", Font.PLAIN, 11));
        getContentPane().add(lblFormatoDataNascimento);
        lblFormatoDataNascimento.setBounds(200, 80, 100, 20);
        
        
        
        txtMesRef.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtMesRefFocusLost(evt);
            }
            
            public void focusGained(FocusEvent evt) {
                if(txtMesRef.getText().equals("____/__"))
                    txtMesRef.setCaretPosition(0);
            }
        });
        
        // Same mask setup for the reference month, with four and two slots in the yyyy/MM layout.
        StringValidacao sv2 = new StringValidacao();
        sv2.setMask("@@@@/@@");
        sv2.setPlaceHolderChars("____/__");
        sv2.setAllowNull(false);
        txtMesRef.setValueModel(new StringValueModel());
        txtMesRef.setValidator(sv2);
        getContentPane().add(txtMesRef);
        txtMesRef.setBounds(140, 140, 65, 20);
        
        
        
        lblFormatoMesRef.setText("(AAAA/MM)");
        lblFormatoMesRef.setForeground(Color.black);
        lblFormatoMesRef.setFont(new Font("SansSerif", Font.PLAIN, 11));
        getContentPane().add(lblFormatoMesRef);
        lblFormatoMesRef.setBounds(205, 140, 100, 20);
        
        
        
        // Amount and days are right-aligned numeric fields; each one normalises its text on focus
        // loss and filters keys as they are typed.
        txtRemuneracao.setHorizontalAlignment(SwingConstants.RIGHT);
        txtRemuneracao.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtRemuneracaoFocusLost(evt);
            }
        });
        txtRemuneracao.addKeyListener(new KeyListener()
        {
            
            public void keyReleased(KeyEvent evt)
            {
            }
            
            public void keyTyped(KeyEvent evt)
            {
                remuneracaoKeyTyped(evt);
            }
            
            public void keyPressed(KeyEvent evt)
            {
            }
        });
        
        
        getContentPane().add(txtRemuneracao);
        txtRemuneracao.setBounds(140, 260, 100, 20);
        
        
        
        txtDias.setHorizontalAlignment(SwingConstants.RIGHT);
        txtDias.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtDiasFocusLost(evt);
            }
        });
        txtDias.addKeyListener(new KeyListener()
        {
            public void keyReleased(KeyEvent evt)
            {
            }
            
            public void keyTyped(KeyEvent evt)
            {
                diasKeyTyped(evt);
            }
            
            public void keyPressed(KeyEvent evt)
            {
            }
        });
        
        getContentPane().add(txtDias);
        txtDias.setBounds(140, 230, 50, 20);
        
        
        
        // Leaving the nature combo runs a handler with an empty body.
        cbNatureza.setFont(new Font("SansSerif", Font.PLAIN, 11));
        cbNatureza.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                cbNaturezaFocusLost(evt);
            }
        });
        
        getContentPane().add(cbNatureza);
        cbNatureza.setBounds(140, 170, 280, 20);
        
        
        
        // Leaving the establishment combo calls loadNaturezas, which does nothing once the nature
        // combo is filled.
        cbNumContrib.setFont(new Font("SansSerif", Font.PLAIN, 11));
        cbNumContrib.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                cbNumContribFocusLost(evt);
            }
        });
        
        getContentPane().add(cbNumContrib);
        cbNumContrib.setBounds(140, 20, 120, 20);
        
        
        
        cbSinal.setFont(new Font("SansSerif", Font.PLAIN, 11));
        cbSinal.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                cbSinalFocusLost(evt);
            }
        });
        
        getContentPane().add(cbSinal);
        cbSinal.setBounds(140, 200, 50, 20);
        
        
        
        // Text is set by init or setMoeda; the remuneration checks branch on whether it reads
        // "PTE".
        lblMoeda.setForeground(Color.black);
        lblMoeda.setFont(new Font("SansSerif", Font.BOLD, 11));
        getContentPane().add(lblMoeda);
        lblMoeda.setBounds(240, 260, 50, 20);
        
        
        
        // Confirm validates the form; the dialog closes only when every check passes.
        cmdConfirmar.setFont(new Font("SansSerif", Font.PLAIN, 11));
        cmdConfirmar.setText("Confirmar");
        cmdConfirmar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfirmarActionPerformed(evt);
            }
        });
        
        getContentPane().add(cmdConfirmar);
        cmdConfirmar.setBounds(250, 310, 100, 25);
        
        
        
        cmdCancelar.setFont(new Font("SansSerif", Font.PLAIN, 11));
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
    
    /**
     * Normalises the name with SearchDataModel.normalise; confirm applies the same normalisation
     * again before saving.
     */
    final void txtNomeFocusLost(FocusEvent evt)
    {
        txtNome.setText(SearchDataModel.normalise(txtNome.getText()));
    }
    
    final void cbSinalFocusLost(FocusEvent evt)
    {
    }
    
    final void cbNumContribFocusLost(FocusEvent evt)
    {
        loadNaturezas();
    }
    
    final void cbNaturezaFocusLost(FocusEvent evt)
    {
        
    }
    
    /**
     * Empty text is left as is for isAllPopulated to report. Float text is rewritten by
     * Utils.toAbsolut with one decimal and capped, so "45" becomes "30.0", and a parse failure
     * also becomes "30.0". Non-float text is left unchanged for validateAll to reject.
     */
    final void txtDiasFocusLost(FocusEvent evt)
    {
        if(txtDias.getText().length()==0)
            return;
        
        if(Utils.isFloat(txtDias.getText()))
        {
            String aux = Utils.toAbsolut(txtDias.getText(), 1);
            try
            {
                Double dias = new Double(aux);
                
                // With exactly 30 days, nature " P", an empty amount and a found beneficiary that
                // has a stored base pay, that base pay is copied into the amount field.
                if(dias.floatValue()>30)
                    aux="30.0";
                else if(foundBenef && benef!=null && benef.getRemuneracaoBase()!=null
                && dias.floatValue()==30.0F
                && (this.txtRemuneracao.getText()==null || txtRemuneracao.getText().length()==0)
                &&
                ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" P")
                )
                {
                    txtRemuneracao.setText(benef.getRemuneracaoBase().toString());
                }
            }
            catch(Exception ex)
            {
                aux="30.0";
            }
            
            txtDias.setText(aux);
            // Clears any selection so the rewritten text is not left highlighted.
            txtDias.setSelectionEnd(0);
        }
    }
    
    /**
     * PTE amounts are rewritten as whole numbers and other currencies with two decimals; text that
     * fails Utils.isNumeric or Utils.isFloat is left for validateAll to reject.
     */
    final void txtRemuneracaoFocusLost(FocusEvent evt)
    {
        if(txtRemuneracao.getText().length()==0)
            return;
        
        if(lblMoeda.getText().equals("PTE"))
        {
            if(Utils.isNumeric(txtRemuneracao.getText()))
            {
                txtRemuneracao.setText(Utils.toAbsolut(txtRemuneracao.getText()));
                txtRemuneracao.setSelectionEnd(0);
            }
        }
        
        else
        {
            if(Utils.isFloat(txtRemuneracao.getText()))
            {
                txtRemuneracao.setText(Utils.toAbsolut(txtRemuneracao.getText(), 2));
                txtRemuneracao.setSelectionEnd(0);
            }
        }
    }
    
    /**
     * Hides instead of disposing, so the caller can still call getLinha, which returns null
     * because of the flag.
     */
    private void cmdCancelarActionPerformed(ActionEvent evt)
    {
        wasCanceled = true;
        hide();
    }
    
    /**
     * The dialog is hidden as soon as validation passes; the beneficiary updates below then run
     * before control returns to the caller. When validation fails, the dialog stays open with the
     * error message.
     */
    private void cmdConfirmarActionPerformed(ActionEvent evt)
    {
        if(isAllPopulated() && validateAll())
        {
            hide();
            txtNome.setText(SearchDataModel.normalise(txtNome.getText()));
            // A known person gets the edited name and birth date written to every matching
            // beneficiary across entities. If the match came from the local list, allBenefs is
            // still null, so the search across all entities is run here first.
            if(foundBenef)
            {
                if(allBenefs==null)
                {
                    numBenef = new BigInteger(txtNumBenef.getText());
                    allBenefs = SearchDataModel.SelectBeneficiario(OfflineApplication.getEntidades(), numBenef);
                }
                
                for(int i=0;i<allBenefs.size();i++)
                {
                    benef = (Beneficiario)allBenefs.get(i);
                    benef.setNome(txtNome.getText());
                    benef.setDataNascimento(Utils.stringToDate(txtDataNasc.getText(), "yyyy/MM/dd"));
                }
            }
            else
            {
                // An unknown person is created from the NISS, which validateAll may already have
                // converted from 9 to 11 digits, with the selected establishment code as the
                // contributor number, and is added to the entity's list.
                benef = new Beneficiario(new BigInteger(txtNumBenef.getText()));
                benef.setNome(txtNome.getText());
                benef.setDataNascimento(Utils.stringToDate(txtDataNasc.getText(), "yyyy/MM/dd"));
                benef.setNumContribuinte(new BigInteger((String)cbNumContrib.getSelectedItem()));
                beneficiarios.add(benef);
            }
            
            if(mensagemAviso!=null)
            {
                OfflineApplication.mostraMensagem(this,mensagemAviso,"Aviso...");
            }
            
            // For nature " P" with 30 days, the integer part of the amount becomes the base pay,
            // so "1234.56" stores 1234; txtDiasFocusLost can prefill it later.
            if(((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" P")
            && Float.parseFloat(txtDias.getText()) == 30.0 )
            {
                benef.setRemuneracaoBase(new BigInteger(String.valueOf((int)Float.parseFloat(txtRemuneracao.getText()))));
            }
        }
        
        else
        {
            OfflineApplication.mostraMensagem(this,
            mensagemErro,
            "Erro...");
        }
    }
    
    /**
     * Valid month text is rewritten by Utils.toValidMonthYearDate with a slash separator; invalid
     * text is left for validateAll.
     */
    final void txtMesRefFocusLost(FocusEvent evt)
    {
        if(txtMesRef.getText().length()==0)
            return;
        
        if(Utils.isMonthYearDate(txtMesRef.getText()))
        {
            txtMesRef.setText(Utils.toValidMonthYearDate(txtMesRef.getText(), "/"));
            txtMesRef.setSelectionEnd(0);
        }
    }
    
    /**
     * Valid date text is rewritten by Utils.toValidDayMonthYearDate with a slash separator;
     * invalid text is left for validateAll.
     */
    final void txtDataNascFocusLost(FocusEvent evt)
    {
        if(txtDataNasc.getText().length()==0) return;
        
        if(Utils.isDayMonthYearDate(txtDataNasc.getText()))
        {
            txtDataNasc.setText(Utils.toValidDayMonthYearDate(txtDataNasc.getText(), "/"));
            txtDataNasc.setSelectionEnd(0);
        }
    }
    
    /**
     * Also called directly by setLinha with a null event, which this method never reads. It
     * re-enables the name and date fields, clears dependent fields when the number changed, and
     * looks the person up only for numeric text of length NISS_SIZE. It always ends by remembering
     * the current text as numBenefAnterior.
     */
    final void txtNumBenefFocusLost(FocusEvent evt)
    {
        
        txtNome.setEnabled(true);
        txtDataNasc.setEnabled(true);
        
        // An emptied NISS clears every field that depends on the person.
        if(txtNumBenef.getText().length()==0)
        {
            txtDataNasc.setText("");
            txtDias.setText("");
            txtNome.setText("");
            txtRemuneracao.setText("");
            numBenefAnterior="";
            return;
        }
        
        else if(numBenefAnterior!=null
        && !"00000000000".equals(numBenefAnterior)
        && !numBenefAnterior.equals(txtNumBenef.getText()))
        {
            txtDataNasc.setText("");
            txtDias.setText("");
            txtNome.setText("");
            txtRemuneracao.setText("");
            numBenefAnterior=txtNumBenef.getText();
        }
        
        if(Utils.isNumeric(txtNumBenef.getText()) && txtNumBenef.getText().length()==Constants.NISS_SIZE)
        {
            txtNumBenef.setSelectionEnd(0);
            
            if(numBenefAnterior!=null
            && !"00000000000".equals(numBenefAnterior)
            && !numBenefAnterior.equals(txtNumBenef.getText()))
            {
                txtDataNasc.setText("");
                txtDias.setText("");
                txtNome.setText("");
                txtRemuneracao.setText("");
            }
            
            // Match state is reset before searching, so a person found for an earlier number
            // cannot be reused for this one.
            numBenef = new BigInteger(txtNumBenef.getText());
            foundBenef=false;
            allBenefs=null;
            
            // An all-zero number skips the lookup, leaving the person unmatched so confirm will
            // create a new beneficiary.
            if(numBenef.equals(BigInteger.ZERO))
            {
                numBenefAnterior=txtNumBenef.getText();
                return;
            }
            
            // The local search stops at the first beneficiary whose getNissPS equals the number
            // and copies its name and birth date.
            for(int i=0;i<beneficiarios.size() && !foundBenef;i++)
            {
                benef = (Beneficiario)beneficiarios.get(i);
                if(numBenef.equals(benef.getNissPS()))
                {
                    txtNome.setText(benef.getNome());
                    txtDataNasc.setText(Utils.dateToString(benef.getDataNascimento(), "yyyy/MM/dd"));
                    foundBenef=true;
                }
            }
            if(!foundBenef)
            {
                // Without a local match, all entities are searched through
                // SearchDataModel.SelectBeneficiario, and the first result supplies the name and
                // birth date.
                allBenefs = SearchDataModel.SelectBeneficiario(OfflineApplication.getEntidades(), numBenef);
                if(allBenefs!=null && !allBenefs.isEmpty())
                {
                    benef = (Beneficiario)allBenefs.get(0);
                    txtNome.setText(benef.getNome());
                    txtDataNasc.setText(Utils.dateToString(benef.getDataNascimento(), "yyyy/MM/dd"));
                    foundBenef=true;
                }
            }
            
        }
        else
        {
            // Text that is not a full numeric NISS leaves the person unmatched.
            foundBenef=false;
            allBenefs=null;
            numBenefAnterior=txtNumBenef.getText();
        }
        
        numBenefAnterior=txtNumBenef.getText();
    }
    
    /**
     * A window close acts as a cancel: the flag makes getLinha return null even after dispose.
     */
    final void closeDialog(WindowEvent evt)
    {
        wasCanceled=true;
        setVisible(false);
        dispose();
    }
    
    /**
     * Via of the form being edited, passed to validateExistingLine so stored forms with the same
     * month, rate and via are left out of the comparison; -1 until the caller sets it.
     */
    private int viaFormularioEditado = -1;
    private boolean criarNova;
    
    /**
     * Expects the row layout that getLinha produces: NISS, name, birth date, establishment,
     * reference month, nature code, sign, days and amount with currency. Any exception, such as a
     * cell that is not a String, is swallowed and leaves the fields partly filled.
     */
    public void setLinha(Object[] linha)
    {
        try
        {
            isEditar = true;
            txtNumBenef.setText((String)linha[0] == null ? "" : linha[0].toString());
            // A pessoa da linha é procurada já, para que confirmar a edição não a crie de novo.
            txtNumBenefFocusLost(null);
            // The row's own name and birth date overwrite whatever the lookup above filled in.
            txtNome.setText((String)linha[1] == null ? "" : linha[1].toString());
            txtDataNasc.setText((String)linha[2] == null ? "" : linha[2].toString());
            cbNumContrib.setSelectedItem(linha[3]);
            
            // The nature list is rebuilt before the selection so that Natureza.getInstance has an
            // item to match; this reloads it even when the constructor already filled it.
            Natureza[] nats = Natureza.getValues();
            
            int tam = nats.length;
            cbNatureza.removeAllItems();
            
            for(int i=0; i<tam; i++)
            {
                cbNatureza.addItem(nats[i]);
            }
            
            txtMesRef.setText((String)linha[4] == null ? "" : linha[4].toString());
            cbNatureza.setSelectedItem(Natureza.getInstance((String)linha[5]));
            
            cbSinal.setSelectedItem((String)linha[6] == null ? "" : linha[6].toString());
            txtDias.setText((String)linha[7] == null ? "" : linha[7].toString());
            // The currency text is stripped so the amount field holds only the number that the key
            // filter and validateAll accept.
            txtRemuneracao.setText((String)linha[8] == null ? "" : Utils.removeCurrency(linha[8].toString()));
            
            // Resolves the beneficiary id from the name and birth date as they now stand in the
            // fields.
            idBeneficiario = SearchDataModel.getIdBeneficiario(txtNome.getText(), txtDataNasc.getText());
        }
        catch(Exception e){}
    }
    
    /**
     * Cells come out in the order that setLinha reads. The nature is given as its code string, and
     * the amount is re-suffixed through Utils.addCurrency with the euro flag. Returns null when
     * cancelled, or when a null selection makes toString throw.
     */
    public Object[] getLinha()
    {
        if(wasCanceled)
            return null;
        
        try
        {
            return new Object[] { txtNumBenef.getText(),
            txtNome.getText(),
            txtDataNasc.getText(),
            cbNumContrib.getSelectedItem().toString(),
            txtMesRef.getText(),
            ((Natureza)cbNatureza.getSelectedItem()).getNatureza(),
            cbSinal.getSelectedItem().toString(),
            txtDias.getText(),
            Utils.addCurrency(txtRemuneracao.getText(), euro)
            };
        }
        catch(Exception ex)
        {
            return null;
        }
    }
    
    
    
    
    /**
     * The generic message is set first, so every false return carries it. The name is only checked
     * for null here; validateAll rejects a blank name.
     */
    private boolean isAllPopulated()
    {
        mensagemErro = "Preencha os campos obrigat\u00f3rios";
        
        if(txtNumBenef.getText()==null
        || txtNumBenef.getText().length() == 0
        || txtNome.getText()==null
        || txtDataNasc.getText()==null
        || txtDataNasc.getText().length() == 0
        || cbNumContrib.getSelectedItem()==null
        || cbNumContrib.getSelectedItem().toString().length()==0
        || txtMesRef.getText()==null
        || txtMesRef.getText().length() == 0
        || cbNatureza.getSelectedItem()==null
        || cbNatureza.getSelectedItem().toString().length()==0
        || cbSinal.getSelectedItem()==null
        || cbSinal.getSelectedItem().toString().length()==0
        || txtDias.getText()==null
        || txtDias.getText().length()==0
        || txtRemuneracao.getText()==null
        || txtRemuneracao.getText().length()==0
        )
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Runs the checks in a fixed order and stops at the first failure, setting mensagemErro and
     * usually focusing and selecting the field at fault. It rewrites fields as it goes, so a late
     * failure leaves earlier fields already normalised. The NISS conversion comes before the
     * duplicate and stored-line checks, so those checks compare the 11-digit form.
     */
    private boolean validateAll()
    {
        if(!Utils.isNumeric(txtNumBenef.getText()))
        {
            txtNumBenef.requestFocus();
            txtNumBenef.selectAll();
            mensagemErro = "O NISS P. Singular indicado n\u00e3o \u00e9 v\u00e1lido.";
            return false;
        }
        
        if(Long.valueOf(txtNumBenef.getText())<0){
            mensagemErro = "O NISS P. Singular indicado n\u00e3o \u00e9 v\u00e1lido.";
            return false;
        }
        
        if(txtNumBenef.getText().length()!=Constants.NISS_SIZE && txtNumBenef.getText().length()!=9){
            txtNumBenef.requestFocus();
            txtNumBenef.selectAll();
            mensagemErro = "O NISS P. Singular deve ter 11 ou 9 d\u00edgitos.";
            return false;
        }
        
        this.txtNumBenef.setSelectionEnd(0);
        
        // Only full-length numbers are checked with SocialSecurityNumber.validateNumber; 9-digit
        // numbers pass straight to conversion.
        if(txtNumBenef.getText().length() == Constants.NISS_SIZE)
        {
            if(!SocialSecurityNumber.validateNumber(Long.parseLong(this.txtNumBenef.getText())))
            {
                this.txtNome.requestFocus();
                this.txtNome.selectAll();
                this.mensagemErro = "O NISS P. Singular indicado \u00e9 inv\u00e1lido.";
                return false;
            }
        }
        
        // A 9-digit number is rewritten by Utils.updateBeneficiarioFrom9To11, and a warning is
        // queued for display after a successful confirm.
        if(txtNumBenef.getText().length()==9)
        {
            txtNumBenef.setText(Utils.updateBeneficiarioFrom9To11(txtNumBenef.getText()));
            this.mensagemAviso = "O Antigo N.\u00ba Benifici\u00e1rio de 9 digitos foi convertido para um novo NISS P. Singular de 11 d\u00edgitos.";
        }
        if(txtNome.getText().trim().length() == 0)
        {
            txtNome.requestFocus();
            txtNome.selectAll();
            mensagemErro = "O Nome inserido n\u00e3o \u00e9 v\u00e1lido.";
            return false;
        }
        
        // Days get the same one-decimal normalisation and 30-day cap as txtDiasFocusLost, without
        // the base-pay prefill.
        if(!Utils.isFloat(txtDias.getText()))
        {
            txtDias.requestFocus();
            txtDias.selectAll();
            mensagemErro = "A indica\u00e7\u00e3o dos dias de trabalho dever\u00e1 ser num\u00e9rica e com uma casa decimal.";
            return false;
        }
        else
        {
            String aux = Utils.toAbsolut(txtDias.getText(),1);
            try
            {
                Double dias = new Double(aux);
                if(dias.floatValue()>30)
                    aux = "30.0";
            }
            catch(Exception ex)
            {
                aux = "30.0";
            }
            txtDias.setText(aux);
            txtDias.setSelectionEnd(0);
        }
        
        // PTE amounts must be whole numbers of at most 9 characters after normalisation and must
        // not be "0"; the key filter uses the same limit of 9.
        if(lblMoeda.getText().equals("PTE"))
        {
            if(!Utils.isNumeric(txtRemuneracao.getText()))
            {
                txtRemuneracao.requestFocus();
                txtRemuneracao.selectAll();
                mensagemErro = "A remunera\u00e7\u00e3o dever\u00e1  ter nove d\u00edgitos e n\u00e3o devem existir casas decimais.";
                return false;
            }
            
            txtRemuneracao.setText(Utils.toAbsolut(txtRemuneracao.getText(), 0));
            
            if(txtRemuneracao.getText().length()>9)
            {
                mensagemErro = "A remunera\u00e7\u00e3o dever\u00e1  ter nove d\u00edgitos e n\u00e3o devem existir casas decimais.";
                return false;
            }
            
            if(txtRemuneracao.getText().equals("0"))
            {
                mensagemErro = "A remunera\u00e7\u00e3o indicada a Zero, n\u00e3o \u00e9 v\u00e1lida.";
                return false;
            }
            
            txtRemuneracao.setSelectionEnd(0);
        }
        
        else
        {
            // Other currencies need two decimals, at most 10 characters after normalisation, and
            // must not normalise to "0.00"; the key filter uses the same limit of 10.
            if(!Utils.isFloat(txtRemuneracao.getText()))
            {
                txtRemuneracao.requestFocus();
                txtRemuneracao.selectAll();
                
                mensagemErro = "A remunera\u00e7\u00e3o deve ser um valor num\u00e9rico com duas casas decimais.";
                return false;
            }
            
            txtRemuneracao.setText(Utils.toAbsolut(txtRemuneracao.getText(), 2));
            
            if(txtRemuneracao.getText().length()>10)
            {
                mensagemErro = "A remunera\u00e7\u00e3o deve ser um valor num\u00e9rico com duas casas decimais.";
                return false;
            }
            
            if(txtRemuneracao.getText().equals("0.00"))
            {
                mensagemErro = "A remunera\u00e7\u00e3o indicada a Zero, n\u00e3o \u00e9 v\u00e1lida.";
                return false;
            }
            
            txtRemuneracao.setSelectionEnd(0);
        }
        
        if(!Utils.isMonthYearDate(txtMesRef.getText()))
        {
            txtMesRef.requestFocus();
            txtMesRef.selectAll();
            mensagemErro = "O m\u00eas de refer\u00eancia indicado n\u00e3o \u00e9 v\u00e1lido.\nDever\u00e1 indicar o ano e o m\u00eas: AAAA/MM.";
            return false;
        }
        
        else
            txtMesRef.setText(Utils.toValidMonthYearDate(txtMesRef.getText(), "/"));
        
        // The first four characters are read as the year, which relies on the normalised yyyy/MM
        // layout; a year of 1900 or earlier is rejected.
        if(Integer.parseInt(txtMesRef.getText().substring(0,4)) <=1900)
        {
            mensagemErro = "O m\u00eas de refer\u00eancia dever\u00e1 ser posterior ao ano de 1900.";
            return false;
        }
        txtMesRef.setSelectionEnd(0);
        
        if(!Utils.isDayMonthYearDate(txtDataNasc.getText()))
        {
            txtDataNasc.requestFocus();
            txtDataNasc.selectAll();
            mensagemErro = "A Data de Nascimento n\u00e3o \u00e9 v\u00e1lida.\nDever\u00e1 indicar o ano, o m\u00eas e o dia: AAAA/MM/DD";
            return false;
        }
        else
            txtDataNasc.setText(Utils.toValidDayMonthYearDate(txtDataNasc.getText(), "/"));
        
        // Same year rule for the birth date, read from the normalised yyyy/MM/dd text.
        if(Integer.parseInt(txtDataNasc.getText().substring(0,4)) <=1900)
        {
            mensagemErro = "A Data de Nascimento dever\u00e1 ser posterior ao ano de 1900.";
            return false;
        }
        
        // A negative result from Utils.compareDate against the current date rejects the birth
        // date.
        if(Utils.compareDate(Calendar.getInstance(),
        Utils.stringToDate(txtDataNasc.getText(), "yyyy/MM/dd"),
        2)<0)
        {
            txtDataNasc.requestFocus();
            txtDataNasc.selectAll();
            mensagemErro = "A Data de Nascimento deve ser inferior \u00e0 Data de Sistema.";
            return false;
        }
        
        // The birth date is compared with the declaration month, and then with the row's own
        // reference month, both parsed at month level.
        if(Utils.compareDate(dataReferencia,Utils.stringToDate(txtDataNasc.getText(), "yyyy/MM/dd"),1)<0)
        {
            txtDataNasc.requestFocus();
            txtDataNasc.selectAll();
            mensagemErro = "A Data de Nascimento deve ser anterior ao M\u00eas de Refer\u00eancia da Declara\u00e7\u00e3o.";
            mensagemErro+=Utils.dateToString(dataReferencia, "yyyy/MM");
            return false;
        }
        
        if(Utils.compareDate(Utils.stringToDate(txtMesRef.getText(),"yyyy/MM"), Utils.stringToDate(txtDataNasc.getText(), "yyyy/MM"), 1)<0)
        {
            txtDataNasc.requestFocus();
            txtDataNasc.selectAll();
            mensagemErro = "A Data de Nascimento deve ser anterior ao M\u00eas de Refer\u00eancia da Remunera\u00e7\u00e3o.";
            mensagemErro+=txtMesRef.getText();
            return false;
        }
        else
            
            txtDataNasc.setSelectionEnd(0);
        
        // The row's reference month must not be later than the declaration month.
        if(Utils.compareDate(Utils.stringToDate(txtMesRef.getText(),"yyyy/MM"), dataReferencia, 1)>0)
        {
            mensagemErro = "O M\u00eas de Refer\u00eancia deve ser anterior ou igual \u00e0 Data da declara\u00e7\u00e3o.";
            mensagemErro+=Utils.dateToString(dataReferencia, "yyyy/MM");
            return false;
        }
        
        // Text comparison with "0.0" depends on the one-decimal normalisation above. Nature codes
        // in the first list need zero days, and " P", " I", " 2" and " 0" need nonzero days; any
        // other code accepts either. For example, " C" with "15.0" or " P" with "0.0" is rejected.
        if(!txtDias.getText().equals("0.0")
        &&
        (
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" C") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" F") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" N") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" X") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" 1") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" 6") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" 8") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" A") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" B") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" D") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" M") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" O") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" R") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" S") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" T") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" H") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" 9")
        )
        )
        {
            mensagemErro = "N\u00e3o \u00e9 compat\u00edvel o n\u00famero de dias com o c\u00f3digo natureza escolhido.";
            return false;
        }
        else if(txtDias.getText().equals("0.0")
        && (((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" P") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" I") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" 2") ||
        ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(" 0"))
        )
        {
            mensagemErro = "N\u00e3o \u00e9 compat\u00edvel o n\u00famero de dias com o c\u00f3digo natureza escolhido.";
            return false;
        }
        
        // Another row with the same NISS, establishment, reference month and nature code is a
        // duplicate; posEdit keeps the edited row from matching itself.
        if (this.tabela != null)
        {
            for(int i=0; i<tabela.getRowCount(); i++)
            {
                if(i!= posEdit && txtNumBenef.getText().equals(tabela.getValueAt(i, 0))
                && cbNumContrib.getSelectedItem().equals(tabela.getValueAt(i, 3))
                && txtMesRef.getText().equals(tabela.getValueAt(i, 4))
                && ((Natureza)cbNatureza.getSelectedItem()).getNatureza().equals(tabela.getValueAt(i, 5)))
                {
                    mensagemErro = "J\u00e1 existe uma remunera\u00e7\u00e3o com o c\u00f3digo natureza indicado, \npara a Pessoa Singular/Estabelecimento!";
                    return false;
                }
            }
        }
        
        // An age below Constants.MIN_IDADE_CONTRIBUITE years only shows a warning; validation goes
        // on and can still succeed.
        Calendar idadeValida = Calendar.getInstance();
        idadeValida.add(Calendar.YEAR, -Constants.MIN_IDADE_CONTRIBUITE);
        if(Utils.compareDate(idadeValida,
        Utils.stringToDate(txtDataNasc.getText(), "yyyy/MM/dd"),
        2)<0)
        {
            txtDataNasc.requestFocus();
            txtDataNasc.selectAll();
            
            OfflineApplication.mostraMensagemAviso(this,
            "A Pessoa Singular tem menos de 16 anos.",
            "Aviso");
        }
        
        // The sign selection decides whether the amount and days are passed as typed or with a
        // leading minus, so the stored-line scan compares signed values.
        int result = validateExistingLine(this.entidade,
        this.txtNumBenef.getText(),
        this.txtDataNasc.getText(),
        this.dataReferencia,
        this.txtMesRef.getText(),
        ((Natureza)this.cbNatureza.getSelectedItem()).getNatureza(),
        (String)cbSinal.getSelectedItem()=="+"?new Float(txtRemuneracao.getText())
        :new Float("-"+txtRemuneracao.getText()),
        (String)cbSinal.getSelectedItem()=="+"?new Float(txtDias.getText())
        :new Float("-"+txtDias.getText()),
        taxa,
        (String)cbNumContrib.getSelectedItem(),
        this.viaFormularioEditado,
        txtNome.getText());
        
        // Both outcomes from the stored-line scan map to message constants from Mensagens;
        // VALIDACAO_OK passes.
        if(result == VALIDACAO_ERRO)
        {
            mensagemErro = Mensagens.LINHA_REMUNERACA_EXISTENTE;
            return false;
        }
        
        else if(result == VALIDACAO_ERRO_DIAS)
        {
            mensagemErro = Mensagens.LINHA_REMUNERACA_EXISTENTE_DIAS;
            return false;
        }
        return true;
    }
    
    /**
     * Walks declarations, then forms, sheets and R2 lines of the entity. It compares the new line
     * with stored lines for the same person, reference month and nature inside the entity's sheets
     * for the given establishment and rate. An identical amount and day count returns
     * VALIDACAO_ERRO. Otherwise the stored days are added to a running total, and a total outside
     * plus or minus 30 returns VALIDACAO_ERRO_DIAS.
     */
    public static int validateExistingLine(Entidade ent,
    String benef,
    String dataNasc,
    Calendar dataRef,
    String mesRef,
    String natureza,
    Float remuneracao,
    Float dias,
    Float taxa,
    String codEsta,
    int via,
    String nome)
    {
        Declaracao d;
        Formulario form;
        Folha folha;
        R2 r2;
        
        int sizeForms;
        int forms;
        int sizeDecs;
        int linhasSize;
        
        ArrayList r2s;
        ArrayList folhas;
        ArrayList decs;
        
        decs = ent.getDeclaracoes();
        sizeDecs = decs.size();
        
        // The counter starts with the new line's days and is never reset between declarations, so
        // it totals the matches across all declarations scanned so far.
        float daysCounter = dias.floatValue();
        
        for(int i=0; i<sizeDecs; i++)
        {
            d = (Declaracao)decs.get(i);
            forms = d.getFormulariosListSize();
            
            for(int j=0; j<forms; j++)
            {
                form = d.getFormulario(0,j);
                
                // forms with the same reference month, rate and via are skipped
                if(!((Utils.compareDate(d.getMesReferencia(), dataRef, 1))==0
                && form.getTaxa().equals(taxa) && form.getVia() == via))
                {
                    folhas = form.getFolhas();
                    sizeForms = folhas.size();
                    for(int k=0; k< sizeForms; k++)
                    {
                        folha = (Folha)folhas.get(k);
                        // A sheet is compared only when its employer NISS, establishment code and
                        // form rate all match the current ones.
                        if(folha.getHeader().getNissEE().equals(ent.getNissEE().toString())
                        && folha.getHeader().getCodEstab().equals(codEsta)
                        && taxa.equals(form.getTaxa()))
                        {
                            r2s = folha.getLinhas();
                            linhasSize = r2s.size();
                            for(int m=0; m< linhasSize; m++)
                            {
                                r2 = (R2)r2s.get(m);
                                // A stored line matches on NISS, on the reference month as
                                // converted by Utils.toSimpleDate, and on nature code.
                                if(benef.equals(r2.getNissPS())
                                && Utils.toSimpleDate(mesRef, 1).equals(r2.getMRefRem())
                                && natureza.equals(r2.getNatRem()))
                                {
                                    float valor;
                                    float diasR2;
                                    // Stored values are signed fixed-point text: with sign char
                                    // '-' and DiasTrb "150", diasR2 is -15.0, and ValRem "12345"
                                    // with sign '+' gives 123.45.
                                    valor = Float.parseFloat(String.valueOf(r2.getSinDia()) + r2.getValRem()) / 100f;
                                    diasR2 = Float.parseFloat(String.valueOf(r2.getSinDia()) + r2.getDiasTrb()) / 10f;
                                    // Exact float equality of both the amount and the days marks
                                    // the line as already present.
                                    if(remuneracao.floatValue() == valor
                                    && dias.floatValue() == diasR2)
                                    
                                        return VALIDACAO_ERRO;
                                    // Non-identical matches add their days; for example, 20 new
                                    // days plus a stored 15.0 gives 35, which fails the check
                                    // after the current declaration.
                                    daysCounter+=diasR2;
                                }
                            }
                        }
                    }
                }
            }
            // Checked once per declaration, after all its forms have been scanned.
            if( daysCounter > 30f || daysCounter < -30f)
                return VALIDACAO_ERRO_DIAS;
        }
        return VALIDACAO_OK;
    }
    
    /**
     * When text is selected, every key is accepted, since typing replaces the selection. Otherwise
     * Utils.isValidNumBenefKey judges the typed character against the current text, and a rejected
     * key is consumed.
     */
    private void numBenefKeyTyped(KeyEvent evt)
    {
        if(this.txtNumBenef.getSelectedText()!=null)
            return;
        
        if(!Utils.isValidNumBenefKey(KeyEvent.getKeyText(evt.getKeyChar()),
        this.txtNumBenef.getText()))
            evt.consume();
    }
    
    /**
     * The character limits of 9 for PTE and 10 otherwise match the length limits that validateAll
     * applies after normalisation.
     */
    private void remuneracaoKeyTyped(KeyEvent evt)
    {
        
        if(this.txtRemuneracao.getSelectedText()!=null)
            return;
        if(this.lblMoeda.getText().equals("PTE"))
        {
            if(!Utils.isValidNumericKey(KeyEvent.getKeyText(evt.getKeyChar()),
            this.txtRemuneracao.getText(), 9))
                evt.consume();
        }
        
        else
        {
            if(!Utils.isValidFloatEuroKey(KeyEvent.getKeyText(evt.getKeyChar()),
            this.txtRemuneracao.getText(), 10))
                evt.consume();
        }
    }
    
    /**
     * Days accept at most 4 characters of float input, enough for values such as "30.0".
     */
    private void diasKeyTyped(KeyEvent evt)
    {
        
        if(this.txtDias.getSelectedText()!=null)
            return;
        if(!Utils.isValidFloatKey(KeyEvent.getKeyText(evt.getKeyChar()), this.txtDias.getText(), 4))
            evt.consume();
    }
    
    /**
     * The name is limited to Constants.TAMANHO_NOME_BENEFICIARIO characters; a selection bypasses
     * the limit, because typing replaces it.
     */
    private void nomeKeyTyped(KeyEvent evt)
    {
        if(this.txtNome.getSelectedText()!=null)
            return;
        if(!Utils.isValidSizeKeyPressed(KeyEvent.getKeyText(evt.getKeyChar()), this.txtNome.getText(), Constants.TAMANHO_NOME_BENEFICIARIO))
            evt.consume();
    }
    
    
    public void setIdBeneficiario(long id)
    {
        idBeneficiario = id;
    }
    
    /**
     * Replaces the label set by init, which also switches between the PTE and non-PTE checks; the
     * euro flag used by getLinha keeps the value init gave it.
     */
    public void setMoeda(String moeda)
    {
        this.lblMoeda.setText(moeda);
    }
    
    public long getIdBeneficiario()
    {
        return idBeneficiario;
    }
    
    /**
     * Needs to be set before confirm for validateExistingLine to skip the form being edited.
     */
    public void setViaFormularioEditado(int viaFormularioEditado)
    {
        this.viaFormularioEditado = viaFormularioEditado;
    }
    
    public int getViaFormularioEditado()
    {
        return viaFormularioEditado;
    }
    

    /**
     * init reads this flag, so it only locks the establishment combo when set before init runs.
     */
    public void setCriarNova(boolean criarNova) {
        this.criarNova = criarNova;
    }
    
    public boolean isCriarNova() {
        return criarNova;
    }
}
