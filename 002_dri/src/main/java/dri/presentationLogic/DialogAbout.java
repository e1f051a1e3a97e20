/*
 * Builds a fixed-size, non-resizable about box with absolute positioning that shows an icon, the
 * title, the application version and the rate version with its date, both read from static fields
 * of FileOps. The constructor runs initComponents first and then places the dialog relative to the
 * parent, so the parent must not be null. Closing the window hides and disposes the dialog, while
 * OK only hides it.
 */
package dri.presentationLogic;

import dri.businessLogic.Constants;
import dri.businessLogic.FileOps;
import dri.businessLogic.Utils;

import java.util.Calendar;
import java.util.Date;

/** About Dialog display basic application information.
 */
public class DialogAbout extends javax.swing.JDialog {
    
    /** Creates new form DialogAbout */
    public DialogAbout(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Offsets the dialog 90 pixels right and 30 down from the parent's origin; a null parent
        // throws NullPointerException here.
        setLocation(parent.getLocation().x + 90, parent.getLocation().y + 30);
        this.setSize(400, 267);
        this.setResizable(false);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        lblIcon = new javax.swing.JLabel();
        lblTitle = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        cmdConfirm = new javax.swing.JButton();
        lblVersaoApp = new javax.swing.JLabel();
        lblVersaoTaxas=new javax.swing.JLabel();
        lblTaxa= new javax.swing.JLabel();

        // With a null layout, every component is sized only by its own setBounds call; a component
        // without bounds stays zero-sized and invisible.
        getContentPane().setLayout(null);

        setTitle("Acerca");
        setResizable(false);
        setFont(new java.awt.Font("SansSerif", 0, 11));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // The icon is applied only when the constant exists, but the label is added either way, so
        // the layout does not shift.
        if(Constants.IIES_ICON!=null)
            lblIcon.setIcon(Constants.IIES_ICON);
        getContentPane().add(lblIcon);
        lblIcon.setBounds(30, 60, 90, 90);


        lblTitle.setText("Aplicação de Gestão de Ficheiros DRI");
        lblTitle.setForeground(java.awt.Color.black);
        
        lblTitle.setFont(new java.awt.Font("SansSerif", 0, 18));
        getContentPane().add(lblTitle);
        lblTitle.setBounds(40, 10, 330, 30);

        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(0, 170, 380, 0);

        cmdConfirm.setFont(new java.awt.Font("SansSerif", 0, 11));
        cmdConfirm.setText("OK");
        cmdConfirm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdConfirmActionPerformed(evt);
            }
        });

        getContentPane().add(cmdConfirm);
        cmdConfirm.setBounds(300, 190, 80, 30);

        lblVersaoApp.setText("Versão da Aplicação: 4.0.51");
        lblVersaoApp.setForeground(java.awt.Color.black);
        
        lblVersaoApp.setFont(new java.awt.Font("SansSerif", 1, 13));
        getContentPane().add(lblVersaoApp);
        lblVersaoApp.setBounds(150, 60, 280, 20);
        
        
        
        Calendar c=Calendar.getInstance();
        // The stored rate date goes through Date into a Calendar because Utils.dateToString takes
        // a Calendar and a pattern, here yielding year/month/day text.
        c.setTime(new Date(FileOps.dataTaxas));
        String data=Utils.dateToString(c,"yyyy/MM/dd");
        
        // Wrapping the version in Float makes the text float-formatted, so a whole value such as 2
        // is shown as 2.0, followed by " de " and the formatted date.
        lblVersaoTaxas.setText(new StringBuffer("Versão das Taxas: ").append(new Float(FileOps.versaoTaxas).toString()).append(" de ").append(data).toString());
        lblVersaoTaxas.setForeground(java.awt.Color.black);
        
        lblVersaoTaxas.setFont(new java.awt.Font("SansSerif", 1, 12));
        getContentPane().add(lblVersaoTaxas);
        lblVersaoTaxas.setBounds(150, 100, 280, 20);
        
        lblTaxa.setForeground(java.awt.Color.black);
        
        lblTaxa.setFont(new java.awt.Font("SansSerif", 1, 12));
        lblTaxa.setBounds(270, 100, 90, 30);

    }
    
    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }
    
    private void cmdConfirmActionPerformed(java.awt.event.ActionEvent evt) {
        // Unlike closeDialog, this hides the dialog without disposing it.
        this.hide();
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // A fresh JFrame sits at (0,0), so when run standalone the dialog opens at (90,30).
        new DialogAbout(new javax.swing.JFrame(), true).show();
    }
    
    
    private javax.swing.JLabel lblIcon;
    private javax.swing.JLabel lblTitle;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JButton cmdConfirm;
    private javax.swing.JLabel lblVersaoApp;	
    private javax.swing.JLabel lblVersaoTaxas;
	private javax.swing.JLabel lblTaxa;	
    
}
