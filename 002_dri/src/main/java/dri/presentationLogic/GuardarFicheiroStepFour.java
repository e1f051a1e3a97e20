package dri.presentationLogic;

import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Descreve a interface para apresentar em texto o relatário e mostrar ao utilizador que ficheiro será gerado.
 *
 */

public class GuardarFicheiroStepFour extends JPanel {
	// Variável de Interface
	JScrollPane sclReport;
	/**
	 * The wizard's caller reads and writes the report through getTxtReport, so this field must be
	 * created before any getter is used.
	 */
	JTextArea txtReport;
	
	 /** Cria uma nova tabela de exportação de declaração. */
 		    public GuardarFicheiroStepFour() {
			initComponents();
	    }

		    /** Este método inicizaliza os componentes do JPanel. */
		    private void initComponents() {
			sclReport = new JScrollPane();
			txtReport = new JTextArea();
			// The null layout means every child needs explicit bounds. Without the setBounds call
			// the scroll pane would have zero size and stay invisible.
			setLayout(null);
			// Line wrap keeps long report lines inside the 470-pixel-wide viewport, so no
			// horizontal scrollbar appears.
			txtReport.setLineWrap(true);
			txtReport.setFont(new Font("SansSerif", 0, 11));
			sclReport.setViewportView(txtReport);
			add(sclReport);
			sclReport.setBounds(13, 18, 470, 210);
	    }   	    

	/**
	 * @return Devolve JScrollPane.
	 */
	public JScrollPane getSclReport() {
		return sclReport;
	}

	/**
	 * @return Devolve JTextArea.
	 */
	public JTextArea getTxtReport() {
		return txtReport;
	}

}
