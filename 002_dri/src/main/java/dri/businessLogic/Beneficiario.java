/*
 * Holds the data of one beneficiary as a serializable bean: identifiers, name, birth date and
 * monetary totals. All of it is read and written through plain getters and setters, with no
 * validation and no derived values.
 */
package dri.businessLogic;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Calendar;

public class Beneficiario implements Serializable{
    /*  inicialização da versão da serialização */
    static final long serialVersionUID   				 = -3506386123523535021L;
        
	BigInteger numBenef, nissPS;
    long identificadorInterno;
    String nome;
    BigInteger totalRemuneracoes;
    BigInteger totalContribuicoes;
    Calendar dataNascimento;
    BigInteger numContribuinte;
    BigInteger remuneracaoBase;

    /**
     * Sets only nissPS; every other reference field stays null and the internal id stays 0 until a
     * setter is called.
     */
    public Beneficiario(BigInteger nissPS) {
        this.nissPS = nissPS;
    }

    public Beneficiario(BigInteger nissPS, String nome, Calendar dataNascimento, long id) {
        this.nissPS = nissPS;
        this.nome = nome;
        this.dataNascimento = dataNascimento;
        identificadorInterno = id;
    }
    
   
    /**
     * @return Returns the numBenef.
     */
    public BigInteger getNumBenef() {
        return numBenef;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String newNome) {
        nome = newNome;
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

    public Calendar getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(Calendar newDataNascimento) {
        dataNascimento = newDataNascimento;
    }

    public BigInteger getNumContribuinte() {
        return numContribuinte;
    }

    public void setNumContribuinte(BigInteger newNumContribuinte) {
        numContribuinte = newNumContribuinte;
    }

    public BigInteger getRemuneracaoBase() {
        return remuneracaoBase;
    }

    public void setRemuneracaoBase(BigInteger newRemuneracaoBase) {
        remuneracaoBase = newRemuneracaoBase;
    }

    public long getId() {
       return identificadorInterno;
    }
    
    public void setId(BigInteger id) {
        // intValue keeps only the low 32 bits as a signed int before widening to long, so an id of
        // 2^32 + 5 is stored as 5. A null id throws NullPointerException.
        identificadorInterno = id.intValue();
    }
    
    /**
     * Stores the full long, without the 32-bit narrowing that setId applies.
     */
    public void setIdInterno(long id)
    {
    	identificadorInterno = id;
    }
    
    public BigInteger getNissPS() {
       return nissPS;
    }
    
    public void setNissPS(BigInteger nissPS) {
       this.nissPS = nissPS;
    }
}
