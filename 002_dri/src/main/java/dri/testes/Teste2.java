/*
 * Declares an empty class with only a no-argument constructor and no state.
 */
package dri.testes;

public class Teste2

{
  public Teste2()
  {
  }

}
