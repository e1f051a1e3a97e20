package dri.businessLogic;

import java.util.Comparator;
import java.util.Date;

import pt.valvibex.dri.models.TaxModel;

/**
 * Comparador de TaxModel's por ordem decrescente da data inicial.
 */

class MyTaxModelComparator implements Comparator {

    /** Comparação mais que é descrito em {@link java.util.Comparator#compare(java.lang.Object, java.lang.Object)} mas
     * para o objecto de tipo TaxModel.
     * 
     * @return Retorna 1 se l menor que r (relativo a data Inicial).<br>
     * 			Retorna -1 se l superior r (relativo a data Inicial).<br>
     * 			Retorna 0 se iguais (relativo a data Inicial).<br>
     */
    public int compare(Object l, Object r) {
        // Throws NullPointerException if either initial date is null, and ClassCastException for
        // objects that are not TaxModel.
        Date left = ((TaxModel) l).getInitial_Date();
        Date right = ((TaxModel) r).getInitial_Date();
        // Reversed on purpose: an earlier date sorts after a later one, so a list sorts newest
        // first.
        if (left.before(right)) {
            return 1;
        } else if (left.after(right)) {
            return -1;
        }
        return 0;
    }

    /**
     * Equals. Não usado.
     * 
     * @return Retorna falso.
     */
    public boolean equal(Object obj) {
        // Named equal, not equals, so it does not override Object.equals.
        return false;
    }
}
