/*
 * Defines a text field that registers an action listener forwarding to an empty handler. It also
 * keeps an int named size, which starts at 11 and is changed through setSize(int).
 */
package dri.testes;

public final class TextFieldInteger extends javax.swing.JTextField
{
    /**
     * Starts at 11 and is changed only through setSize(int).
     */
    private int size = 11;
    /** Creates new form TextFieldInteger */
    public TextFieldInteger()
    {
        initComponents();
    }
    
    private void initComponents()//GEN-BEGIN:initComponents
    {
        addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                formActionPerformed(evt);
            }
        });
    }//GEN-END:initComponents

    private void formActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_formActionPerformed
    {//GEN-HEADEREND:event_formActionPerformed
    }//GEN-LAST:event_formActionPerformed

    /**
     * Sets the stored size value.
     * 
     */
    public void setSize(int size)
    {
        // This one-argument overload only stores the number; it does not resize the component the
        // way Component's setSize(int, int) does.
        this.size = size;
    }
}
