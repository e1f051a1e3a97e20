package dri.presentationLogic;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Wizard step that shows report text in a scrollable, line-wrapped area.
 */
public class CriarFolhaStepSix extends JPanel {

	/** Scroll pane holding the report text of this step */
	JScrollPane sclReport;

	JTextArea txtReport;

	public CriarFolhaStepSix() {
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		sclReport = new JScrollPane();
		txtReport = new JTextArea();

		setLayout(null);

		// Wrapping lines avoids a horizontal scrollbar for long report lines.
		txtReport.setLineWrap(true);
		txtReport.setFont(new java.awt.Font("SansSerif", 0, 11));
		sclReport.setViewportView(txtReport);

		this.add(sclReport);
		sclReport.setBounds(13, 18, 470, 210);
	}

	/**
	 * Getter for property sclReport.
	 * 
	 * @return Value of property sclReport.
	 */
	public javax.swing.JScrollPane getSclReport() {
		return this.sclReport;
	}

	/**
	 * Getter for property txtReport.
	 * 
	 * @return Value of property txtReport.
	 */
	public javax.swing.JTextArea getTxtReport() {
		return this.txtReport;
	}

}
