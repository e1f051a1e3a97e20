/*
 * Swing panel for an archive step that shows a scrollable, line-wrapped report area; callers write
 * into it through getTxtReport.
 */
package dri.presentationLogic;

import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

	public class ArquivarStepThree extends JPanel {
		JScrollPane sclReport;
		JTextArea txtReport;

	    public ArquivarStepThree() {
	        initComponents();
	    }

		private void initComponents() 
		{
	        sclReport = new JScrollPane();
	        txtReport = new JTextArea();
		
	        // Without a layout manager, only the explicit bounds give the scroll pane its size.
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
