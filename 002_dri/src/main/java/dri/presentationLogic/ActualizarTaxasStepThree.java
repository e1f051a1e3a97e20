/*
 * Swing panel for the tax-update step that shows a scrollable, line-wrapped report area. Callers
 * fill it through getTxtReport.
 */
package dri.presentationLogic;

import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ActualizarTaxasStepThree extends JPanel {
	JScrollPane sclReport;
	JTextArea txtReport;

    public ActualizarTaxasStepThree() {
        initComponents();
    }

	private void initComponents() 
	{
        sclReport = new JScrollPane();
        txtReport = new JTextArea();
	
        // With a null layout, the scroll pane's setBounds alone gives it its 470 by 210 size.
        setLayout(null);
        txtReport.setLineWrap(true);
        txtReport.setFont(new Font("SansSerif", 0, 11));
        sclReport.setViewportView(txtReport);

        add(sclReport);
        sclReport.setBounds(13, 18, 470, 210);
	}
	
	public JScrollPane getSclReport(){
		return sclReport;
	}
	public JTextArea getTxtReport(){
		return txtReport;
	}
}
