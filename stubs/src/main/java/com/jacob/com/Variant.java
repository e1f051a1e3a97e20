/*
 * Substituto do anfitrião COM (JACOB / Internet Explorer) que o dri.offline conduz.
 * Usado só em tempo de execução, em lugar do jar verdadeiro do JACOB 1.14.3, que precisa do Windows;
 * o código compila contra esse jar e liga-se a esta classe com as mesmas assinaturas.
 */
package com.jacob.com;

/**
 * Valor passado a um objecto COM ou devolvido por ele.
 */
public class Variant {

    /** Tipo VT_UI1 (byte), como no JACOB. */
    public static final short VariantByte = 17;

    private Object valor;

    //******************************************************************************************************
    public Variant(Object valor) {
        this.valor = valor;
    }

    //******************************************************************************************************
    public int toInt() {
        return ((Number) valor).intValue();
    }

    //******************************************************************************************************
    public Dispatch toDispatch() {
        return (Dispatch) valor;
    }

    //******************************************************************************************************
    /** Valor Java guardado (String, Integer, SafeArray, Dispatch...). */
    public Object toJavaObject() {
        return valor;
    }

    //******************************************************************************************************
    public String toString() {
        return String.valueOf(valor);
    }
}
