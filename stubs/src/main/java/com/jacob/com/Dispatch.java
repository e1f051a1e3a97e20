/*
 * Substituto do anfitrião COM (JACOB / Internet Explorer) que o dri.offline conduz.
 * Usado só em tempo de execução, em lugar do jar verdadeiro do JACOB 1.14.3, que precisa do Windows;
 * o código compila contra esse jar e liga-se a esta classe com as mesmas assinaturas.
 */
package com.jacob.com;

/**
 * Objecto COM acedido por nomes (IDispatch). As subclasses respondem aos nomes que conhecem;
 * como no COM, os nomes não distinguem maiúsculas de minúsculas.
 */
public class Dispatch {

    //******************************************************************************************************
    public static Variant call(Dispatch objecto, String nome, Object a1, Object a2, Object a3, Object a4, Object a5) {
        return objecto.invocar(nome, new Object[] {a1, a2, a3, a4, a5});
    }

    //******************************************************************************************************
    public static Variant get(Dispatch objecto, String nome) {
        return objecto.propriedade(nome);
    }

    //******************************************************************************************************
    /** Invoca o método <code>nome</code>; os argumentos podem ser Variant ou valores Java. */
    protected Variant invocar(String nome, Object[] argumentos) {
        // An unknown name throws IllegalArgumentException in this stub, unlike JACOB, which throws
        // a ComFailException.
        throw new IllegalArgumentException("Nome desconhecido: " + nome);
    }

    //******************************************************************************************************
    /** Lê a propriedade <code>nome</code>. */
    protected Variant propriedade(String nome) {
        throw new IllegalArgumentException("Nome desconhecido: " + nome);
    }

    //******************************************************************************************************
    /** Valor Java de um argumento, esteja ou não dentro de um Variant. */
    protected static Object valor(Object argumento) {
        if (argumento instanceof Variant)
            return ((Variant) argumento).toJavaObject();
        return argumento;
    }
}
