package com.nb.gui.campo.validate;

/**
 * Lançada quando o texto de um campo não pode ser convertido num valor.
 */
public class FieldParseException extends Exception {

    /**
     * Thrown with a message only; StringValidacao puts the offending text and the mask into it.
     */
    public FieldParseException(String message) {
        super(message);
    }
}
