package com.nb.gui.campo.validate;

/**
 * Movimento do cursor de um campo. A validação pode mudar a nova posição.
 */
public class TextCursorEvent {

    protected int oldPosition;

    protected int newPosition;

    /**
     * oldPosition has no setter, so the direction of the move stays known after newPosition
     * changes.
     */
    public TextCursorEvent(int oldPos, int newPos) {
        this.oldPosition = oldPos;
        this.newPosition = newPos;
    }

    public int getOldPosition() {
        return oldPosition;
    }

    public int getNewPosition() {
        return newPosition;
    }

    public void setNewPosition(int newPos) {
        this.newPosition = newPos;
    }
}
