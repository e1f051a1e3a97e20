/*
 * Builds a window with a styled text pane and two ways to print its content. The constructor lays
 * out the components, then adds two styles to the pane's document: one carrying an icon and one
 * bold. It appends text in each style and writes the document's plain text to standard output. The
 * print button calls printText, which builds a two-page PF document and opens a preview.
 * printTextXX and print take the Printable route instead: printTextXX must copy the document text
 * into mStyledText before print runs, because print reads that field.
 */
package dri.testes;

import com.infocom.print.PFCmUnit;
import com.infocom.print.PFDocument;
import com.infocom.print.PFInchUnit;
import com.infocom.print.PFPage;
import com.infocom.print.PFPageFormat;
import com.infocom.print.PFParagraph;
import com.infocom.print.PFPoint;
import com.infocom.print.PFSize;

import dri.businessLogic.Constants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

public class ImagedJFrame extends JFrame implements Printable{
  /**
   * Loaded from a path relative to the working directory rather than the classpath.
   */
  public final static ImageIcon BACKGROUND_IMAGE = new ImageIcon("images/background.gif");
  
    /**
     * Plain-text copy of the pane's document, set by printTextXX and laid out by print; it carries
     * no styles.
     */
    private AttributedString mStyledText=null;
    private javax.swing.JTextField txtNome;
    private com.nb.gui.campo.MaskTextField maskTextField1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextPane txtMyReport;
    private javax.swing.JButton cmdPrint;
    private javax.swing.JComboBox comboTaxa;
  
  
  public ImagedJFrame() {
    initComponents();
    
    
    try
    {
      // Both styles have a null parent, so each holds only the attribute set on it below.
      Style style = txtMyReport.getStyledDocument().addStyle("StyleName",null);
      Style style2 = txtMyReport.getStyledDocument().addStyle("Bold",null);
      StyleConstants.setBold(style2,true);
      // A run inserted with this style is shown as the icon, so its characters ("text to be
      // ignored") are not shown in the pane.
      StyleConstants.setIcon(style,Constants.IIES_ICON);

      // Inserting at getLength appends, so the bold run below follows the icon run.
      txtMyReport.getStyledDocument().insertString(txtMyReport.getStyledDocument().getLength(),"text to be ignored",style);
      
      txtMyReport.getStyledDocument().insertString(txtMyReport.getStyledDocument().getLength(),"ESTE EStÁ A BOLD\n\n\n\n\n\n\n",style2);
      // getText returns the raw characters of both runs; the icon contributes its placeholder
      // text, not an image.
      System.out.println(txtMyReport.getStyledDocument().getText(0,txtMyReport.getStyledDocument().getLength()));
    
    }catch(Exception ex)
    {
      ex.printStackTrace();
    }
      
      
  }
  
