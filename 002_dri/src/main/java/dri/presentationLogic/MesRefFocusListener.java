package dri.presentationLogic;

/**
 * Forwards focus events of the month field to its owning panel.
 */
class MesRefFocusListener extends java.awt.event.FocusAdapter
{
    /**
     * Owner for this listener
     */
    final CriarFolhaStepFour owner;

    /**
     * Constructor
     * @param owner Window to set as owner for this listener
     */
    MesRefFocusListener (CriarFolhaStepFour owner) {
        this.owner = owner;
    }

    public void focusLost(java.awt.event.FocusEvent evt) {
        owner.onBlur(evt);
    }

    /**
     * Puts the caret at the start when only the placeholder mask is shown, so typing fills it from
     * the first slot.
     */
    public void focusGained(java.awt.event.FocusEvent evt) {
        // an empty mask places the caret at the start
        if (owner.txtMesRef.getText().equals("____/__"))
            owner.txtMesRef.setCaretPosition(0);
    }
}
