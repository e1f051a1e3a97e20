/*
 * Builds a dialog with two buttons aligned right in a bottom panel and an empty panel filling the
 * centre. The window-closing handler hides and disposes the dialog. main opens it modally with an
 * owner frame that is never shown.
 */
package dri.testes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Teste1 extends JDialog {
  private JPanel pnpBottom;
  private JButton jButton2;
  private JButton jButton3;
  private JPanel jPanel1;
  
  public Teste1(Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
  }
  
  private void initComponents() {//GEN-BEGIN:initComponents
    pnpBottom = new JPanel();
    jButton2 = new JButton();
    jButton3 = new JButton();
    jPanel1 = new JPanel();
    
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });
    
    // Right-aligned flow keeps the buttons against the right edge, in the order they are added.
    pnpBottom.setLayout(new FlowLayout(FlowLayout.RIGHT));
    
    jButton2.setText("jButton2");
    pnpBottom.add(jButton2);
    
    jButton3.setText("jButton3");
    pnpBottom.add(jButton3);
    
    getContentPane().add(pnpBottom, BorderLayout.SOUTH);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    
    pack();
  }//GEN-END:initComponents
  
  /**
   * Hiding before disposing ends the modal wait, and dispose releases the window's native
   * resources.
   */
  final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
    setVisible(false);
    dispose();
  }//GEN-LAST:event_closeDialog
  
  /**
  * @param args the command line arguments
  */
  public static void main (String args[]) {
    // Because the dialog is modal, show blocks until it is closed.
    new Teste1 (new JFrame(), true).show();
  }
  
}
