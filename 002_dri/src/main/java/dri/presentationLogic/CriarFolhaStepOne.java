package dri.presentationLogic;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * First wizard step: choose between creating a new folha or basing it on an earlier one.
 */
public class CriarFolhaStepOne extends javax.swing.JPanel {

	/** Group of radio-buttons begin alternative choices to create folha */
	private ButtonGroup buttonGroup;

	private JPanel pnlPrincipal;

	/** Radio-button to create new folha */
	private JRadioButton radCriarNovo;

	/** Radio-button to create new folha based on older */
	private JRadioButton radCriarBaseExistente;

	/**
	 * The group is filled after initComponents, since the radio buttons exist only from then on;
	 * it keeps at most one of the two selected.
	 */
	public CriarFolhaStepOne() {
		initComponents();
		buttonGroup = new ButtonGroup();
		buttonGroup.add(radCriarBaseExistente);
		buttonGroup.add(radCriarNovo);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		pnlPrincipal = new JPanel();
		radCriarNovo = new JRadioButton();
		radCriarBaseExistente = new JRadioButton();

		setLayout(null);

		setName("");
		setFont(new Font("SansSerif", 0, 11));
		pnlPrincipal.setLayout(null);

		pnlPrincipal.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Método de Criação", 4, 2, new java.awt.Font("SansSerif", 0, 11), java.awt.Color.black));
		pnlPrincipal.setName("nulldfggdg");
		pnlPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11));
        
		// New folha is the default choice.
		radCriarNovo.setSelected(true);
		radCriarNovo.setFont(new java.awt.Font("SansSerif", 0, 11));
		radCriarNovo.setText("Criar nova folha de remunerações");
		pnlPrincipal.add(radCriarNovo);

		radCriarNovo.setBounds(23, 25, 230, 15);

		radCriarBaseExistente.setFont(new java.awt.Font("SansSerif", 0, 11));
		radCriarBaseExistente.setText("Criar folha de remunerações com base em folha elaborada anteriormente");
		pnlPrincipal.add(radCriarBaseExistente);

		radCriarBaseExistente.setBounds(23, 55, 430, 15);

		this.add(pnlPrincipal);
		pnlPrincipal.setBounds(25, 30, 460, 100);
	}
    
	/**
	 * @return Returns the radCriarNovo.
	 */
	public JRadioButton getRadCriarNovo() {
		return radCriarNovo;
	}

	/**
	 * @param radCriarNovo The radCriarNovo to set.
	 */
	public void setRadCriarNovo(JRadioButton radCriarNovo) {
		this.radCriarNovo = radCriarNovo;
	}
    
	/**
	 * @return Returns the radCriarBaseExistente.
	 */
	public JRadioButton getRadCriarBaseExistente() {
		return radCriarBaseExistente;
	}

	/**
	 * @param radCriarBaseExistente The radCriarBaseExistente to set.
	 */
	public void setRadCriarBaseExistente(JRadioButton radCriarBaseExistente) {
		this.radCriarBaseExistente = radCriarBaseExistente;
	}

}
