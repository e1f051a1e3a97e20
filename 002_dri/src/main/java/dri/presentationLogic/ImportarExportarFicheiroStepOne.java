/*
 * Builds a panel of five mutually exclusive options: import rates locally, import rates online,
 * export declarations for the DRI site, export declarations, and recover a data archive.
 * initComponents creates and positions the buttons, and the constructor then joins all five into
 * one ButtonGroup. That order is needed because the group receives the button fields. Callers read
 * which option is chosen through the public fields or the getters.
 */
package dri.presentationLogic;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ImportarExportarFicheiroStepOne extends JPanel {
	//Variáveis de Interface
	private ButtonGroup buttonGroup;
	/**
	 * Public fields are set once in initComponents and are also returned unchanged by the getters.
	 */
	public JRadioButton  radImportarTaxasLocal;
	public JRadioButton radImportarTaxasOnline;
	public JRadioButton radExportarDeclaracao;
	public JRadioButton radExportarDeclaracaoZipped;
	public JRadioButton radRecuperarArquivo;
	
	/** Cria uma nova tabela para o utilizador poder escolher que tipo de importações e exportações querem efectuar */
	public ImportarExportarFicheiroStepOne() {
		initComponents();
		// Order of adding matters here. radImportarTaxasLocal, added third, is the first selected
		// button and becomes the group's selection. radImportarTaxasOnline, added fourth, is also
		// selected, so ButtonGroup.add deselects it. The panel therefore opens with only the local
		// import chosen.
		buttonGroup = new ButtonGroup();
		buttonGroup.add(radExportarDeclaracao);
		buttonGroup.add(radExportarDeclaracaoZipped);
		buttonGroup.add(radImportarTaxasLocal);
		buttonGroup.add(radImportarTaxasOnline);
		buttonGroup.add(radRecuperarArquivo);
	}
	
	// Este método inicizaliza os componentes do JPanel
	private void initComponents() {
		radImportarTaxasLocal = new JRadioButton();
		radImportarTaxasOnline = new JRadioButton();
		radExportarDeclaracao = new JRadioButton();
		radExportarDeclaracaoZipped = new JRadioButton();
		radRecuperarArquivo = new JRadioButton();
		// Null layout: the five rows are placed by hand, 30 pixels apart, from y=25 to y=145.
		setLayout(null);
		radImportarTaxasLocal.setSelected(true);
		radImportarTaxasLocal.setFont(new Font("SansSerif", 0, 11));
		radImportarTaxasLocal.setText("Importar Ficheiro de Taxas localmente");
		radImportarTaxasLocal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				radImportarTaxasLocalActionPerformed(evt);
			}
		});	
		add(radImportarTaxasLocal);
		radImportarTaxasLocal.setBounds(25, 25, 220, 20);
		// This preselection does not survive joining the group, as traced in the constructor.
		radImportarTaxasOnline.setSelected(true);
		radImportarTaxasOnline.setFont(new Font("SansSerif", 0, 11));
		radImportarTaxasOnline.setText("Importar Ficheiro de Taxas do Online");
		radImportarTaxasOnline.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				radImportarTaxasOnlineActionPerformed(evt);
			}
		});	
		add(radImportarTaxasOnline);
		radImportarTaxasOnline.setBounds(25, 55, 220, 20);
		
		// Given 260 pixels of width rather than the 220 of the other rows, to fit its longer
		// label.
		radExportarDeclaracaoZipped.setFont(new Font("SansSerif", 0, 11));
		radExportarDeclaracaoZipped.setText("Exportar Ficheiro de Declarações para o site DRI");
		radExportarDeclaracaoZipped.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Both export buttons share this handler, so it cannot tell the two apart without
				// checking evt.getSource().
				radExportarDeclaracaoActionPerformed(evt);
			}
		});		
		add(radExportarDeclaracaoZipped);
		radExportarDeclaracaoZipped.setBounds(25, 85, 260, 20);
		
		radExportarDeclaracao.setFont(new Font("SansSerif", 0, 11));
		radExportarDeclaracao.setText("Exportar Ficheiro de Declarações");
		radExportarDeclaracao.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				radExportarDeclaracaoActionPerformed(evt);
			}
		});		
		add(radExportarDeclaracao);
		radExportarDeclaracao.setBounds(25, 115, 220, 20);
		
		radRecuperarArquivo.setFont(new Font("SansSerif", 0, 11));
		radRecuperarArquivo.setText("Recuperar Arquivo de Dados");
		radRecuperarArquivo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				radRecuperarArquivoActionPerformed(evt);
			}
		});	
		add(radRecuperarArquivo);
		radRecuperarArquivo.setBounds(25, 145, 220, 20);	
	}
	
	/**
	 * Each option has a click handler, but the current choice is kept by the ButtonGroup rather
	 * than by these methods.
	 */
	private void radRecuperarArquivoActionPerformed(ActionEvent evt) {
	}
	
	/**Se a opção importar taxas localmente é escolhida.
     * @param evt
     */
	private void radImportarTaxasLocalActionPerformed(ActionEvent evt) {
	}
		
	private void radImportarTaxasOnlineActionPerformed(ActionEvent evt) {
	}
	
	private void radExportarDeclaracaoActionPerformed(ActionEvent evt) {
	}
	
	/**
	 * Lets a caller query the selected option as a ButtonModel from the group instead of testing
	 * the five buttons one by one.
	 */
	public ButtonGroup getButtonGroup() {
		return buttonGroup;
	}
	
	/**
	 * @return Devolve JRadioButton.
	 */
	public JRadioButton getRadExportarDeclaracao() {
		return radExportarDeclaracao;
	}
	
	/**
	 * @return Devolve JRadioButton.
	 */
	public JRadioButton getRadExportarDeclaracaoZipped() {
		return radExportarDeclaracaoZipped;
	}
	
	/**
	 * @return Devolve JRadioButton.
	 */
	public JRadioButton getRadImportarTaxasLocal() {
		return radImportarTaxasLocal;
	}
	
	/**
	 * @return Devolve JRadioButton.
	 */
	public JRadioButton getRadImportarTaxasOnline() {
		return radImportarTaxasOnline;
	}
		
	/**
	 * @return Devolve JRadioButton.
	 */
	public JRadioButton getRadRecuperarArquivo() {
		return radRecuperarArquivo;
	}
	
}
