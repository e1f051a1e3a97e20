/*
 * Swing panel for the first step of a tax-file update. Two grouped radio buttons let the user
 * choose between importing a locally saved tax file and fetching the one held online, each with a
 * read-only explanation below it. Every component is placed with absolute bounds. Callers read the
 * chosen option through the two radio-button getters.
 */
package dri.presentationLogic;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class ActualizarTaxasStepOne extends JPanel{

	/**
	 * Groups the two radios, so selecting one clears the other.
	 */
	private ButtonGroup buttonGroup;
	private JRadioButton radImportarTaxasLocal;
	private JRadioButton radImportarTaxasOnline;
	private JTextArea txtDescTaxasLocais;
	private JTextArea txtDescTaxasOnline;
	
    public ActualizarTaxasStepOne() {
        initComponents();
    }

	private void initComponents() 
	{
        buttonGroup = new ButtonGroup();
        radImportarTaxasLocal = new JRadioButton();
        radImportarTaxasOnline = new JRadioButton();
        txtDescTaxasLocais = new JTextArea();
        txtDescTaxasOnline = new JTextArea();

        // With a null layout, every component depends on its setBounds call below; without one it
        // would have zero size and not show.
        setLayout(null);

        // Local import is preselected, so the group starts with a choice made.
        radImportarTaxasLocal.setSelected(true);
        // Style 1 is Font.BOLD for the options; the descriptions below use 0, which is plain.
        radImportarTaxasLocal.setFont(new Font("SansSerif", 1, 11));
        radImportarTaxasLocal.setText("Importar ficheiro de taxas guardado localmente");
        buttonGroup.add(radImportarTaxasLocal);
        add(radImportarTaxasLocal);
        radImportarTaxasLocal.setBounds(30, 30, 350, 24);

        radImportarTaxasOnline.setFont(new Font("SansSerif", 1, 11));
        radImportarTaxasOnline.setText("Importar ficheiro de taxas existente no site DRI");
        buttonGroup.add(radImportarTaxasOnline);
        add(radImportarTaxasOnline);
        radImportarTaxasOnline.setBounds(30, 120, 350, 24);

        txtDescTaxasLocais.setWrapStyleWord(true);
        txtDescTaxasLocais.setLineWrap(true);
        txtDescTaxasLocais.setEditable(false);
        txtDescTaxasLocais.setFont(new Font("SansSerif", 0, 11));
        txtDescTaxasLocais.setText("Permite importar para esta aplicação um ficheiro de taxas previamente guardado" +
         					" no computador ou em disquete. Esta opção é útil sempre que não seja possível aceder" + 
         					" directamente ao site DRI.");
        // Giving the non-editable text area the panel's background makes it read like a label
        // rather than an input.
        txtDescTaxasLocais.setBackground(getBackground());
        add(txtDescTaxasLocais);
        txtDescTaxasLocais.setBounds(45, 52, 380, 60);

        txtDescTaxasOnline.setWrapStyleWord(true);
        txtDescTaxasOnline.setLineWrap(true);
        txtDescTaxasOnline.setEditable(false);
        txtDescTaxasOnline.setFont(new Font("SansSerif", 0, 11));
        txtDescTaxasOnline.setText("Permite transferir para esta aplicação o ficheiro de taxas existente no site DRI." +
        					" Esta opção é útil quando esta aplicação está a funcionar num computador com acesso à Internet.");
        txtDescTaxasOnline.setBackground(getBackground());
        add(txtDescTaxasOnline);
        txtDescTaxasOnline.setBounds(45, 142, 380, 70);
	}
	
	public JRadioButton getRadImportarTaxasLocal(){
		return radImportarTaxasLocal;
	}
	public JRadioButton getRadImportarTaxasOnline(){
		return radImportarTaxasOnline;
	}
}
