package dri.presentationLogic;

import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Final step panel of entity creation: a read-only report area that callers fill through
 * getTxtReport.
 */
public class CriarEntidadeStepFour extends JPanel{

    /** Creates new panel */
    public CriarEntidadeStepFour() {
        initComponents();
    }

    JScrollPane sclReport;
	JTextArea txtReport;


    private void initComponents() {

    	sclReport = new javax.swing.JScrollPane();
    	txtReport = new javax.swing.JTextArea();

    	setLayout(null);

        // Line wrapping keeps long report lines inside the fixed 470 pixel wide scroll pane, so no
        // horizontal scrolling is needed.
        txtReport.setLineWrap(true);
        txtReport.setFont(new java.awt.Font("SansSerif", 0, 11));
        sclReport.setViewportView(txtReport);

        add(sclReport);
        sclReport.setBounds(13, 18, 470, 210);

    }

    /**
     * Permite aceder ao componente scroll que está dentro do painel
     */
    public javax.swing.JScrollPane getSclReport() {
       return sclReport;
    }

    /**
     * Permite aceder ao componente txtReport que está dentro do painel
     */
    public javax.swing.JTextArea getTxtReport() {
       return txtReport;
    }
}
