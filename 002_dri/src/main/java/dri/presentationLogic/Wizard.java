/*
 * Runs a modal step-by-step dialog with an optional welcome page (step 0) and numbered step panels
 * (1 to n) registered through addStep. changeStepTo hides the current page, shows the target one,
 * copies its texts into the header and adjusts the Previous, Next and Cancel buttons. Next on the
 * welcome page advances to step 1 by itself. Every other button click is only forwarded to the
 * listener set with setPreviousListener, setNextListener or setCancelListener, so the caller
 * drives navigation by calling changeStepTo. Steps must be added before showWizard, and the title
 * is kept in a field and applied through setTotalTitle.
 */
package dri.presentationLogic;

import dri.businessLogic.OfflineApplication;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Wizard extends javax.swing.JDialog {
    /**
     * Each entry is an Object[] of {panel, main description, description}, and step k is stored at
     * index k-1.
     */
    private ArrayList steps;
    private String title;
    /**
     * The value is -1 before the first page is shown, 0 for the welcome page, and k for step panel
     * k.
     */
    private int step;
    private java.awt.event.ActionListener previousListener;
    private java.awt.event.ActionListener nextListener;
    private java.awt.event.ActionListener cancelListener;
    
    
    /** Creates new form Wizard */
    public Wizard(JFrame parent, boolean modal) {
        super(parent, modal);
        // The look and feel depends on OfflineApplication.windowsSO; if setting it fails, only a
        // message is printed and the dialog keeps the default.
        try {
        	if (OfflineApplication.windowsSO)
        		UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        	else UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            SwingUtilities.updateComponentTreeUI(getRootPane());
        } catch (Exception e) {
            System.out.println("Cannot set look and feel");
        }
        
        initComponents();
        setSize(500,375);
        
        
        steps = new ArrayList();
    }
   
    private void initComponents(){
    	cmdNext = new JButton();
        cmdPrevious = new JButton();
        cmdCancel = new JButton();
        pnlDescription = new JPanel();
        lblMainDescription = new JLabel();
        lblDescription = new JTextPane();
        pnlWelcome = new JPanel();
        pnlLeft = new JPanel();
        lblIcon = new JLabel();
        pnlRight = new JPanel();
        lblWelcomeMainDescription = new JLabel();
        lblWelcomeDescription = new JTextPane();
        chkShowHelp = new JCheckBox();
        jSeparator1 = new JSeparator();
        
        getContentPane().setLayout(null);

        // This forces the dialog to be modal whatever value was passed to the constructor.
        setModal(true);
        // This call resolves to this class's setTitle override, so it only stores the text; the
        // dialog's visible title is set later by setTotalTitle.
        setTitle("");
        setResizable(false);
        setFont(new Font("SansSerif", Font.PLAIN, 11));
        // Closing the window only hides the dialog and does not call cancelListener.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        cmdNext.setActionCommand("next");
        cmdNext.setFont(new Font("SansSerif", Font.PLAIN, 11));
        cmdNext.setText("Seguinte >");
        cmdNext.setMargin(new Insets(2, 2, 2, 2));
        cmdNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdNextActionPerformed(evt);
            }
        });

        getContentPane().add(cmdNext);
        cmdNext.setBounds(315, 314, 80, 25);

        cmdPrevious.setActionCommand("previous");
        cmdPrevious.setFont(new Font("SansSerif", Font.PLAIN, 11));
        cmdPrevious.setText("< Anterior");
        cmdPrevious.setMargin(new Insets(2, 2, 2, 2));
        cmdPrevious.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPreviousActionPerformed(evt);
            }
        });

        getContentPane().add(cmdPrevious);
        cmdPrevious.setBounds(235, 314, 80, 25);

        cmdCancel.setActionCommand("cancel");
        cmdCancel.setFont(new Font("SansSerif", Font.PLAIN, 11));
        cmdCancel.setText("Cancelar");
        cmdCancel.setMargin(new Insets(2, 2, 2, 2));
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        getContentPane().add(cmdCancel);
        cmdCancel.setBounds(403, 314, 80, 25);

        pnlDescription.setLayout(null);
        pnlDescription.setBackground(new Color(248, 252, 192));
        pnlDescription.setFont(new Font("SansSerif", Font.PLAIN, 11));
        lblMainDescription.setForeground(Color.black);
        lblMainDescription.setFont(new Font("SansSerif", Font.BOLD, 12));
        pnlDescription.add(lblMainDescription);
        lblMainDescription.setBounds(28, 2, 450, 15);

        lblDescription.setEditable(false);
        lblDescription.setFont(new Font("SansSerif", Font.PLAIN, 11));
        lblDescription.setBackground(new Color(248, 252, 192));
        pnlDescription.add(lblDescription);
        lblDescription.setBounds(40, 17, 440, 50);

        getContentPane().add(pnlDescription);
        pnlDescription.setBounds(0, 0, 500, 67);

        pnlWelcome.setLayout(null);

        pnlLeft.setLayout(null);

        pnlLeft.setBackground(new Color(200, 204, 152));
        // The welcome icon is loaded from a fixed file path.
        lblIcon.setIcon(new ImageIcon("C:\\verificar\\crsslvt.gif"));
        pnlLeft.add(lblIcon);
        lblIcon.setBounds(25, 15, 85, 60);

        pnlWelcome.add(pnlLeft);
        pnlLeft.setBounds(0, 0, 131, 305);

        pnlRight.setLayout(null);

        pnlRight.setBackground(new Color(248, 252, 192));
        lblWelcomeMainDescription.setForeground(Color.black);
        lblWelcomeMainDescription.setFont(new Font("SansSerif", Font.BOLD, 14));
        pnlRight.add(lblWelcomeMainDescription);
        lblWelcomeMainDescription.setBounds(8, 15, 340, 30);

        lblWelcomeDescription.setEditable(false);
        lblWelcomeDescription.setFont(new Font("SansSerif", Font.PLAIN, 12));
        lblWelcomeDescription.setBackground(new Color(248, 252, 192));
        // The welcome text is both non-editable and disabled, so it is shown greyed out and cannot
        // be focused for editing.
        lblWelcomeDescription.setEnabled(false);
        pnlRight.add(lblWelcomeDescription);
        lblWelcomeDescription.setBounds(8, 50, 340, 210);

        chkShowHelp.setFont(new Font("SansSerif", Font.PLAIN, 12));
        chkShowHelp.setText("Não mostrar esta página de boas vindas");
        chkShowHelp.setBackground(new Color(248, 252, 192));
        pnlRight.add(chkShowHelp);
        chkShowHelp.setBounds(7, 276, 260, 30);

        pnlWelcome.add(pnlRight);
        pnlRight.setBounds(131, 0, 429, 305);

        getContentPane().add(pnlWelcome);
        pnlWelcome.setBounds(0, 0, 500, 305);

        getContentPane().add(jSeparator1);
        jSeparator1.setBounds(0, 305, 500, 2);
    }

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
        if (cancelListener != null)
            cancelListener.actionPerformed(evt);
    }

    private void cmdPreviousActionPerformed(java.awt.event.ActionEvent evt) {
        if (previousListener != null)
            previousListener.actionPerformed(evt);
    }

    /**
     * Only the welcome page advances on its own; from any step, Next does nothing unless
     * nextListener moves the wizard, for example by calling changeStepTo(step + 1).
     */
    private void cmdNextActionPerformed(java.awt.event.ActionEvent evt) {
        if (step == 0)
            changeStepTo(1);
        else {
            if (nextListener != null)
                nextListener.actionPerformed(evt);
        }
    }

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        // The dialog is hidden, not disposed, so showWizard can show it again.
        hide();
    }

    
    // Variables declaration - do not modify
    private javax.swing.JButton cmdNext;
    private javax.swing.JButton cmdPrevious;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JPanel pnlDescription;
    private javax.swing.JLabel lblMainDescription;
    private javax.swing.JTextPane lblDescription;
    private javax.swing.JPanel pnlWelcome;
    private javax.swing.JPanel pnlLeft;
    private javax.swing.JLabel lblIcon;
    private javax.swing.JPanel pnlRight;
    private javax.swing.JLabel lblWelcomeMainDescription;
    private javax.swing.JTextPane lblWelcomeDescription;
    private javax.swing.JCheckBox chkShowHelp;
    private javax.swing.JSeparator jSeparator1;
    // End of variables declaration
    
    
	public void setDescription(String mainDescription, String description)
    {
		lblWelcomeMainDescription.setText(mainDescription);
        lblWelcomeDescription.setText(description);
    }
    
    /**
     * Steps are numbered in the order they are added: the first call becomes step 1. The panel
     * starts hidden and is placed below the description header.
     */
    public void addStep(JPanel step, String mainDescription, String description)
    {
        step.setVisible(false);
        step.setBounds(0, 58, 500, 245);
        getContentPane().add(step);

        steps.add(new Object[] { step, mainDescription, description });
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void showWizard(boolean welcome)
    {
        // The checkbox starts with the value of welcome and is read back through getShowWelcome.
        chkShowHelp.setSelected(welcome);
        pnlWelcome.setVisible(false);
        pnlDescription.setVisible(true);

        // Resetting to -1 tells changeStepTo that there is no previous page to hide. With welcome
        // false, changeStepTo(1) then shows the first added panel, which must exist or
        // steps.get(0) throws.
        step = -1;
        setTotalTitle();
        changeStepTo(welcome ? 0 : 1);

        // Because the dialog is modal, this call blocks until the dialog is hidden.
        super.show();
    }

    /**
     * A plain show() always skips the welcome page.
     */
    public void show()
    {
        showWizard(false);
    }
    
    /**
     * The first block hides whatever this.step currently shows, and the second shows the target.
     * For example, with 3 steps, moving from 2 to 3 hides the panel at index 1, shows the one at
     * index 2, fills the header texts, keeps Previous visible, renames Next to "Terminar" and
     * disables Cancel.
     */
    public void changeStepTo(int step)
    {
        if (this.step == -1)
        {
            if (step == 0)
            {
                pnlDescription.setVisible(false);
                pnlWelcome.setVisible(true);
            }
        }
        else if (this.step == 0)
        {
            pnlWelcome.setVisible(false);
            pnlDescription.setVisible(true);
        }
        else
            ((JPanel)((Object[])steps.get(this.step - 1))[0]).setVisible(false);

        this.step = step;
        if (step > 0)
        {
            ((JPanel)((Object[])steps.get(step - 1))[0]).setVisible(true);

            String str = (String)((Object[])steps.get(step - 1))[1];
            // A null description becomes an empty string, so the previous step's text is not left
            // in the header.
            lblMainDescription.setText(str != null ? str : "");
            
            str = (String)((Object[])steps.get(step - 1))[2];
            lblDescription.setText(str != null ? str : "");
        }

        // Cancel is re-enabled on every change, so setCancelEnabled(false) lasts only until the
        // next changeStepTo call.
        cmdCancel.setEnabled(true);
        if (step >= 1 && step <= steps.size())
        {
            cmdPrevious.setVisible(true);
            cmdNext.setText("Seguinte >");
        }
            
        // Previous is hidden on the welcome page and on the first step, since there is nothing
        // before them.
        if (step == 1 || step == 0)
            cmdPrevious.setVisible(false);
        if (step == steps.size())
        {
            cmdNext.setText("Terminar");
            cmdCancel.setEnabled(false);
        }
        
        setTotalTitle();
    }
    
    public void setPreviousListener(java.awt.event.ActionListener listener)
    {
        previousListener = listener;
    }
    
    public void setNextListener(java.awt.event.ActionListener listener)
    {
        nextListener = listener;
    }
    
    public void setCancelListener(java.awt.event.ActionListener listener)
    {
        cancelListener = listener;
    }

    /**
     * The result is the checkbox state, either as set by showWizard or as changed by the user.
     */
    public boolean getShowWelcome()
    {
        return chkShowHelp.isSelected();
    }
    
    public void setCancelEnabled(boolean enabled)
    {
        cmdCancel.setEnabled(enabled);
    }

    public void setPreviousEnabled(boolean enabled)
    {
        cmdPrevious.setEnabled(enabled);
    }

    public void setNextEnabled(boolean enabled)
    {
        cmdNext.setEnabled(enabled);
    }
    
    /**
     * The title is applied here because the setTitle override in this class only stores it.
     */
    private void setTotalTitle()
    {
        super.setTitle(title);
    }
    
    public JButton getNext(){
    	return cmdNext;
    }
    
    public JCheckBox getShowHelp(){
    	return chkShowHelp;
    }
    public JButton getCancel(){
    	return cmdCancel;
    }
    
    public JButton getPrevious(){
    	return cmdPrevious;
    }
    
}
