package com.nb.gui.campo.validate;

/**
 * Mudança do texto de um campo: inserção de newText entre start e end, ou
 * remoção desse intervalo (isDelete). A validação pode recusá-la ou mudar o
 * texto a escrever e a posição onde começa.
 */
public class TextEvent {

    /** Texto do campo antes da mudança. */
    protected String currentText;

    protected int startPosition;

    protected int endPosition;

    /** Texto a escrever; numa remoção, o que fica no lugar do intervalo. */
    protected String text;

    protected boolean delete;

    /** Por omissão a mudança é aceite; a validação tem de a recusar. */
    protected boolean allowChange = true;

    /**
     * text is the field before the change and newText is what to write. The validation may replace
     * newText and move start, but end has no setter.
     */
    public TextEvent(String text, int start, int end, String newText, boolean isDelete) {
        this.currentText = text;
        this.startPosition = start;
        this.endPosition = end;
        this.text = newText;
        this.delete = isDelete;
    }

    public boolean getAllowChange() {
        return allowChange;
    }

    public void setAllowChange(boolean allowChange) {
        this.allowChange = allowChange;
    }

    public int getStartPosition() {
        return startPosition;
    }

    /**
     * StringValidacao sets this to the first '@' the insert reaches, past any skipped literals.
     */
    public void setStartPosition(int start) {
        this.startPosition = start;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDelete() {
        return delete;
    }
}
