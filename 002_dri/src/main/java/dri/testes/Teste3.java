/*
 * Builds a frame with a menu bar, a row of three status labels at the bottom and an icon label in
 * the centre. The "Declaração" menu holds two items, a separator and a nested "Seleccionar"
 * submenu with two items, and a second top-level menu is empty. Only the "criar" item has a
 * listener. Closing the window exits the JVM.
 */
package dri.testes;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class Teste3 extends JFrame {
  private JMenuBar jMenuBar1;
  private JMenu jMenu1;
  private JMenuItem jMenuItem1;
  private JMenuItem jMenuItem2;
  private JSeparator jSeparator1;
  private JMenu jMenu2;
  private JMenuItem jMenuItem4;
  private JMenuItem jMenuItem5;
  private JMenu jMenu3;
  private JPanel jPanel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel1;
  
  public Teste3() {
    initComponents();
    
    
    // Applied after initComponents has already sized the frame to 300x200 and centred it. The
    // location is not recomputed for the larger size: on a 1920x1080 screen the frame stays at
    // (810, 440) but becomes 500x375.
    this.setSize(500,375);
  }
  
  private void initComponents() {//GEN-BEGIN:initComponents
    jMenuBar1 = new JMenuBar();
    jMenu1 = new JMenu();
    jMenuItem1 = new JMenuItem();
    jMenuItem2 = new JMenuItem();
    jSeparator1 = new JSeparator();
    jMenu2 = new JMenu();
    jMenuItem4 = new JMenuItem();
    jMenuItem5 = new JMenuItem();
    jMenu3 = new JMenu();
    jPanel1 = new JPanel();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jLabel1 = new JLabel();

    jMenu1.setText("Declaração");
    jMenuItem1.setText("criar");
    jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jMenuItem1ActionPerformed(evt);
      }
    });

    jMenu1.add(jMenuItem1);

    jMenuItem2.setText("Remover");
    jMenu1.add(jMenuItem2);

    // The separator sits between the two items and the submenu.
    jMenu1.add(jSeparator1);

    jMenu2.setText("Seleccionar");
    jMenuItem4.setText("Dec 1");
    jMenu2.add(jMenuItem4);

    jMenuItem5.setText("Dec 2");
    jMenu2.add(jMenuItem5);

    jMenu1.add(jMenu2);

    jMenuBar1.add(jMenu1);

    jMenu3.setText("Menu");
    jMenuBar1.add(jMenu3);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });
    // X_AXIS places the three labels left to right.
    jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));

    jLabel2.setText("jLabel2");
    // JLabel's maximum size defaults to its preferred size, so this very wide maximum lets only
    // jLabel2 stretch into extra width. jLabel3 and jLabel4 keep their natural widths at the
    // right.
    jLabel2.setMaximumSize(new java.awt.Dimension(465748, 17));
    jPanel1.add(jLabel2);

    jLabel3.setText("jLabel3");
    jPanel1.add(jLabel3);

    jLabel4.setText("jLabel4");
    jPanel1.add(jLabel4);

    getContentPane().add(jPanel1, BorderLayout.SOUTH);

    // The leading slash resolves the path from the classpath root. A missing resource gives null
    // here, and building the icon then fails.
    jLabel1.setIcon(new ImageIcon(getClass().getResource("/images/crsslvt.gif")));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    getContentPane().add(jLabel1, BorderLayout.CENTER);

    setJMenuBar(jMenuBar1);
    pack();
    
    // Centres a 300x200 frame; pack's computed size is discarded.
    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    setSize(new java.awt.Dimension(300, 200));
    setLocation((screenSize.width-300)/2,(screenSize.height-200)/2);
  }//GEN-END:initComponents
  
  private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
    
  }//GEN-LAST:event_jMenuItem1ActionPerformed
  
  /** Exit the Application */
  final void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
    System.exit(0);
  }//GEN-LAST:event_exitForm
  
  /**
  * @param args the command line arguments
  */
  public static void main (String args[]) {
    new Teste3().show();
  }
  
  
}
