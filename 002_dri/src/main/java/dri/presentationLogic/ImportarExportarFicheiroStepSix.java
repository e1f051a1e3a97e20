/*
 * Panel that shows a report in a line-wrapping text area inside a scroll pane, placed at fixed
 * pixel positions because the layout is null. Callers fill or read the text through the getters.
 */
package dri.presentationLogic;

public class ImportarExportarFicheiroStepSix extends javax.swing.JPanel 
{
        
    /** Creates new form ImportarExportarFicheiroStepSix */
    public ImportarExportarFicheiroStepSix() 
    {
        initComponents();

    }
    
    /**
     * Builds the scroll pane and text area. With no layout manager, each component needs setBounds
     * or it stays invisible at zero size.
     */
    private void initComponents() 
    {//GEN-BEGIN:initComponents
        sclReport = new javax.swing.JScrollPane();
        txtReport = new javax.swing.JTextArea();

        setLayout(null);

        txtReport.setLineWrap(true);
        txtReport.setFont(new java.awt.Font("SansSerif", 0, 11));
        sclReport.setViewportView(txtReport);

        add(sclReport);
        sclReport.setBounds(13, 18, 470, 210);

    }//GEN-END:initComponents
    
  
    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JScrollPane sclReport;
    javax.swing.JTextArea txtReport;
    // End of variables declaration//GEN-END:variables
    
    public javax.swing.JScrollPane getSclReport() 
    {
        return sclReport;
    }
    
    public javax.swing.JTextArea getTxtReport() 
    {
        return txtReport;
    }
    
}