  private void initComponents() {//GEN-BEGIN:initComponents
    txtNome = new javax.swing.JTextField();
    maskTextField1 = new com.nb.gui.campo.MaskTextField();
    jScrollPane1 = new javax.swing.JScrollPane();
    txtMyReport = new javax.swing.JTextPane();
    cmdPrint = new javax.swing.JButton();
    comboTaxa = new javax.swing.JComboBox();
    
    // Null layout, so every component below needs setBounds to appear.
    getContentPane().setLayout(null);
    
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });
    
    txtNome.setPreferredSize(new java.awt.Dimension(80, 20));
    txtNome.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        txtNomeKeyTyped(evt);
      }
    });
    
    getContentPane().add(txtNome);
    txtNome.setBounds(10, 20, 80, 20);
    
    com.nb.gui.campo.validate.StringValidacao sv2 = new com.nb.gui.campo.validate.StringValidacao();
    // The mask and the placeholder string have the same length, with the slash at the same
    // position.
    sv2.setMask("@@@@/@@");
    sv2.setPlaceHolderChars("____/__");
    sv2.setAllowNull(false);
    
    maskTextField1.setPreferredSize(new java.awt.Dimension(70, 40));
    maskTextField1.setValidator(sv2);
    maskTextField1.setValueModel(new com.nb.gui.util.value.StringValueModel());
    
    getContentPane().add(maskTextField1);
    maskTextField1.setBounds(10, 50, 70, 40);
    
    jScrollPane1.setViewportView(txtMyReport);
    
    getContentPane().add(jScrollPane1);
    jScrollPane1.setBounds(113, 23, 260, 180);
    
    cmdPrint.setText("imprimir");
    cmdPrint.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdPrintActionPerformed(evt);
      }
    });
    
    getContentPane().add(cmdPrint);
    cmdPrint.setBounds(290, 220, 83, 27);
    
    comboTaxa.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        comboTaxaFocusLost(evt);
      }
    });
    comboTaxa.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        comboTaxaItemStateChanged(evt);
      }
    });
    
    getContentPane().add(comboTaxa);
    comboTaxa.setBounds(30, 210, 130, 26);
    
    // pack runs first, but setSize then overrides the packed size. The location centres the
    // 500x375 window; on a 1920x1080 screen it is (710, 352), and the integer division drops the
    // half pixel.
    pack();
    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    setSize(new java.awt.Dimension(500, 375));
    setLocation((screenSize.width-500)/2,(screenSize.height-375)/2);
  }//GEN-END:initComponents

  private void comboTaxaItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_comboTaxaItemStateChanged
      
  }//GEN-LAST:event_comboTaxaItemStateChanged

  final void comboTaxaFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_comboTaxaFocusLost
      
  }//GEN-LAST:event_comboTaxaFocusLost

  private void cmdPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPrintActionPerformed
    printText();
  }//GEN-LAST:event_cmdPrintActionPerformed

  /**
   * Logs each typed key's code, character and whether it is a letter or digit. Characters above
   * code 128 are consumed so they never reach the field: 'á' (225) is dropped, 'a' (97) passes,
   * and 128 itself passes.
   */
  final void txtNomeKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNomeKeyTyped
          System.out.println(" Código: "+(int)evt.getKeyChar()+" Char: "+evt.getKeyChar()+
              " É caracter: "+Character.isLetterOrDigit(evt.getKeyChar()));
      if (evt.getKeyChar()>128)
      {
          evt.consume();
      }
  }//GEN-LAST:event_txtNomeKeyTyped

  /** Exit the Application */
  final void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
    // Closing this window ends the whole JVM, not just the frame.
    System.exit(0);
  }//GEN-LAST:event_exitForm

  /**
  * @param args the command line arguments
  */
  public static void main (String args[]) {
    new ImagedJFrame().show();
  }
  
  
  //External export methods
  public void paint(Graphics g) 
  {
    // The frame's contents are painted only while image is non-null; the image itself is never
    // drawn here.
    if (image!=null)
        super.paint(g);
    
  }
  
  //Image to be used in background
  ImageIcon image=BACKGROUND_IMAGE;
  /**
   * Passing null stops paint from drawing the frame's contents.
   */
  public void setBackgroundImage(ImageIcon image)
  {
    this.image = image;
  }


  /**
   * Builds a two-page preview. Page one holds three paragraphs that share one size and start 0.2
   * cm apart: (0, 0), (0, 0.2 cm) and (0, 0.4 cm). Page two holds the third paragraph again.
   */
  private void printText() {
      try
      {
          PFDocument doc = new PFDocument();
          doc.showPrintDialog(true);
          doc.setDocumentName("bla.txt");
          
          PFPage pagina = new PFPage();
          PFPage pagina2 = new PFPage();
          PFPageFormat pf = new PFPageFormat();
          
          
          pf.setPageSize(2);
          pagina.setPageFormat(pf);
          pagina2.setPageFormat(pf);
          
          PFPoint ponto = new PFPoint(new PFInchUnit(0.0),
                                      new PFInchUnit(0.0));
          PFPoint pontoAdicional = new PFPoint(new PFCmUnit(0.0), new PFCmUnit(0.2));
          // Each paragraph is as wide as the page's printable area and 26 cm tall.
          PFSize tamanho = new PFSize(pf.getPageAreaSize().getWidth(),
                                      new PFCmUnit(26.0));
          
          PFParagraph parag = new PFParagraph();
          parag.setHorizontalAlignment(0);
          // Only the plain text of the pane is taken, so the bold and icon styles do not carry
          // over.
          parag.setText(this.txtMyReport.getText());
          parag.setSize(tamanho);
          parag.setPosition(ponto);
          
          
          PFParagraph parag2 = new PFParagraph();
          parag2.setText("2ºAnaExemploSousaeklfdjgldfjkgljglkkldfjglkjhgggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggghjtjtyyyyyyyyyyyyyyyyyyyyyyyyyyy1223");
          // A fresh point is cloned before add, so the point already given to the previous
          // paragraph is not shifted.
          ponto = (PFPoint)ponto.clone();
          ponto.add(pontoAdicional);
          parag2.setPosition(ponto);
          parag2.setHorizontalAlignment(0);
          parag2.setSize(tamanho);
          
          PFParagraph parag3 = new PFParagraph();
          parag3.setText("3º Parag ljkgflgdl ldkgf ldf ldfkg dflkg dfglk d ldfgk dfk ldfkg     gkdfgkl ldkh lkfgh kfghlk gflhk lgfkhj lfhgkj lghkj lghkj glhkj lghjk glhjk lghjk glhkj lghjk hg ");
          parag3.setHorizontalAlignment(0);
          ponto = (PFPoint)ponto.clone();
          ponto.add(pontoAdicional);
          parag3.setPosition(ponto);
          parag3.setSize(tamanho);

          pagina.add(parag);
          pagina.add(parag2);
          pagina.add(parag3);
          
          // The same paragraph object goes on both pages, at the same position.
          pagina2.add(parag3);
          
          doc.addPage(pagina);
          doc.addPage(pagina2);
          
          doc.printPreview();
      }
      catch (Exception ex)
      {
          ex.printStackTrace();
      }
      
      
  }

  /**
   * Returns at once when the pane is empty. Otherwise it copies the text into mStyledText and
   * builds a Book with one page painted by this frame using a default PageFormat. It prints only
   * if the user accepts the dialog, and sends printer errors to standard error.
   */
  private void printTextXX()
  {
    try
    {
        System.out.println(txtMyReport.getStyledDocument().getText(0,txtMyReport.getStyledDocument().getLength()));
        if (this.txtMyReport.getText().length() == 0) 
        {
          return;
        }

        // Taken from the document rather than getText, so it is the same text printed to the
        // console just above.
        mStyledText = new AttributedString(txtMyReport.getStyledDocument().getText(0,txtMyReport.getStyledDocument().getLength()));

        PrinterJob printerJob = PrinterJob.getPrinterJob();
        Book book = new Book();
        book.append(this, new PageFormat());
        printerJob.setPageable(book);

        boolean doPrint = printerJob.printDialog();

        if (doPrint) 
        {
          try {
            printerJob.print();
          } catch (PrinterException exception) 
          {
            System.err.println("Printing error: " + exception);
          }
                
        }
    }catch(Exception ex)
    {
        ex.printStackTrace();
    }
            
    
  }

  /**
   * Wraps mStyledText to the printable width and draws it line by line from the top-left of the
   * printable area. It returns PAGE_EXISTS for every index; the page count comes from the one-page
   * Book built in printTextXX.
   */
  public int print(Graphics g, PageFormat format, int pageIndex) 
             throws PrinterException {

    
    // get a copy of the Graphics that we can alter

    Graphics2D g2d = (Graphics2D)g.create();

    //place the x,y origin to the imageable top-left

    g2d.translate(format.getImageableX(), format.getImageableY());

    g2d.setPaint(Color.black);

    // Starts at (0, 0), which after the translate is the printable area's top-left corner.
    Point2D.Float pen = new Point2D.Float();
    AttributedCharacterIterator charIterator = mStyledText.getIterator();

    LineBreakMeasurer measurer = new LineBreakMeasurer(charIterator,
                                    g2d.getFontRenderContext());

    float wrappingWidth = (float)format.getImageableWidth();

    // lay out and draw the text line by line

    while (measurer.getPosition() < charIterator.getEndIndex()) {
      TextLayout layout = measurer.nextLayout(wrappingWidth);
      // The pen moves down by the ascent first because draw takes the baseline as its y. Descent
      // and leading are added afterwards to reach the next line's top.
      pen.y += layout.getAscent();

      // Right-to-left lines are aligned right: with a 468-point width and a 300-point line, dx is
      // 168.
      float dx = layout.isLeftToRight() ?
                        0 : (wrappingWidth - layout.getAdvance());

      layout.draw(g2d, pen.x + dx, pen.y);
      pen.y += (layout.getDescent() + layout.getLeading());
    }

    // dispose of resources used
    g2d.dispose();
    g2d = null;

    // let the page format paint as well when it is printable
    try {
      // A plain PageFormat does not implement Printable, so the cast fails and the exception is
      // ignored. Only a subclass that does implement it gets to paint, and it receives the
      // original Graphics, not the translated copy.
      Printable formatPainter = (Printable)format;
      formatPainter.print(g, format, pageIndex);
    } catch (ClassCastException e) {}

    return Printable.PAGE_EXISTS;
  }

}
