package com.nb.gui.campo.validate;

/**
 * Ouvinte das escolhas confirmadas num PopupFieldEditor.
 */
public interface PopupListener {

    /**
     * Called when a choice is confirmed, not on every change in the editor.
     */
    public void commit(PopupEvent e);
}
