/*
 * Entry point that only builds a Teste instance and does nothing else.
 */
package dri.offline.update;

public class Teste {

    public static void main(String[] args) {
        new Teste();
    }
}
