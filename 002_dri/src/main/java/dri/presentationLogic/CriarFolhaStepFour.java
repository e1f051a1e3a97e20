/*
 * Wizard step panel that collects an establishment code, a reference month typed as year/month,
 * and a tax rate. init fills the establishment combo from the entity's contributors, and selecting
 * a code shows that contributor's district in the read-only area beside it. The month text is
 * normalized and, when valid, the tax combo is rebuilt from Taxas for that date, which happens on
 * focus loss through MesRefFocusListener, in refresh and in validaEcra. The entidade field set by
 * init is read by the selection handler, and selectedTax carries the tax choice across each
 * rebuild.
 */
package dri.presentationLogic;

import com.nb.gui.campo.MaskTextField;
import com.nb.gui.campo.validate.StringValidacao;
import com.nb.gui.util.value.StringValueModel;

import dri.businessLogic.Contribuinte;
import dri.businessLogic.Entidade;
import dri.businessLogic.Taxas;
import dri.businessLogic.Utils;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class CriarFolhaStepFour extends javax.swing.JPanel {

	private JLabel lblMesRef;
	/**
	 * Package-private so MesRefFocusListener can read the text and move the caret.
	 */
	MaskTextField txtMesRef;
	private JLabel lblCodigoTaxa;
	private JLabel lblContribuinte;
	private JTextArea txtDescEstabelecimento;
	private JLabel lblTaxa;
	private JLabel lblFormatoData;
	private JComboBox comboTaxa;
	private JComboBox comboEstabelecimento;

	/** Creates new form CriarFolhaStepFour */
	public CriarFolhaStepFour() {
		initComponents();
	}

	private void initComponents() {
		lblContribuinte = new JLabel();
		lblMesRef = new JLabel();
		txtMesRef = new MaskTextField();
		lblCodigoTaxa = new JLabel();
		lblTaxa = new JLabel();
		lblFormatoData = new JLabel();
		txtDescEstabelecimento = new JTextArea();

		comboTaxa = new JComboBox();
		comboEstabelecimento = new JComboBox();

		// With a null layout each component is placed only by its setBounds call, and one without
		// bounds stays zero-sized.
		setLayout(null);

		lblContribuinte.setText("Código de Estabelecimento");
		lblContribuinte.setForeground(Color.black);
		lblContribuinte.setFont(new java.awt.Font("SansSerif", 0, 11));
		this.add(lblContribuinte);
		lblContribuinte.setBounds(25, 25, 250, 20);
		comboEstabelecimento.setBounds(35, 45, 80, 20);
		this.add(comboEstabelecimento);

		lblMesRef.setText("Mês Referência da Folha de Remunerações");
		lblMesRef.setForeground(Color.black);
		lblMesRef.setFont(new java.awt.Font("SansSerif", 0, 11));
		this.add(lblMesRef);
		lblMesRef.setBounds(25, 70, 220, 20);

		lblFormatoData.setText("(AAAA/MM)");
		lblFormatoData.setForeground(Color.black);
		lblFormatoData.setFont(new java.awt.Font("SansSerif", 0, 11));
		this.add(lblFormatoData);
		lblFormatoData.setBounds(110, 90, 150, 20);
		this.add(txtMesRef);

		txtMesRef.setBounds(35, 90, 65, 20);
		StringValidacao sv = new StringValidacao();
		sv.setMask("@@@@/@@");
		// This placeholder must match the "____/__" string MesRefFocusListener compares against to
		// detect an empty field.
		sv.setPlaceHolderChars("____/__");
		sv.setAllowNull(false);
		txtMesRef.setValueModel(new StringValueModel());
		txtMesRef.setValidator(sv);

		lblCodigoTaxa.setText("Taxa:");
		lblCodigoTaxa.setForeground(Color.black);
		lblCodigoTaxa.setFont(new java.awt.Font("SansSerif", 0, 11));
		this.add(lblCodigoTaxa);
		lblCodigoTaxa.setBounds(25, 115, 180, 20);
		comboTaxa.setBounds(35, 135, 90, 20);
		this.add(comboTaxa);

		comboTaxa.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				comboTaxaItemStateChanged(evt);
			}
		});
		comboEstabelecimento
				.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						comboEstabelecimentoItemStateChanged(evt);
					}
				});
		// Losing focus calls onBlur, which refreshes the tax list for the typed month.
		txtMesRef.addFocusListener(new MesRefFocusListener(this));

		txtDescEstabelecimento.setEditable(false);
		txtDescEstabelecimento.setEnabled(false);
		this.add(txtDescEstabelecimento);
		txtDescEstabelecimento.setBounds(120, 45, 300, 20);

		// Font and border are copied from the month field so the read-only area matches the
		// editable fields.
		txtDescEstabelecimento.setFont(txtMesRef.getFont());
		txtDescEstabelecimento.setLineWrap(true);
		txtDescEstabelecimento.setBorder(txtMesRef.getBorder());

		lblTaxa.setForeground(Color.black);
		lblTaxa.setFont(new java.awt.Font("SansSerif", 1, 11));
		this.add(lblTaxa);
		lblTaxa.setBounds(100, 135, 50, 20);
		lblTaxa.setText("%");
	}

	/**
	 * Holds the tax combo selection while the combo is emptied and refilled, so it can be
	 * reselected.
	 */
	TaxElement selectedTax = null;
	/**
	 * Stays null until init receives an entity with a non-null contributor list.
	 */
	Entidade entidade = null;

	/**
	 * Getter for property lblCodigoTaxa.
	 * 
	 * @return Value of property lblCodigoTaxa.
	 */
	public javax.swing.JLabel getLblCodigoTaxa() {
		return lblCodigoTaxa;
	}

	/**
	 * Returns without change when the entity or its contributor list is null, keeping any earlier
	 * entity and combo items.
	 */
	public void init(Entidade entidade) {
		if (entidade == null || entidade.getContribuintes() == null)
			return;
		// Assigned before the combo is filled because adding the first item selects it, and the
		// selection handler then looks it up in this entity.
		this.entidade = entidade;

		this.comboEstabelecimento.removeAllItems();
		for (int i = 0; i < entidade.getContribuintes().size(); i++) {
			Contribuinte cont = (Contribuinte) entidade.getContribuintes()
					.get(i);
			// The selection handler formats codes the same way to find the contributor, so both
			// must use Utils.formatEstabelecimento.
			String codEstabelecimento = Utils.formatEstabelecimento(cont
					.getCodEstabelecimento().toString());
			this.comboEstabelecimento.addItem(codEstabelecimento);
		}
	}

	/**
	 * Getter for property lblMesRef.
	 * 
	 * @return Value of property lblMesRef.
	 */
	public javax.swing.JLabel getLblMesRef() {
		return lblMesRef;
	}

	/**
	 * Getter for property txtMesRef.
	 * 
	 * @return Value of property txtMesRef.
	 */
	public javax.swing.JTextField getTxtMesRef() {
		return txtMesRef;
	}

	/**
	 * Getter for property comboContribuinte.
	 * 
	 * @return Value of property comboContribuinte.
	 */
	public javax.swing.JComboBox getComboContribuinte() {
		return this.comboEstabelecimento;
	}

	/**
	 * Normalizes the month text first, then rebuilds the tax list only if the result is a valid
	 * month.
	 */
	public void refresh() {

		txtMesRef
				.setText(Utils.toValidMonthYearDate(txtMesRef.getText(), "/"));
		Taxas tx = new Taxas();
		if (Utils.isMonthYearDate(txtMesRef.getText())) {

			// Read before removeAllItems, which clears the combo's selection.
			selectedTax = (TaxElement) comboTaxa.getSelectedItem();

			comboTaxa.removeAllItems();
			// Parsing with "yyyy/MM" relies on the text already being normalized with a "/"
			// separator, e.g. "2004/03".
			TaxElement taxes[] = tx.getTaxaForCombo(Utils.stringToDate(
					txtMesRef.getText(), "yyyy/MM"));
			DefaultComboBoxModel model = (DefaultComboBoxModel) comboTaxa
					.getModel();
			for (int i = 0; i < taxes.length; i++) {
				model.addElement(taxes[i]);
			}

			if (selectedTax != null)
				comboTaxa.setSelectedItem(selectedTax);
		}

	}

	/**
	 * Selects the first tax whose value equals f. Float.equals compares exact values, so 23.0f
	 * matches only 23.0f, and no match leaves the selection unchanged.
	 */
	public void setSelectedItem(Float f) {
		int size = comboTaxa.getModel().getSize();
		for (int i = 0; i < size; i++) {
			TaxElement te = (TaxElement) comboTaxa.getModel().getElementAt(i);
			if (te.value.equals(f)) {
				comboTaxa.setSelectedIndex(i);
				return;
			}
		}
	}

	/**
	 * Ignores events from other components and empty text. Invalid text is left as typed, and the
	 * tax list is not touched.
	 */
	final void onBlur(FocusEvent evt) {
		if (!evt.getComponent().equals(txtMesRef)) {
			return;
		}

		if (txtMesRef.getText().length() == 0) {

			return;
		}

		if (Utils.isMonthYearDate(txtMesRef.getText())) {

			txtMesRef.setText(Utils.toValidMonthYearDate(txtMesRef.getText(),
					"/"));
			// Clears the highlighted selection left after replacing the text.
			txtMesRef.setSelectionEnd(0);
			Taxas tx = new Taxas();
			selectedTax = (TaxElement) comboTaxa.getSelectedItem();

			comboTaxa.removeAllItems();
			TaxElement taxes[] = tx.getTaxaForCombo(Utils.stringToDate(
					txtMesRef.getText(), "yyyy/MM"));
			DefaultComboBoxModel model = (DefaultComboBoxModel) comboTaxa
					.getModel();
			for (int i = 0; i < taxes.length; i++) {
				model.addElement(taxes[i]);
			}
			if (selectedTax != null)
				comboTaxa.setSelectedItem(selectedTax);

		}
	}

	/**
	 * Returns null when all checks pass, otherwise a message for the user. The order is: empty,
	 * format (with focus moved to the field), normalize, year after 1900, then rebuild the tax
	 * list.
	 */
	public String validaEcra() {
		String msg = null;

		if (this.txtMesRef.getText().length() == 0)
			return "Deverá indicar o ano e o mês: AAAA/MM.";

		if (!Utils.isMonthYearDate(this.txtMesRef.getText())) {
			this.txtMesRef.requestFocus();
			this.txtMesRef.selectAll();
			msg = "O mês de referência indicado não é válido.\nDeverá indicar o ano e o mês: AAAA/MM.";
			return msg;
		}

		this.txtMesRef.setText(Utils.toValidMonthYearDate(this.txtMesRef
				.getText(), "/"));
		// Takes the first four characters of the normalized text as the year: "1900/05" is
		// rejected and "1901/01" passes.
		if (Integer.parseInt(this.txtMesRef.getText().substring(0, 4)) <= 1900)
			return "O mês de referência deverá ser posterior ao ano de 1900.";

		this.txtMesRef.setSelectionEnd(0);
		try {
			if (Utils.isMonthYearDate(this.txtMesRef.getText())) {
				Taxas tx = new Taxas();
				this.selectedTax = (TaxElement) this.comboTaxa
						.getSelectedItem();

				this.comboTaxa.removeAllItems();
				TaxElement taxes[] = tx.getTaxaForCombo(Utils.stringToDate(
						this.txtMesRef.getText(), "yyyy/MM"));
				DefaultComboBoxModel model = (DefaultComboBoxModel) this.comboTaxa
						.getModel();
				for (int i = 0; i < taxes.length; i++) {
					model.addElement(taxes[i]);
				}
				if (this.selectedTax != null)
					this.comboTaxa.setSelectedItem(selectedTax);

			}
		} catch (Exception ex) {
			// Any failure while rebuilding the tax list moves focus to the establishment combo and
			// yields a generic error.
			this.comboEstabelecimento.requestFocus();
			msg = "Erro na validação dos campos.";
		}
		return msg;
	}

	/**
	 * Returns null when the combo has no items, otherwise the value of the selected TaxElement.
	 */
	public Float getSelectedTax() {
		if ((this.comboTaxa.getItemCount() > 0))
			return ((TaxElement) this.comboTaxa.getSelectedItem()).value;
		else
			return null;
	}

	private void comboTaxaItemStateChanged(java.awt.event.ItemEvent evt) {
		int evtCode = evt.getStateChange();
	}

	private void comboEstabelecimentoItemStateChanged(
			java.awt.event.ItemEvent evt) {

		// Acts only on SELECTED; the DESELECTED event fired for the previous item is ignored.
		if (evt.getStateChange() == ItemEvent.SELECTED) {

			String codEstabelecimento = null;
			String descEstabelecimento = "";

			// Exceptions, such as entidade still being null before init, are swallowed and leave
			// the description empty, so the area is cleared.
			try {

				codEstabelecimento = (String) evt.getItem();

				boolean found = false;
				// Stops at the first contributor whose formatted code matches, so with duplicate
				// codes the first one wins.
				for (int i = 0; !found
						&& i < entidade.getContribuintes().size(); i++) {
					Contribuinte cont = (Contribuinte) entidade
							.getContribuintes().get(i);
					String codEsta = Utils.formatEstabelecimento(cont
							.getCodEstabelecimento().toString());
					String descricao = cont.getDistrito();
					if (codEsta.equals(codEstabelecimento)) {
						descEstabelecimento = descricao;
						found = true;
					}
				}
			} catch (Exception ex) {
			}

			// A null or empty district clears the area instead of keeping the previous text.
			if (descEstabelecimento != null
					&& descEstabelecimento.length() != 0)
				this.txtDescEstabelecimento.setText(descEstabelecimento);
			else
				this.txtDescEstabelecimento.setText("");
		}
	}

	/**
	 * Getter for property comboTaxa.
	 * 
	 * @return Value of property comboTaxa.
	 */
	public javax.swing.JComboBox getComboTaxa() {
		return comboTaxa;
	}

	/**
	 * Getter for property txtDescEstabelecimento.
	 * 
	 * @return Value of property txtDescEstabelecimento.
	 */
	public javax.swing.JTextArea getTxtDescEstabelecimento() {
		return txtDescEstabelecimento;
	}

}
