/*
 * Report panel that shows an HTML header followed by accumulated message text in a read-only
 * editor pane, and lets the user save it as an .html file or print it. Two StringBuffers hold the
 * content: header is rebuilt from scratch by either setHeader overload, and report grows with each
 * addMessage. renderReport joins header then report into the pane. addMessage calls it, but
 * setHeader does not, so a header only appears after the next render. Save and print both work
 * from what the pane currently shows, and clear empties both buffers and disables both buttons.
 */
package dri.presentationLogic;

import dri.businessLogic.Beneficiario;
import dri.businessLogic.Constants;
import dri.businessLogic.Contribuinte;
import dri.businessLogic.Entidade;
import dri.businessLogic.Folha;
import dri.businessLogic.Formulario;
import dri.businessLogic.R2;
import dri.businessLogic.Utils;
import dri.presentationLogic.print.JComponentPrintable;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ReportPanel extends javax.swing.JPanel 
{
    /** Creates new form ReportPanel */
    public ReportPanel() 
    {
        // The header buffer must exist before clear or setHeader run, because both call delete on
        // it.
        initComponents();
        //Cria a Str de buffer para input do cabeçalho do relatório
        header = new StringBuffer();
    }
    
   
   

    /**
     * Builds the editor pane, set to text/html so the buffers are rendered as HTML, plus the Save
     * and Print buttons at fixed positions.
     */
    private void initComponents() 
    {//GEN-BEGIN:initComponents
        scrlMain = new javax.swing.JScrollPane();
        txtReport = new javax.swing.JEditorPane();
        cmdSave = new javax.swing.JButton();
        cmdPrint = new javax.swing.JButton();

        setLayout(null);

        txtReport.setToolTipText("Relatório de Execução");
        txtReport.setEditable(false);
        txtReport.setContentType("text/html");
        scrlMain.setViewportView(txtReport);

        add(scrlMain);
        scrlMain.setBounds(15, 15, 470, 200);

        cmdSave.setToolTipText("Guardar o relatório de execução para um ficheiro de texto");
        cmdSave.setFont(new java.awt.Font("SansSerif", 0, 11));
        cmdSave.setText("Guardar Relatório");
        cmdSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });

        add(cmdSave);
        cmdSave.setBounds(210, 220, 140, 25);

        cmdPrint.setToolTipText("Imprimir o relatório de execução");
        cmdPrint.setFont(new java.awt.Font("SansSerif", 0, 11));
        cmdPrint.setText("Imprimir");
        cmdPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPrintActionPerformed(evt);
            }
        });

        add(cmdPrint);
        cmdPrint.setBounds(360, 220, 120, 25);

    }//GEN-END:initComponents

    
    private void cmdPrintActionPerformed(java.awt.event.ActionEvent evt) 
    {
        printText();
    }

    private void cmdSaveActionPerformed(java.awt.event.ActionEvent evt) 
    {
        saveToFile();
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane scrlMain;
    private javax.swing.JEditorPane txtReport;
    private javax.swing.JButton cmdSave;
    private javax.swing.JButton cmdPrint;
    // End of variables declaration//GEN-END:variables
    
    private StringBuffer header = null; /* Buffer do cabeçalho do relatório */
    /**
     * The 1500 passed in is only the starting capacity, not a limit. A StringBuffer grows past it
     * as messages are appended.
     */
    private StringBuffer report = new StringBuffer(MAX_REPORT_SIZE);
    /**
     * Print header title. When it is null, printText falls back to a default title.
     */
    private String printTitle = null;
    private static final int MAX_REPORT_SIZE=1500;
    private JFileChooser fileChooser;
    private String fileChooserTitle;
    
    public String getFileChooserTitle() 
    {
        return fileChooserTitle;
    }
    
    public void setFileChooserTitle(String newFileChooserTitle) 
    {
        fileChooserTitle = newFileChooserTitle;
    }
    
    /**
     * Null or empty text is ignored. Otherwise the text is appended exactly as given, with no HTML
     * escaping, both buttons are enabled, and the whole pane is re-rendered from header plus
     * report. A call with "<b>OK</b>" therefore shows bold text.
     */
    public void addMessage(String msg) 
    {
        if (msg != null && msg.length() != 0) 
        {
            setPrintEnabled(true);
            setSaveEnabled(true);
            report.append(msg);
            renderReport();
        }
    }
    
    public void setPrintVisible(boolean visible) 
    {
        this.cmdPrint.setVisible(visible);
    }
    
    public void setPrintEnabled(boolean enabled) 
    {
        this.cmdPrint.setEnabled(enabled);
    }
    
    public void setSaveVisible(boolean visible) 
    {
        this.cmdSave.setVisible(visible);
    }
    
    public void setSaveEnabled(boolean enabled) 
    {
        this.cmdSave.setEnabled(enabled);
    }
    
    /**
     * Clears the pane and both buffers and disables print and save. The next addMessage or
     * setHeader enables them again.
     */
    public void clear() 
    {
        this.txtReport.setText("");
        report.delete(0,report.length());
        header.delete(0,header.length());
        setPrintEnabled(false);
        setSaveEnabled(false);
    }
    
    /**
    * Adds a title message to the panel
    *
    * @param title message to be added to the panel
    */
    public void addTitleMessage(String title) 
    {
        addMessage(title);
    }
    
    /**
    * Adds a message to the panel
    *
    * @param message message to be added to the panel
    */
    public void addBoldMessage(String message) 
    {
        addMessage(message);
    }
    
    /**
    * Image support for the panel; currently does nothing.
    *
    * @param image image to be added to the panel
    */
    public void addImage(ImageIcon image) 
    {
    }
    
    // --------------------------
    // JavaBeans driven members
    // --------------------------
    
    private String reportToolTip;
    private String saveDialogTitle;
    private String filesDirectory;
    
    public String getReportToolTip() 
    {
        return reportToolTip;
    }
    
    public void setReportToolTip(String newReportToolTip) 
    {
        reportToolTip = newReportToolTip;
    }
    
    public String getSaveDialogTitle() 
    {
        return saveDialogTitle;
    }
    
    public void setSaveDialogTitle(String newSaveDialogTitle) 
    {
        saveDialogTitle = newSaveDialogTitle;
    }
    
    public String getFilesDirectory() 
    {
        return filesDirectory;
    }
    
    public void setFilesDirectory(String newFilesDirectory) 
    {
        filesDirectory = newFilesDirectory;
    }
    
    /**
     * Path chosen by the most recent successful save dialog.
     */
    private String fileName;
  
    
    /**
     * The chooser is built on the first call only. So the title and filesDirectory are read once,
     * and changing them later has no effect on this panel. It accepts only the .html filter. The
     * check for ".html" is case-sensitive: "C:\rel" becomes "C:\rel.html", while "rel.HTML"
     * becomes "rel.HTML.html". Returns null when the user cancels or closes the dialog.
     */
    private String getFileName() 
    {
        if (fileChooser == null) 
        {
            fileChooser = new JFileChooser();
            if (fileChooserTitle != null && fileChooserTitle.length() != 0) 
            {
                fileChooser.setDialogTitle(fileChooserTitle);
            }
            else 
            {
                fileChooser.setDialogTitle("Guardar relatório como...");
            }
            if (filesDirectory != null) 
            {
                fileChooser.setCurrentDirectory(new File(filesDirectory));
            }
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.setFileFilter(new ExtensionBasedFileFilter("html", "Formato Web (*.html)"));
        }
        
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) 
        {
            if (fileChooser.getSelectedFile().getAbsolutePath().endsWith(".html")) 
            {
                return fileChooser.getSelectedFile().getAbsolutePath();
            }
            else 
            {
                return fileChooser.getSelectedFile().getAbsolutePath() + ".html";
            }
        }
        else 
        {
            return null;
        }
    }
    
    
    
    private void saveToFile() 
    {
        fileName = getFileName();
        if (fileName == null) 
        {
            return;
        }
        // Writes the pane's text, which for an HTML editor pane is the markup, so the saved file
        // opens as a web page.
        createFile(fileName, txtReport.getText());
    }
    
    /**
     * Builds a JComponentPrintable around the editor pane, scaled to the page width. It adds a
     * header line at y=50 with the title and current date-time, and a footer line near the bottom
     * of the paper. It then shows the system print dialog. Cancelling the dialog prints nothing,
     * and a PrinterException is only written to standard error.
     */
    private void printText() 
    {
        try 
        {
            // set the page format
            PageFormat pageFormat = new PageFormat();
            
            //garantir que o scroll está no topo
            txtReport.scrollRectToVisible(new java.awt.Rectangle(0,0,100,100));
            
            // create our printable document
            JComponentPrintable document = new JComponentPrintable(txtReport, new PageFormat());
            document.scaleToFitX();
            
            // add a header to every page of the report
            Font font = new Font("arial", Font.PLAIN, 10);
            
            String dataHora = Utils.dateToString(new GregorianCalendar(), "yyyy/MM/dd HH:mm:ss");
            
            if (printTitle!=null)
            {
                document.addMessage(printTitle + " (" + dataHora + ")", 50, font);
            }                
            else
            {
                document.addMessage("Relatório de Execução" + " (" + dataHora + ")", 50, font);                
            }
                                
            // add a footer to every page of the report
            document.addMessage("Página {0} de {1}", (int)(pageFormat.getPaper().getHeight() - 5.0), font);
            
            // get a PrinterJob instance
            PrinterJob printerJob = PrinterJob.getPrinterJob();
            
            // set the document to print
            printerJob.setPageable(document);
            printerJob.setJobName("Impressão de Relatório - Aplicação DRI");
            
            // show a print dialog
            if (printerJob.printDialog()) 
            {
                // if ok, print the document to the printer
                printerJob.print();
            }
            
        } 
        catch (PrinterException e1) 
        {
            e1.printStackTrace();
        }
    }
    
    /**
    * Creates the specified file.
    */
    private void createFile(String file, String text) 
    {
        FileWriter fw = null;
        try 
        {
            File f = new File(file);
            if (f.exists()) 
            {
                if (JOptionPane.showConfirmDialog(this, "O Ficheiro " + file + " já existe. Deseja sobrepor o ficheiro?",
                "Ficheiro existente...", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) 
                {
                    return;
                }
            }
            fw = new FileWriter(file);
            fw.write(text);
        }
        catch (IOException e) 
        {
            JOptionPane.showMessageDialog(this, "Ocorreu o seguinte erro ao criar o ficheiro:" + e.getMessage(),
            "Erro ao guardar o ficheiro...", JOptionPane.ERROR_MESSAGE);
        }
        finally 
        {
            if (fw != null) 
            {
                try {fw.close();} catch (IOException e1) {}
            }
        }
    }
    
    
    /**
    * SetHeader com os dados da Entidade
    */
    public void setHeader(Entidade ent, String msg, boolean showContribs, boolean showBenefs) 
    {
        try 
        {
            if (header.length() != 0) 
            {
                header.delete(0,header.length());
            }
            
            
            // The header was cleared above, so a null entity leaves it empty and does not enable
            // print or save.
            if (ent == null) 
            {
                return;
            }
            
            if (msg != null) 
            {
                HTMLWriter.createHeaderTitle(header, msg);
            }
            
            HTMLWriter.createTableInit(header, false);
            HTMLWriter.createFieldLine(header, "NISS", ent.getNissEE().toString());
            HTMLWriter.createFieldLine(header, "NIF", ent.getNif().toString());
            HTMLWriter.createFieldLine(header, "Nome", ent.getNome().toString());
            HTMLWriter.createFieldLine(header, "Razão Social", ent.getRazaoSocial());
            HTMLWriter.createTableEnd(header);
            
            // The establishments title is written only when the list is non-empty. Otherwise a
            // single info line replaces the table.
            if (showContribs == true)
            {
                try 
                {
                    ArrayList conts = ent.getContribuintes();
                    int size = conts.size();
                    if (size != 0) 
                    {
                        Contribuinte cont;
                        HTMLWriter.createTitle(header, "Estabelecimentos associados à entidade:");
                        HTMLWriter.createTableInit(header, true);
                        HTMLWriter.createTableHeader(header, new Object[] {"Código de Estabelecimento", "Descrição"}, 1);
                        for (int i = 0; i < size; i++) 
                        {
                            cont = (Contribuinte)conts.get(i);
                            HTMLWriter.createTableLine(header, new Object[] {Utils.formatEstabelecimento(cont.getCodEstabelecimento().intValue()), cont.getDistrito()}, 1);
                        }
                        HTMLWriter.createTableEnd(header);
                    }
                    else 
                    {
                        HTMLWriter.createInfoLine(header, "Não existem estabelecimentos associados à entidade.", false);
                    }
                }
                catch (Exception ex){ex.printStackTrace();}
                
            }   
            
            if (showBenefs == true) 
            {
                try 
                {
                    ArrayList bens = ent.getBeneficiarios();
                    int size = bens.size();
                    Beneficiario benef;
                    HTMLWriter.createTitle(header, "Pessoas Singulares associadas à entidade:");
                    if (size != 0) 
                    {
                        HTMLWriter.createTableInit(header, true);
                        HTMLWriter.createTableHeader(header, new Object[] {"NISS P. Singular", "Nome"}, 0);
                        for (int i = 0; i < size; i++) 
                        {
                            benef = (Beneficiario)bens.get(i);
                            // The NISS is padded with leading zeros to Constants.NISS_SIZE. The
                            // name is padded on the right with spaces to
                            // Constants.TAMANHO_NOME_BENEFICIARIO.
                            HTMLWriter.createTableLine(header,
                            new Object[] {Utils.stringPadd(benef.getNissPS().toString(),Constants.NISS_SIZE,'0',Constants.RIGHT_ALIGN), Utils.stringPadd(benef.getNome(),Constants.TAMANHO_NOME_BENEFICIARIO,' ',Constants.LEFT_ALIGN)} , 0);
                        }
                        HTMLWriter.createTableEnd(header);
                    }
                    else 
                    {
                        HTMLWriter.createInfoLine(header, "Não existem Pessoas Singulares associadas à entidade.", false);
                    }
                }
                catch (Exception ex) 
                {
                    ex.printStackTrace();
                }
            }
            this.setPrintEnabled(true);	
            this.setSaveEnabled(true);	
        }
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
}

    
    /**
    * SetHeader com os dados do Formulário e da Entidade
    */
    public void setHeader(Formulario formul, String mesRef, Entidade ent, String msg, boolean showBenefs, String moeda) 
    {
        try 
        {
            if (header.length() != 0) 
            {
                header.delete(0,header.length());
            }
            if (formul == null) 
            {
                return;
            }
            
            if (msg != null) 
            {
                HTMLWriter.createHeaderTitle(header, msg);
            }
            HTMLWriter.createTableInit(header,false);
            HTMLWriter.createFieldLine(header, "Nome Entidade", ent.getNome());
            if (ent.getNissEE() != null)
            {
                HTMLWriter.createFieldLine(header, "NISS", ent.getNissEE().toString());
            }
            HTMLWriter.createFieldLine(header, "NIF", ent.getNif().toString());
            HTMLWriter.createFieldLine(header, "Mês Referência", mesRef);
            // The rate is shown followed by a percent sign, so 11 displays as "11 %".
            HTMLWriter.createFieldLine(header, "Taxa", new StringBuffer().append(formul.getTaxa().toString()).append(" %").toString());
            HTMLWriter.createTableEnd(header);
            
            if (showBenefs == true) 
            {
                ArrayList folhas = formul.getFolhas();
                int size = folhas.size();
                Folha folha;
                R2 linha;
                HTMLWriter.createTitle(header, "Pessoas Singulares por Estabelecimento:");
                HTMLWriter.createSeparator(header, true);
                for (int i = 0; i < size; i++) 
                {
                    folha = (Folha)folhas.get(i);
                    HTMLWriter.createSeparatedLine(header, "Estabelecimentos", Utils.formatEstabelecimento(folha.getCodEstabelecimento().toString()));
                    ArrayList linhas = folha.getLinhas();
                    int numLinhas = linhas.size();
                    HTMLWriter.createTableInit(header, true);
                    HTMLWriter.createTableHeader(header, new Object[] {"NISS P. Singular", "Nome", "Data Nascimento", "Mês Referência", "Nº Dias", "Código Remuneração", "Valor"}, 3);
                    for (int j = 0; j < numLinhas; j++) 
                    {
                        linha = (R2)linhas.get(j);
                        // Days are stored in tenths: "305" shows as 30.5. The value is the sign
                        // string joined to the digits and read as cents: sign "-" with "12345"
                        // gives -123.45, rounded half-up to 2 places. Utils.addCurrency gets true
                        // only when moeda equals "EUR", ignoring case.
                        HTMLWriter.createTableLine(header, new Object[] {linha.getNissPS(), linha.getNomBen(), Utils.toValidDate(linha.getDatNasc(), 3), Utils.toValidDate(linha.getMRefRem(), 1), new Float(Float.parseFloat(linha.getDiasTrb()) / 10.0F), linha.getNatRem(), Utils.addCurrency(new BigDecimal(new StringBuffer().append(linha.getSinRem()).append(linha.getValRem()).toString()).divide(new BigDecimal(100),2, BigDecimal.ROUND_HALF_UP).toString(),moeda.equalsIgnoreCase("EUR"))}, 3);
                    }
                    HTMLWriter.createTableEnd(header);
                }
            }
            this.setPrintEnabled(true);	
            this.setSaveEnabled(true);	
            
        }
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
        
    }
    
    
 
    
   

    public void setPrintTitle(String title) 
    {
        printTitle = title;
    }
    /**
     * Replaces the whole pane text on every call, header first. This is the only place either
     * buffer reaches the display.
     */
    public void renderReport() 
    {
        if (header != null)
        {
            txtReport.setText(header.toString() + report.toString());
        }            
        else
        {
            txtReport.setText(report.toString());
        }              
    }
    
     
    
    
}
