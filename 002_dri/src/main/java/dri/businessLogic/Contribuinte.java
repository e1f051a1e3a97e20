/*
 * Represents a contributor identified by numContrib, with its establishment code, district and
 * decimal totals. It is serializable and exposes plain accessors, with getId and setId as aliases
 * for numContrib, and equality depends only on that number.
 */
package dri.businessLogic;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public class Contribuinte  implements Serializable{

    /* inicialização da versão da serialização */
    static final long serialVersionUID   				 = 8692724079547060427L;

	BigInteger numContrib;
    BigInteger codEstabelecimento;
    String distrito;
    BigDecimal totalContribuicoes;
    BigDecimal totalRemuneracoes;

    public Contribuinte(BigInteger numContrib) {
        this.numContrib = numContrib;
    }

    /**
     * Leaves numContrib null, so an object built this way cannot be passed to equals without a
     * NullPointerException.
     */
    public Contribuinte(BigInteger codEstabelecimento, String distrito) {
        this.codEstabelecimento = codEstabelecimento;
        this.distrito = distrito;
    }
    
    /**
     * @return Returns the numContrib.
     */
    
    public BigInteger getNumContrib() {
        return numContrib;
    }

    public void setNumContrib(BigInteger newNumContrib) {
        numContrib = newNumContrib;
    }

    /**
     * @return Returns the distrito.
     */
   
    public String getDistrito() {
        return distrito;
    }

    public void setDistrito(String newDistrito) {
        distrito = newDistrito;
    }

    /**
     * @return Returns the totalContribuicoes.
     */
    
    public BigDecimal getTotalContribuicoes() {
        return totalContribuicoes;
    }

    public void setTotalContribuicoes(BigDecimal newTotalContribuicoes) {
        totalContribuicoes = newTotalContribuicoes;
    }

    /**
     * @return Returns the totalRemuneracoes.
     */
   
    public BigDecimal getTotalRemuneracoes() {
        return totalRemuneracoes;
    }

    public void setTotalRemuneracoes(BigDecimal newTotalRemuneracoes) {
        totalRemuneracoes = newTotalRemuneracoes;
    }
    
    public BigInteger getId()
    {
    	return numContrib;
    }
   
    public void setId(BigInteger id)
    {
    	numContrib = id;
    }
    
    /**
     * Two contributors are equal when their numContrib values are equal; district, establishment
     * and totals are ignored, and a null or non-Contribuinte argument gives false.
     */
    public boolean equals( Object obj ){
    	if( obj == null )
    		return false;
    	if( obj instanceof Contribuinte ){
    		// Calls equals on the argument's numContrib, which must therefore be non-null; if only
    		// this object's numContrib is null, the result is false.
    		return (  ((Contribuinte)obj).numContrib.equals( this.numContrib ) );
    	}else{
    		return false;
    	}
    }
    
    /**
     * @return Returns the codEstabelecimento.
     */
    public BigInteger getCodEstabelecimento() {
       return codEstabelecimento;
    }
    public void setCodEstabelecimento(BigInteger codEstabelecimento) {
       this.codEstabelecimento = codEstabelecimento;
    }
}
