package com.nb.gui.campo.validate;

import java.util.EventObject;

/**
 * Evento de um PopupFieldEditor quando o sub-componente confirma a escolha.
 */
public class PopupEvent extends EventObject {

    /**
     * Carries no data beyond its source.
     */
    public PopupEvent(Object source) {
        super(source);
    }
}
