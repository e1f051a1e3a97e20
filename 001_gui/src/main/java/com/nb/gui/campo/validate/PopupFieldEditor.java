package com.nb.gui.campo.validate;

/**
 * Editor (sub-componente pop-up) de um PopupField.
 */
public interface PopupFieldEditor {

    /**
     * Registered listeners get commit when the pop-up confirms a choice.
     */
    public void addPopupListener(PopupListener l);

    public void removePopupListener(PopupListener l);
}
