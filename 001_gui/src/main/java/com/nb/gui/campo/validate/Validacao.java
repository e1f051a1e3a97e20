package com.nb.gui.campo.validate;

import javax.swing.ListModel;

/**
 * Validação de um Field: formata o valor para o texto do componente, converte o
 * texto de volta em valor, valida-o e decide, tecla a tecla, que mudanças de
 * texto e de cursor são aceites.
 */
public interface Validacao {

    /**
     * Indica se o valor tem um formato próprio para edição, usado enquanto o
     * campo tem o foco.
     */
    public boolean hasEditFormat();

    /** Texto do valor no formato de edição. */
    public String formatForEdit(Object value);

    /** Texto do valor no formato de apresentação. */
    public String format(Object value);

    /** Primeira posição do texto onde o cursor pode escrever. */
    public int getFirstValidCursorPosition();

    /** Valor por omissão (política RESTORE_DEFAULT). */
    public Object getDefaultValue();

    /**
     * Converte o texto do componente num valor da classe dada.
     * @exception FieldParseException se o texto não puder ser convertido
     */
    public Object parse(Class valueClass, String text) throws FieldParseException;

    /** Lista fixa de valores a escolher, ou null se não há nenhuma. */
    public ListModel getPickList();

    /** Cópia do valor, para que o modelo não o partilhe com quem o deu. */
    public Object copyValue(Object value);

    /** Indica se a classe de valores dada é suportada. */
    public boolean isClassSupported(Class valueClass);

    /** Indica se os dois valores são iguais. */
    public boolean compareValues(Object value1, Object value2);

    /** Indica se o valor é válido. */
    public boolean validate(Object value);

    /** Chamado a cada movimento do cursor; pode mudar a nova posição. */
    public void setCursor(TextCursorEvent tce);

    /**
     * Chamado antes de cada inserção ou remoção de texto; pode recusá-la ou
     * mudar o texto e a posição onde é feita.
     */
    public void changeText(TextEvent te);
}
