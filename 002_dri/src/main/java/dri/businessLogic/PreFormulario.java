/*
 * Keeps the summary of one remuneration form: rate, rate code, file name, totals, export flag and
 * a load state. The state and the form itself are transient. After deserialization the state is
 * therefore 0, which is S_UNLOADED, and the form is null. calc refreshes the stored totals from
 * the loaded form only when it is new or modified.
 */
package dri.businessLogic;

import java.io.Serializable;
import java.math.BigInteger;

public class PreFormulario implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable as long as the class stays
     * compatible.
     */
    static final long serialVersionUID =  -5833766132052884428L;
    
    /** estado não carregado em memória */
    final static int S_UNLOADED = 0;
    
    /** estado inalterado (representado exactamente no ficheiro) */
    final static int S_UNCHANGED = 1;
    
    /** estado novo (não existente no ficheiro) */
    final static int S_NEW = 2;
    
    /** estado modificado (alterado o que estava no ficheiro) */
    final static int S_MODIFIED = 3;
    
    /** guarda o código usado como referência para a taxa */
    String codTaxa;
    
    Float taxa;
    String ficheiro;

    /**
     * Null until set directly or filled by calc on a new or modified form.
     */
    BigInteger totalRemuneracoes = null;
    BigInteger totalContribuicoes = null;
    
    /** indica se foi exportado para um ficheiro */
    boolean bExported = false;
    
    /** estado (carregado/alterado das remunerações) */
    transient int estado;
    /** folha de remunerações... */
    transient Formulario oFormulario;
    
    /**
     * Starts at 0 and is changed only through setVia.
     */
    private int via = 0;
    
    public PreFormulario(Float pTaxa, int pEstado) {
        taxa = pTaxa;
        estado = pEstado;
    }

    public void setCodTaxa(String newCodTaxa) {
        // Stores a new String copy, so a null code throws NullPointerException.
        codTaxa = new String(newCodTaxa);
    }

    public Float getTaxa() {
        return taxa;
    }

    public void setTaxa(Float newTaxa) {
        taxa = newTaxa;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int pEstado) {
        estado = pEstado;
    }

    public String getFicheiro() {
        // Returns a copy, so the file name must have been set before this is called or a
        // NullPointerException follows.
        return new String(ficheiro);
    }

    public void setFicheiro(String pFicheiro) {
        ficheiro = new String(pFicheiro);
    }

    public Formulario getFormulario() {
        return oFormulario;
    }

    public void setFormulario(Formulario pFormulario) {
        oFormulario = pFormulario;
    }

    public BigInteger getTotalRemuneracoes() {
        return totalRemuneracoes;
    }

    public void setTotalRemuneracoes(BigInteger newTotalRemuneracoes) {
        totalRemuneracoes = newTotalRemuneracoes;
    }

    public BigInteger getTotalContribuicoes() {
        return totalContribuicoes;
    }

    public void setTotalContribuicoes(BigInteger newTotalContribuicoes) {
        totalContribuicoes = newTotalContribuicoes;
    }

    public boolean wasExported() {
        return bExported;
    }

    public void setExported(boolean ex) {
        bExported = ex;
    }
    
    /**
     * Unloaded and unchanged forms keep their stored totals untouched. For a new or modified form,
     * oFormulario must be set, because its totals replace both stored values.
     */
    public void calc() {
        if (estado == S_UNLOADED || estado == S_UNCHANGED) {
            return;
        }
        
        oFormulario.calc();
        
        totalRemuneracoes = oFormulario.getTotalRemuneracoes();
        totalContribuicoes = oFormulario.getTotalContribuicoes();
    }

    public void setVia(int via) {
        this.via = via;
    }

    public int getVia() {
        return via;
    }
}
