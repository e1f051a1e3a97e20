package dri.businessLogic;

public class Distrito {

    String distrito;   /** Nome do distrito */
    int chave;         /** Número identificador do distrito Ex. 133 - Lisboa */
    /**
     * An array, not a single value, because one district can own several prefixes.
     */
    int[] contribs;    /** Prefixos dos números de contribuinte do distrito;
                       * p. ex. Faro tem um só, o Porto tem vários */

    /** Sinaliza se o distrito tem uma série especial de contribuintes */
    private boolean serieEspecial = false;

    /** Construtor vazio */
    public Distrito() {
    }

    /** Construtor standard, accão de parameterização da classe */
    public Distrito(String distrito, int chave, int[] contribs) {
        this.distrito = distrito;
        this.chave = chave;
        this.contribs = contribs;
    }

    /* *** Getter e Setter's ***	*/

    public String getDistrito() {
        return distrito;
    }

    public void setDistrito(String newDistrito) {
        distrito = newDistrito;
    }

    public int getChave() {
        return chave;
    }

    public void setChave(int newChave) {
        chave = newChave;
    }

    public int[] getContribs() {
        return contribs;
    }

    public void setContribs(int[] newContribs) {
        contribs = newContribs;
    }

    public String toString() {
        return distrito;
    }

    /**
     * Districts are equal when their keys match, regardless of name or prefixes. hashCode is not
     * overridden, so hash-based collections may not group equal districts.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Distrito) {
            if (chave == ((Distrito) obj).getChave()) {
                return true;
            }
            return false;
        } else {
            return super.equals(obj);
        }
    }

    /** Sinaliza se o distrito esta associado a uma segmentação especial */
    public void setSerieEspecial(boolean serieEspecial) {
        this.serieEspecial = serieEspecial;
    }

    public boolean isSerieEspecial() {
        return serieEspecial;
    }
}
