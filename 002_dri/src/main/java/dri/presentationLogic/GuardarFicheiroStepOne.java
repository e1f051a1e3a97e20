/*
 * Builds a panel where the user chooses one of two save formats: a protected format labelled
 * "Formato Cifrado" or plain text. Each radio button sits above a read-only text area describing
 * it, all placed at fixed pixel coordinates. The constructor must run initComponents before
 * building the ButtonGroup, because the group is filled with the buttons that method creates.
 * Callers read the choice through the public fields or the getters.
 */
package dri.presentationLogic;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 * Descreve a interface para  escolher qual os tipos de ficheiros a guardar.
 *
 */
public class GuardarFicheiroStepOne extends JPanel {
    /**
     * Holds both format buttons so that selecting one clears the other.
     */
    private ButtonGroup buttonGroup;	// Variáveis de interface.
    public JRadioButton radExportarDeclaracao;
    public JRadioButton radExportarDeclaracaoZipped;
	
    /** Cria uma nova tabela de guardar ficheiros. */
    public GuardarFicheiroStepOne() {
	// Must come first, because the two button fields are still null until initComponents assigns
	// them.
	initComponents();
	buttonGroup = new ButtonGroup();
	buttonGroup.add(radExportarDeclaracao);
	buttonGroup.add(radExportarDeclaracaoZipped);
    }
	
    /** Este método inicizaliza os componentes do JPanel. */
    private void initComponents() {
	radExportarDeclaracao = new JRadioButton();
	radExportarDeclaracaoZipped = new JRadioButton();
	JTextArea TextArea1ExportarDeclaracao = new JTextArea();
	JTextArea TextArea1ExportarDeclaracaoZipped = new JTextArea();
	
	// With a null layout every component is placed by setBounds, so moving one element means
	// recomputing the others' coordinates by hand.
	setLayout(null);
	
	radExportarDeclaracaoZipped.setFont(new Font("SansSerif", 1, 11));
	radExportarDeclaracaoZipped.setText("Formato Cifrado");
	// The protected format starts selected, so the panel opens with a choice already made.
	radExportarDeclaracaoZipped.setSelected(true);
	// Both buttons send clicks to the same handler. The exclusive selection comes from the
	// ButtonGroup, not from that handler.
	radExportarDeclaracaoZipped.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    radExportarDeclaracaoActionPerformed(evt);
		}
	    });
		
	add(radExportarDeclaracaoZipped);
		
	radExportarDeclaracaoZipped.setBounds(25, 30, 260, 20);
	// Copying the panel background and turning off editing makes the area read like a multi-line
	// label. Word wrap fits the long text into 360 by 80 pixels.
	TextArea1ExportarDeclaracaoZipped.setBackground(getBackground());
	TextArea1ExportarDeclaracaoZipped.setLineWrap(true);
	TextArea1ExportarDeclaracaoZipped.setWrapStyleWord(true);
	TextArea1ExportarDeclaracaoZipped.setEditable(false);
	TextArea1ExportarDeclaracaoZipped.setFont(new Font("SansSerif", 0, 11));
	TextArea1ExportarDeclaracaoZipped.setText("Guarda o ficheiro criado na aplicação num formato protegido e pronto para ser enviado. Poderá ser útil caso não exista acesso à Internet no computador onde o ficheiro é criado e seja necessário transportá-lo para outro computador.");
	TextArea1ExportarDeclaracaoZipped.setBounds(new Rectangle(40, 50, 360, 80));
	
	add(TextArea1ExportarDeclaracaoZipped);
	
	radExportarDeclaracao.setFont(new Font("SansSerif", 1, 11));
	radExportarDeclaracao.setText("Formato Texto");
	radExportarDeclaracao.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    radExportarDeclaracaoActionPerformed(evt);
		}
	    });
		
	add(radExportarDeclaracao);
	// Placed at y=140 so it starts just below the description above it, which spans y=50 to 130.
	radExportarDeclaracao.setBounds(25, 140, 260, 20);
	TextArea1ExportarDeclaracao.setBackground(getBackground());
	TextArea1ExportarDeclaracao.setEditable(false);
	TextArea1ExportarDeclaracao.setFont(new Font("SansSerif", 0, 11));
	TextArea1ExportarDeclaracao.setText("Guardar o ficheiro criado na aplicação em formato de texto.");
	TextArea1ExportarDeclaracao.setBounds(new Rectangle(40, 160, 360, 56));
	
	add(TextArea1ExportarDeclaracao);
	
    }
	
    /** Este método é chamado sempre que uma das opções de formato é assinalada.
     * @param evt
     */
    private void radExportarDeclaracaoActionPerformed(ActionEvent evt) {
    }
	
    /**
     * Exposes the group so a caller can ask which of the two buttons is selected.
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



}
