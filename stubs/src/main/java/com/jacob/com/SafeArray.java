/*
 * Substituto do anfitrião COM (JACOB / Internet Explorer) que o dri.offline conduz.
 * Usado só em tempo de execução, em lugar do jar verdadeiro do JACOB 1.14.3, que precisa do Windows;
 * o código compila contra esse jar e liga-se a esta classe com as mesmas assinaturas.
 */
package com.jacob.com;

/**
 * Vector COM de uma dimensão. Só guarda bytes (Variant.VariantByte), o único tipo que o código usa.
 */
public class SafeArray {

    private byte[] bytes;

    //******************************************************************************************************
    public SafeArray(int tipo, int elementos) {
        // The type is ignored: this stub always stores bytes, whereas JACOB keeps the given
        // variant type.
        bytes = new byte[elementos];
    }

    //******************************************************************************************************
    public void setBytes(int indice, int elementos, byte[] origem, int inicio) {
        System.arraycopy(origem, inicio, bytes, indice, elementos);
    }

    //******************************************************************************************************
    public byte[] toByteArray() {
        return bytes.clone();
    }
}
