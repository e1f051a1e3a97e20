package com.nb.gui.campo.validate;

import javax.swing.ListModel;

/**
 * Validação de valores String, com máscara opcional.
 *
 * Na máscara, cada '@' é uma posição onde o utilizador escreve um algarismo e
 * qualquer outro carácter é um literal que fica no seu lugar (ex. "@@@@/@@" para
 * ano/mês, "@@@@-@@@" para o código postal). Um campo vazio mostra os caracteres
 * de preenchimento (ex. "____/__"); o que se escreve ocupa a posição '@' seguinte
 * e o cursor salta os literais. O valor entregue ao modelo é o texto tal como se
 * vê, com os literais, ou null se nenhuma posição foi preenchida.
 *
 * Sem máscara, qualquer texto é aceite tal como está.
 */
public class StringValidacao implements Validacao {

    /** Carácter da máscara que marca uma posição a preencher. */
    protected static final char MASCARA = '@';

    protected String mask = null;

    protected String placeHolderChars = null;

    protected boolean allowNull = true;

    public StringValidacao() {
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    /**
     * Define o texto mostrado com o campo vazio, com o mesmo comprimento da
     * máscara e os literais nos mesmos lugares (ex. "____/__" para "@@@@/@@").
     */
    public void setPlaceHolderChars(String placeHolderChars) {
        this.placeHolderChars = placeHolderChars;
    }

    /** Define se o valor vazio (null) é válido. */
    public void setAllowNull(boolean allowNull) {
        this.allowNull = allowNull;
    }

    protected boolean temMascara() {
        return mask != null && mask.length() > 0;
    }

    /** Carácter de preenchimento da posição i (um espaço se não foi dado). */
    protected char preenchimento(int i) {
        // A placeholder shorter than the mask pads the remaining '@' positions with spaces. For
        // example, "____" with mask "@@@@/@@" gives "____/  ".
        if (placeHolderChars != null && i < placeHolderChars.length()) {
            return placeHolderChars.charAt(i);
        }
        return ' ';
    }

    /** Texto do campo vazio: os caracteres de preenchimento e os literais. */
    protected String textoVazio() {
        // Only called with a mask set; a null mask throws here.
        StringBuffer sb = new StringBuffer(mask.length());
        for (int i = 0; i < mask.length(); i++) {
            sb.append(mask.charAt(i) == MASCARA ? preenchimento(i) : mask.charAt(i));
        }
        return sb.toString();
    }

    /** Indica se a posição '@' aceita o carácter. */
    protected boolean aceita(char c) {
        return c >= '0' && c <= '9';
    }

    public boolean hasEditFormat() {
        return false;
    }

    public String formatForEdit(Object value) {
        return format(value);
    }

    public String format(Object value) {
        // Null and "" both show the empty mask. Any other value is shown as it is, without being
        // fitted to the mask.
        if (value == null || value.toString().length() == 0) {
            return temMascara() ? textoVazio() : "";
        }
        return value.toString();
    }

    public int getFirstValidCursorPosition() {
        // A mask with no '@' has nowhere to type, so the cursor starts at 0. For "(@@@)" it starts
        // at 1.
        if (!temMascara() || mask.indexOf(MASCARA) < 0) {
            return 0;
        }
        return mask.indexOf(MASCARA);
    }

    public Object getDefaultValue() {
        return null;
    }

    /**
     * Devolve o texto tal como está, ou null se nenhuma posição da máscara foi
     * preenchida. Um texto que não segue a máscara (comprimento, literais ou
     * caracteres recusados) lança FieldParseException.
     */
    public Object parse(Class valueClass, String text) throws FieldParseException {
        // Without a mask, "" is returned as "", not as null.
        if (!temMascara()) {
            return text;
        }
        if (text.length() != mask.length()) {
            throw new FieldParseException("O texto \"" + text + "\" não segue a máscara " + mask);
        }
        // Stays true only while every '@' holds its placeholder. Partial text such as "2026/1_"
        // still returns the text, and validate then rejects it.
        boolean vazio = true;
        for (int i = 0; i < mask.length(); i++) {
            char c = text.charAt(i);
            if (mask.charAt(i) != MASCARA) {
                if (c != mask.charAt(i)) {
                    throw new FieldParseException("O texto \"" + text + "\" não segue a máscara " + mask);
                }
            } else if (aceita(c)) {
                vazio = false;
            } else if (c != preenchimento(i)) {
                throw new FieldParseException("O texto \"" + text + "\" não segue a máscara " + mask);
            }
        }
        return vazio ? null : text;
    }

    public ListModel getPickList() {
        return null;
    }

    /** As String não mudam, por isso o próprio valor serve de cópia. */
    public Object copyValue(Object value) {
        return value;
    }

    public boolean isClassSupported(Class valueClass) {
        return valueClass == String.class;
    }

    public boolean compareValues(Object value1, Object value2) {
        // Null equals only null; "" and null count as different.
        if (value1 == null) {
            return value2 == null;
        }
        return value1.equals(value2);
    }

    /**
     * O valor vazio (null, "" ou só os caracteres de preenchimento) é válido se
     * allowNull. Com máscara, outro valor só é válido completo: todas as posições
     * '@' preenchidas e os literais no lugar.
     */
    public boolean validate(Object value) {
        if (value == null || value.toString().length() == 0) {
            return allowNull;
        }
        if (!temMascara()) {
            return true;
        }
        String s = value.toString();
        // Checked before the per-position loop, where placeholder characters would fail aceita.
        if (s.equals(textoVazio())) {
            return allowNull;
        }
        if (s.length() != mask.length()) {
            return false;
        }
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == MASCARA ? !aceita(s.charAt(i)) : s.charAt(i) != mask.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * O cursor que avança para cima de um literal salta para a posição '@'
     * seguinte (ou para o fim). A recuar fica onde está.
     */
    public void setCursor(TextCursorEvent tce) {
        if (!temMascara()) {
            return;
        }
        int pos = tce.getNewPosition();
        // Only forward moves are adjusted, so backspacing can rest on a literal. With "@@@@-@@@",
        // a move from 3 to 4 lands on '-' and becomes 5.
        if (pos <= tce.getOldPosition() || pos >= mask.length()) {
            return;
        }
        // A literal at the end of the mask moves the cursor to mask.length().
        while (pos < mask.length() && mask.charAt(pos) != MASCARA) {
            pos++;
        }
        tce.setNewPosition(pos);
    }

    /**
     * Numa remoção, o intervalo volta aos caracteres de preenchimento, mantendo
     * os literais. Numa inserção, cada carácter vai para a posição '@' seguinte;
     * um literal da máscara só é aceite no seu lugar (ou logo depois de o cursor o
     * ter saltado, sem mudar o texto). Um carácter que a máscara não aceita, ou
     * que já não cabe nela, recusa a mudança toda.
     */
    public void changeText(TextEvent te) {
        if (!temMascara()) {
            return;
        }
        int pos = te.getStartPosition();

        if (te.isDelete()) {
            StringBuffer sb = new StringBuffer();
            // Positions past the mask end are dropped from the replacement. Deleting 4..5 in
            // "2026/__" writes back "/", so the text is unchanged.
            for (int i = pos; i < te.getEndPosition() && i < mask.length(); i++) {
                sb.append(mask.charAt(i) == MASCARA ? preenchimento(i) : mask.charAt(i));
            }
            te.setText(sb.toString());
            return;
        }

        String novo = te.getText();
        int i = 0;
        // O cursor já saltou o literal: escrevê-lo não muda nada (ex. o '-' de 1000-001).
        if (novo.length() > 0 && pos > 0 && pos <= mask.length()
             && mask.charAt(pos - 1) != MASCARA && mask.charAt(pos - 1) == novo.charAt(0)
             && (pos == mask.length() || mask.charAt(pos) == MASCARA)) {
            // This also covers a literal that is the last mask character (pos == mask.length()).
            i = 1;
        }

        // Stays -1 until the first character is placed. Literals skipped before it are not
        // written, because the start moves past them.
        int inicio = -1;
        StringBuffer sb = new StringBuffer();
        for (; i < novo.length(); i++) {
            char c = novo.charAt(i);
            // salta os literais, a não ser que seja o próprio literal a ser escrito
            while (pos < mask.length() && mask.charAt(pos) != MASCARA && mask.charAt(pos) != c) {
                if (inicio >= 0) {
                    // Literals between written characters are copied in so they stay in place;
                    // "202612" inserted at 0 becomes "2026/12".
                    sb.append(mask.charAt(pos));
                }
                pos++;
            }
            if (pos >= mask.length() || (mask.charAt(pos) == MASCARA && !aceita(c))) {
                // One bad character refuses the whole insert, for example '/' at position 2 of
                // "@@@@/@@/@@", or a digit past the last position.
                te.setAllowChange(false);
                return;
            }
            if (inicio < 0) {
                inicio = pos;
            }
            sb.append(c);
            pos++;
        }
        // If nothing was placed (only the skipped literal), the start is kept and the text becomes
        // empty.
        if (inicio >= 0) {
            te.setStartPosition(inicio);
        }
        te.setText(sb.toString());
    }
}
