/*
 * Shows a fixed-size "Acerca" dialog with an icon, a separator line and a notice label, closed by
 * an OK button. main opens it on its own with a fresh frame as parent.
 */
package dri.presentationLogic;

import dri.businessLogic.Constants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class DialogAcerca extends JDialog 
{
    
    private JPanel pnlPrincipal;
    private JLabel lblIcone;
    private JLabel lblSeparador;
    private JLabel lblAviso;
    private JButton jButton1;
    
    public DialogAcerca(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        // Places the dialog 90 pixels right of and 30 pixels below the parent's corner.
        setLocation(((parent.getLocation()).x + 90), ((parent.getLocation()).y + 30));
        setSize(400,267);
        setResizable(false);
        setTitle("Acerca");
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlPrincipal = new JPanel();
        lblIcone = new JLabel();
        lblSeparador = new JLabel();
        lblAviso = new JLabel();
        jButton1 = new JButton();

        // Both the content pane and the panel use null layouts, so every component is sized by
        // setBounds.
        getContentPane().setLayout(null);

        setFont(new Font("SansSerif", 0, 11));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        pnlPrincipal.setLayout(null);

        pnlPrincipal.setFont(new Font("SansSerif", 0, 11));
        lblIcone.setIcon(Constants.IIES_ICON);
        lblIcone.setBorder(new EtchedBorder());
        lblIcone.setForeground(Color.black);
        lblIcone.setFont(new Font("SansSerif", 0, 11));
        pnlPrincipal.add(lblIcone);
        lblIcone.setBounds(20, 20, 80, 80);

        // A 2-pixel-high label with an etched border serves as the separator line, so its text has
        // no room to show.
        lblSeparador.setBorder(new EtchedBorder());
        lblSeparador.setText("jLabel3");
        pnlPrincipal.add(lblSeparador);
        lblSeparador.setBounds(20, 165, 365, 2);

        lblAviso.setText("Aviso: fg");
        lblAviso.setForeground(Color.black);
        lblAviso.setFont(new Font("SansSerif", 0, 11));
        pnlPrincipal.add(lblAviso);
        lblAviso.setBounds(20, 180, 90, 50);

        jButton1.setFont(new Font("SansSerif", 0, 11));
        jButton1.setText("OK");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        pnlPrincipal.add(jButton1);
        jButton1.setBounds(286, 177, 100, 25);

        getContentPane().add(pnlPrincipal);
        pnlPrincipal.setBounds(0, 0, 400, 247);

    }

    /**
     * OK only hides the dialog and keeps it for reuse, while closing the window also disposes it.
     */
    private void jButton1ActionPerformed(ActionEvent evt)
    {
        this.hide();
    }
    
    
    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) 
    {
        setVisible (false);
        dispose();
    }
    
    public static void main(String args[])
    {
        // The new JFrame is never shown, and it also serves as the anchor for the dialog's
        // location offsets.
        new DialogAcerca(new JFrame(),true).show();
    }
}
