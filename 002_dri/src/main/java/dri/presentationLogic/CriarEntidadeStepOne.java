/*
 * Builds the first step of an entity-creation form: fields for NISS, NIF, name, company name,
 * address, postal code and locality, plus a currency combo, all placed at absolute coordinates.
 * Each text field filters characters in keyTyped and consumes any that Utils rejects, so the field
 * never inserts them; most fields also enforce a maximum length, which is skipped while text is
 * selected. The address area turns Tab into focus moves between the company-name and postal-code
 * fields. Two flags, set when those fields lose focus, make the next key typed in the address skip
 * its normal handling. Other code reads the entered values through the getters.
 */
package dri.presentationLogic;

import com.nb.gui.campo.MaskTextField;
import com.nb.gui.campo.validate.StringValidacao;
import com.nb.gui.util.value.StringValueModel;

import dri.businessLogic.FileOps;
import dri.businessLogic.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CriarEntidadeStepOne extends JPanel{

    public CriarEntidadeStepOne() {
        initComponents();
        // initComponents must run first because it creates comboMoeda and lblMoeda; EUR is added
        // first, so it becomes the selected item by default.
        comboMoeda.addItem("EUR");
        comboMoeda.addItem("PTE");

		//controlar mudança do Euro
		comboMoeda.setVisible(false);
		lblMoeda.setVisible(false);
		// Both currency controls are already hidden above, so the currency is never picked on
		// screen; when FileOps.isChanged2Euro is set, the combo is also disabled.
		if (FileOps.isChanged2Euro){
			comboMoeda.setEnabled(false);
		}
    }

    private JLabel lblNiss;
    private JLabel lblNif;
    private JLabel lblLocalidade;
    private JLabel lblRazaoSoc;
    private JLabel lblMorada;
    private JLabel lblNome;
    private JLabel lblCodPostal;
    private JLabel lblMoeda;
    private JTextField txtNif;
    private JTextField txtNissEE;
    private JTextField txtNome;
    private JTextField txtLocalidade;
	MaskTextField txtCodPostal;
    private JTextField txtRazaoSocial;
    private JComboBox comboMoeda;
    private JScrollPane sclMorada;
    private JTextArea txtMorada;

    private void initComponents() {

        lblNiss = new JLabel();
        lblNif = new JLabel();
        lblLocalidade = new JLabel();
        lblRazaoSoc = new JLabel();
        lblMorada = new JLabel();
        lblNome = new JLabel();
        lblCodPostal = new JLabel();
        lblMoeda = new JLabel();
        txtNissEE = new JTextField();
        txtNif = new JTextField();
        txtNome = new JTextField();
        txtLocalidade = new JTextField();
        txtCodPostal = new MaskTextField();
        txtRazaoSocial = new JTextField();
        comboMoeda = new JComboBox();
        sclMorada = new JScrollPane();
        txtMorada = new JTextArea();

        // Null layout: every component is positioned by the setBounds call next to its add.
        setLayout(null);

        lblNiss.setText("NISS:");
        lblNiss.setForeground(Color.black);
        lblNiss.setFont(new Font("SansSerif", Font.PLAIN, 11));
        add(lblNiss);
        lblNiss.setBounds(20, 20, 75, 20);

        lblNif.setText("NIF:");
        lblNif.setForeground(Color.black);
        lblNif.setFont(new Font("SansSerif", Font.PLAIN, 11));
        add(lblNif);
        lblNif.setBounds(20, 55, 75, 20);

        lblNome.setText("Nome:");
        lblNome.setForeground(Color.black);
        lblNome.setFont(new Font("SansSerif", Font.PLAIN, 11));
        add(lblNome);
        lblNome.setBounds(20, 90, 75, 20);

        lblRazaoSoc.setText("Razão Social:");
        lblRazaoSoc.setForeground(Color.black);
        lblRazaoSoc.setFont(new Font("SansSerif", Font.PLAIN, 11));
        add(lblRazaoSoc);
        lblRazaoSoc.setBounds(20, 125, 75, 20);

        lblMorada.setText("Morada:");
        lblMorada.setForeground(Color.black);
        lblMorada.setFont(new Font("SansSerif", Font.PLAIN, 11));
        add(lblMorada);
        lblMorada.setBounds(20, 155, 75, 20);

        lblLocalidade.setText("Localidade:");
        lblLocalidade.setForeground(Color.black);
        lblLocalidade.setFont(new Font("SansSerif", Font.PLAIN, 11));
        add(lblLocalidade);
        lblLocalidade.setBounds(175, 200, 70, 20);

        lblCodPostal.setText("Cód. Postal:");
        lblCodPostal.setForeground(Color.black);
        lblCodPostal.setFont(new Font("SansSerif", Font.PLAIN, 11));
        add(lblCodPostal);
        lblCodPostal.setBounds(20, 200, 75, 20);

        lblMoeda.setText("Moeda:");
        lblMoeda.setForeground(Color.black);
        lblMoeda.setFont(new Font("SansSerif", Font.PLAIN, 11));
        add(lblMoeda);
        lblMoeda.setBounds(20, 235, 75, 20);
        add(txtNissEE);
        txtNissEE.setBounds(100, 25, 94, 20);
        // Only keyTyped carries logic in these listeners; keyPressed and keyReleased are empty, so
        // the filtering applies to typed characters, not to navigation keys such as arrows.
        txtNissEE.addKeyListener(new java.awt.event.KeyListener() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNissEEKeyTyped(evt);
            }
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });

        add(txtNif);
        txtNif.setBounds(100, 60, 80, 20);
        txtNif.addKeyListener(new java.awt.event.KeyListener() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
            	txtNifKeyTyped(evt);
            }
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });

        add(txtNome);
        txtNome.setBounds(100, 95, 365, 20);
        txtNome.addKeyListener(new java.awt.event.KeyListener() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
				// A character refused by Utils.isValidKeyPressedNome is consumed, which stops the
				// field from inserting it; only accepted characters go on to the length check in
				// nomeKeyTyped.
				if (!Utils.isValidKeyPressedNome(evt.getKeyChar())){
					evt.consume();
				}
				else{
					nomeKeyTyped(evt);
				}
            }
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });

        add(txtRazaoSocial);
        txtRazaoSocial.setBounds(100, 125, 365, 20);
		// Records that focus left the company-name field; the address area's key listener reads
		// this flag and clears it.
		txtRazaoSocial.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent evt){
				lostFocusRazao = true;
			}
		});
        txtRazaoSocial.addKeyListener(new java.awt.event.KeyListener() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
				//validar o tecla pressionanda
				if (!Utils.isValidKeyPressedNome(evt.getKeyChar())){
					evt.consume();
					return;
				}

				//se houver algum texto selecionado permitir a operação
				if (txtRazaoSocial.getSelectedText() != null){
					// A typed character replaces the selection, so the length limit is not applied
					// in this case.
					return;
				}

				//bloquear caso ultrapasse tamanho máximo
				if (!Utils.isValidSizeKeyPressed(KeyEvent.getKeyText(evt.getKeyChar()), txtRazaoSocial.getText(), 66)){
					// The company-name limit is 66, judged by Utils.isValidSizeKeyPressed against
					// the current text.
					evt.consume();
				}
            }
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });

		// The address area copies the font, background and border of the single-line fields so it
		// looks like them inside its scroll pane.
		txtMorada.setFont(txtRazaoSocial.getFont());
        sclMorada.setViewportView(txtMorada);
		txtMorada.setBackground(txtNome.getBackground());
		sclMorada.setBorder(txtNif.getBorder());

        add(sclMorada);
        sclMorada.setBounds(100, 155, 365, 35);
		txtMorada.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent evt){
				//retirar todos os tabs do texto
				moradeFocusLost(evt);
			}
		});
        // With the tab size set to zero, any tab that gets in takes no width; tabs are stripped
        // anyway when focus leaves the area.
        txtMorada.setTabSize(0);
        txtMorada.addKeyListener(new java.awt.event.KeyListener() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
				//retirar qualquer seleção
				txtMorada.setSelectionEnd(0);

				//bloquear caso ultrapasse o tamanho máximo 1-44
				if ((lostFocusRazao == false) && (lostFocusCodigo == false)){
					//mudar o foco com o tab
					if (evt.getKeyChar() == '\t'){
						// Shift+Tab moves focus back to the company name and plain Tab moves it
						// forward to the postal code; the tab character is consumed, so the text
						// area never inserts it.
						if (evt.isShiftDown()){
							evt.consume();
							txtRazaoSocial.requestFocus();
							}
						else{
							evt.consume();
							txtCodPostal.requestFocus();
						}
						}else{
							//se houver algum texto selecionado permitir a operação
							if (txtMorada.getSelectedText() != null){
								return;
							}

							// The address limit is 44 characters, checked only when no text is
							// selected.
							if (!Utils.isValidSizeKeyPressed(KeyEvent.getKeyText(evt.getKeyChar()), txtMorada.getText(), 44)){
								evt.consume();
							}
						}
				}else{
					// The first key typed here after either flag was set takes this branch: a tab
					// is swallowed without moving focus, any other character is inserted without
					// the 44-character check, and both flags are cleared so later keys are handled
					// normally.
					if (evt.getKeyChar() == '\t'){
						evt.consume();
					}
					lostFocusRazao = false;
					lostFocusCodigo = false;
				}
            }
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });

        add(txtLocalidade);
        txtLocalidade.setBounds(240, 205, 225, 20);
        txtLocalidade.addKeyListener(new java.awt.event.KeyListener() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
				if (!Utils.isValidKeyPressedNome(evt.getKeyChar())){
					evt.consume();
				}
				else{
					localidadeKeyTyped(evt);
				}
			}
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });

		// The placeholder string follows the mask layout, so an untouched field reads exactly
		// "____-___", which the focusGained check below compares against.
		StringValidacao sv = new StringValidacao();
        sv.setMask("@@@@-@@@");
        sv.setPlaceHolderChars("____-___");
	    sv.setAllowNull(false);
	    txtCodPostal.setValueModel(new StringValueModel());
		txtCodPostal.setValidator(sv);

		add(txtCodPostal);
        txtCodPostal.setBounds(100, 205, 70, 20);
		txtCodPostal.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent evt){
				lostFocusCodigo = true;
			}

			public void focusGained(FocusEvent evt){
					// When the field holds only placeholders, the caret moves to position 0 so
					// typing fills the first slot rather than wherever the click landed.
					if (txtCodPostal.getText().equals("____-___")){
						txtCodPostal.setCaretPosition(0);
					}
			}
		});

        txtCodPostal.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        comboMoeda.setFont(new Font("SansSerif", Font.PLAIN, 11));
        add(comboMoeda);
        comboMoeda.setBounds(100, 235, 85, 20);
		comboMoeda.setBackground(txtNome.getBackground());

    }

	/**
	 * NIF keys are judged by Utils.isValidNifKey against the current text; a selection bypasses
	 * the check because the typed character replaces it.
	 */
	private void txtNifKeyTyped(KeyEvent evt){
		//se houver algum texto selecionado permitir a operação
		if (txtNif.getSelectedText() != null){
			return;
		}

		if (!Utils.isValidNifKey(KeyEvent.getKeyText(evt.getKeyChar()), txtNif.getText())){
			evt.consume();
		}
	}

	/**
	 * Same rule as the NIF field, using Utils.isValidNissKey on the NISS text.
	 */
	private void txtNissEEKeyTyped(KeyEvent evt){
		//se houver algum texto selecionado permitir a operação
		if (txtNissEE.getSelectedText() != null){
			return;
		}

		if (!Utils.isValidNissKey(KeyEvent.getKeyText(evt.getKeyChar()), txtNissEE.getText())){
			evt.consume();
		}
	}

	/**
     * bloquear caso ultrapasse tamanho máximo
	 * Parâmetros:
	 * @param evt
	 */
	private void nomeKeyTyped(KeyEvent evt){
		//se houver algum texto selecionado permitir a operação
		if (txtNome.getSelectedText() != null){
			return;
		}

		// The name limit is 160 characters.
		if (!Utils.isValidSizeKeyPressed(KeyEvent.getKeyText(evt.getKeyChar()), txtNome.getText(), 160)){
			evt.consume();
		}
	}

	/**
	 * These flags are shared between the focus listeners of txtRazaoSocial and txtCodPostal, which
	 * set them, and the address key listener, which reads and resets both; they stay true until
	 * the address area gets a typed key.
	 */
	boolean lostFocusRazao = false;
	boolean lostFocusCodigo = false;

	/**
     * bloquear caso ultrapasse tamanho máximo
	 * Parâmetros:
	 * @param evt
	 */
	private void localidadeKeyTyped(KeyEvent evt){

		//se houver algum texto selecionado permitir a operação
		if (txtLocalidade.getSelectedText() != null){
			return;
		}

		// The locality limit is 30 characters.
		if (!Utils.isValidSizeKeyPressed(KeyEvent.getKeyText(evt.getKeyChar()), txtLocalidade.getText(), 30)){
			evt.consume();
		}
	}


	/**
	 * The combo is hidden on screen, but callers can still read its selection, which is EUR unless
	 * changed in code.
	 */
	public JComboBox getComboMoeda() {
        return comboMoeda;
    }

    /**
     * @return lblCodPostal
     */
    public JLabel getLblCodPostal() {
        return lblCodPostal;
    }

    /**
     * @return lblLocalidade
     */
    public JLabel getLblLocalidade() {
        return lblLocalidade;
    }

    /**
     * @return lblMoeda
     */
    public JLabel getLblMoeda() {
        return lblMoeda;
    }

    /**
     * @return lblMorada
     */
    public JLabel getLblMorada() {
        return lblMorada;
    }

    /**
     * @return lblNiss
     */
    public JLabel getLblNiss() {
        return lblNiss;
    }

    /**
     * @return lblNif
     */
    public JLabel getLblNif() {
        return lblNif;
    }

    /**
     * @return lblNome
     */
    public JLabel getLblNome() {
       return lblNome;
    }

    /**
     * @return lblRazaoSoc
     */
    public JLabel getLblRazaoSoc() {
       return lblRazaoSoc;
    }

    public JScrollPane getSclMorada() {
        return sclMorada;
    }

    /**
     * The declared return type is JTextField, but the object is the MaskTextField that carries the
     * postal-code mask validator.
     */
    public JTextField getTxtCodPostal(){
        return txtCodPostal;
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

    public JTextField getTxtRazaoSocial() {
        return txtRazaoSocial;
    }

    public JTextField getTxtLocalidade() {
        return txtLocalidade;
    }

    public JTextField getTxtNome() {
        return txtNome;
    }

    /**
     * para terminado o multi lines é necessario retirar todos os \t
     */
	final void moradeFocusLost(FocusEvent evt) {
		StringBuffer sb = new java.lang.StringBuffer(getTxtMorada().getText());
		for (int i=0; i < sb.length(); i++){
			if (sb.charAt(i) == '\t'){
				// Deleting shifts the next character into index i, so i is decremented to examine
				// that index again; for example, "a\t\tb" loses both tabs and becomes "ab".
				sb.deleteCharAt(i);
				i--;
			}
		}
		// setText replaces the whole content on every focus loss, even when no tab was found.
		txtMorada.setText(sb.toString());
	}
}
