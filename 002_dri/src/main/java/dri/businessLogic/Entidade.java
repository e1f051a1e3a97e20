/*
 * Holds one entity's identity (nif, nissEE, name and address fields, currency) together with its
 * lists of Declaracao, Contribuinte and Beneficiario objects, and pushes identity changes down
 * into the records of every folha. The three update methods walk each declaracao, then each
 * formulario, then each folha, writing into its header, trailer and R2 lines. Custom
 * deserialization reattaches each declaracao to this object after the default fields are read.
 * deleteCascade leaves the lists null, so it must be the last call made on an instance.
 */
package dri.businessLogic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import pt.valvibex.dri.common.util.types.SimpleEstablishmentModel;

/**
 * Ordering through Comparable is by nome ignoring case, while equality is the field-by-field check
 * in equals(Entidade).
 */
public class Entidade implements Serializable,Comparable {
  /**
   * Fixed serialization id, so streams written earlier stay readable as long as the stored fields
   * stay compatible.
   */
  static final long serialVersionUID = 5827297657512470979L;
  BigInteger nif;
  String nome;
  String razaoSocial;
  String morada;
  String codPostal;
  String localidade;
  String moeda;
  /**
   * Holds Declaracao objects; readObject and the update methods cast every element to Declaracao.
   */
  ArrayList declaracoes = new ArrayList();
  /**
   * Holds Contribuinte objects, searched by codEstabelecimento and by numContrib in the lookup
   * methods below.
   */
  ArrayList contribuintes = new ArrayList();
  ArrayList beneficiarios = new ArrayList();
  Calendar mesInicioEuro;
  private String previousNif;
  private String previousNissEE;
  private BigInteger nissEE;

  public BigInteger getNif() {
    return nif;
  }

  public void setNif(BigInteger newNif) {
    nif = newNif;
  }

  public String getNome() {
    return nome;
  }

  public void setNome(String newNome) {
    nome = newNome;
  }

  public String getRazaoSocial() {
    return razaoSocial;
  }

  public void setRazaoSocial(String newRazaoSocial) {
    razaoSocial = newRazaoSocial;
  }

  public String getMorada() {
    return morada;
  }

  public void setMorada(String newMorada) {
    morada = newMorada;
  }

  public String getCodPostal() {
    return codPostal;
  }

  public void setCodPostal(String newCodPostal) {
    codPostal = newCodPostal;
  }

  public String getLocalidade() {
    return localidade;
  }

  public void setLocalidade(String newLocalidade) {
    localidade = newLocalidade;
  }

  public String getMoeda() {
    return moeda;
  }

  public void setMoeda(String newMoeda) {
    moeda = newMoeda;
  }

  public ArrayList getDeclaracoes() {
    return declaracoes;
  }

  public void setDeclaracoes(ArrayList newDeclaracoes) {
    declaracoes = newDeclaracoes;
  }

  public ArrayList getContribuintes() {
    return contribuintes;
  }

  public void setContribuintes(ArrayList newContribuintes) {
    contribuintes = newContribuintes;
  }

  public ArrayList getBeneficiarios() {
    return beneficiarios;
  }

  public void setBeneficiarios(ArrayList newBeneficiarios) {
    beneficiarios = newBeneficiarios;
  }

  public Calendar getMesInicioEuro() {
    return mesInicioEuro;
  }

  public void setMesInicioEuro(Calendar newMesInicioEuro) {
    mesInicioEuro = newMesInicioEuro;
  }

  public Entidade() { }

  /**
   * Id and nif are the same field, so setId and setNif are interchangeable.
   */
  public BigInteger getId() { 
    return nif;
  }

  public void setId(BigInteger id) {
    nif = id;
  }

  /**
   * After this call all three lists are null, so equals, the update methods and serialization
   * would fail on this instance.
   */
  public void deleteCascade() {
    contribuintes = null;
    beneficiarios = null;
    // Each declaracao must cascade before the list is dropped, because the list is the only
    // reference to them held here.
    for (int i = 0 ; i < declaracoes.size() ; i++) {
      ((Declaracao) declaracoes.get(i)).deleteCascade();
    }
    declaracoes = null;
  }

  public String toString() {

    return null;
  }

  private void readObject(java.io.ObjectInputStream in) 
    throws IOException, ClassNotFoundException { 
    // Must run first: declaracoes is empty until the default fields are read, and only then can
    // each element get its back-reference.
    in.defaultReadObject();
    // Restore the back-references from each declaracao
    for (int i = 0 ; i < declaracoes.size() ; i++) {
      ((Declaracao) declaracoes.get(i)).setEntidade(this);
    }

  }

  private void writeObject(java.io.ObjectOutputStream out) 
    throws IOException { 
    out.defaultWriteObject(); 
  }

  /**
   * Compares nif, nissEE, the six string fields, then beneficiarios and contribuintes position by
   * position; declaracoes are not compared. The nif and string fields of this object must be
   * non-null, because equals is called on them.
   */
  public boolean equals(Entidade e) {
    if (e == null) {
      return false;
    }
    if (!nif.equals(e.nif))
      return false;   
    try {
      // If only one side is null, the comparison throws or returns false, and both outcomes give
      // false. For example, this.nissEE null and e.nissEE 123 gives false; both null skips the
      // check.
      if (nissEE != null || e.nissEE != null) {
        if (!nissEE.equals(e.nissEE) )
          return false;
      }
    }
    catch (Exception ex) {
      return false;
    }
    if (!nome.equals(e.nome))
      return false;
    if (!razaoSocial.equals(e.razaoSocial))
      return false;
    if (!morada.equals(e.morada))
      return false;
    if (!codPostal.equals(e.codPostal))
      return false;
    if (!localidade.equals(e.localidade))
      return false;
    if (!moeda.equals(e.moeda))
      return false;

    // Checking the sizes first keeps the index loop over e's list within this list's bounds.
    if (getBeneficiarios().size() != e.getBeneficiarios().size()) {
      return false;
    }
    for (int i = 0; i < e.getBeneficiarios().size(); i++) {
      Beneficiario a = (Beneficiario) getBeneficiarios().get(i);
      Beneficiario b = (Beneficiario) e.getBeneficiarios().get(i); 
      if (a != null && b == null)
        return false;
      if (a == null && b != null)
        return false;
      
      // Each field is matched null-safely: two nulls count as equal, and a single null counts as
      // different. Only nissPS, nome and dataNascimento are compared.
      if (a!=null && b!=null) {
        if (a.nissPS == null && b.nissPS != null)
          return false;
        if (b.nissPS == null && a.nissPS != null)
          return false;
        if (a.nissPS != null && b.nissPS != null && !a.nissPS.equals(b.nissPS))
          return false;
        if (a.nome == null && b.nome != null)
          return false;
        if (b.nome == null && a.nome != null)
          return false;
        if (a.nome != null && b.nome != null && !a.nome.equals(b.nome))
          return false;
        if (a.dataNascimento == null && b.dataNascimento != null)
          return false;            
        if (b.dataNascimento == null && a.dataNascimento != null)
          return false;            
        if (a.dataNascimento != null && b.dataNascimento != null && !a.dataNascimento.equals(b.dataNascimento))
          return false;            
      }
    }


    if (getContribuintes().size() != e.getContribuintes().size()) {
      return false;
    }
    
    for (int i = 0; i < e.getContribuintes().size(); i++) {
      Contribuinte a = (Contribuinte) getContribuintes().get(i);
      Contribuinte b = (Contribuinte) e.getContribuintes().get(i);
      
      if (a != null && b == null)
        return false;
      if (a == null && b != null)
        return false;

      // Only codEstabelecimento and distrito are compared for contribuintes, with the same null
      // rules as above.
      if (a!=null && b!=null) {
        if (a.codEstabelecimento == null && b.codEstabelecimento != null)
          return false;
        if (b.codEstabelecimento == null && a.codEstabelecimento != null)
          return false;
        if (a.codEstabelecimento != null && b.codEstabelecimento != null && !a.codEstabelecimento.equals(b.codEstabelecimento))
          return false;
        if (a.distrito == null && b.distrito != null)
          return false;            
        if (b.distrito == null && a.distrito != null)
          return false;            
        if (a.distrito != null && b.distrito != null && !a.distrito.equals(b.distrito))
          return false;            
      }      
    }

    return true;
  }

  public void setPreviousNif(String previousNif) {
    this.previousNif = previousNif;
  }

  public String getPreviousNif() {
    return previousNif;
  }

  // Returns a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object
  public int compareTo(Object o) {
    if (o instanceof Entidade) {
      return nome.compareToIgnoreCase(((Entidade) o).getNome());
    }
    else {
      return 0;
    }
  }
  public void setNissEE(BigInteger nissEE) {
    this.nissEE = nissEE;
  }

  public BigInteger getNissEE() {
    return nissEE;
  }
  /**
   * Returns the distrito of the first contribuinte whose code text equals the argument, or "" when
   * none matches. Code 3 matches "3" but not "003". Every contribuinte must have a non-null code,
   * because toString is called on it.
   */
  public String searchEstabelecimentoDescr(String codEstabelecimento) {
    for (int i=0;i<getContribuintes().size();i++) {
      Contribuinte cont = (Contribuinte) getContribuintes().get(i);
      String codEsta = cont.getCodEstabelecimento().toString();
      String descricao = cont.getDistrito();
      if (codEsta.equals(codEstabelecimento)) {
        return descricao;
      }
    }
    return "";
  }

  /**
   * Returns the code of the first contribuinte whose numContrib matches. A match without a code
   * returns null, the same as no match at all, so callers can't tell the two apart.
   */
  public BigInteger searchEstabelecimentoByContribuinte(BigInteger contribuinte) {
    for (int i=0;i<getContribuintes().size();i++) {
      Contribuinte cont = (Contribuinte) getContribuintes().get(i);
      if ((cont.getNumContrib() != null) && (cont.getNumContrib().equals(contribuinte))) {
        if (cont.getCodEstabelecimento() != null) {
          return cont.getCodEstabelecimento();
        } else {
          return null;
        }
      }
    }
    return null;
  }

  public String getPreviousNissEE() {
    return previousNissEE;
  }

  public void setPreviousNissEE(String previousNissEE) {
    this.previousNissEE = previousNissEE;
  }
  
  /**
   * nissEE must be set before this runs. Its text is copied into the header, the trailer and every
   * R2 line of every folha.
   */
  public void updateNissEEOnFolhas() {
    // Updates nissEE on all folhas
    for (int j = 0; j < declaracoes.size(); j++) {
      Declaracao dec = (Declaracao) declaracoes.get(j);
      for (int k = 0; k < dec.getFormulariosListSize(); k++) {
        Formulario formul = dec.getFormulario(1, k);
        ArrayList folhas = formul.getFolhas();
        for (int l = 0; l < folhas.size(); l++) {
          Folha folha = (Folha) folhas.get(l);
          folha.getHeader().setNissEE(nissEE.toString());
          // Update the trailer as well
          folha.getTrailer().setNissEE(nissEE.toString());
          ArrayList r2s = folha.getLinhas();
          for (int m = 0; m < r2s.size(); m++) {
            R2 r2 = (R2) r2s.get(m);
            r2.setNissEE(nissEE.toString());
          }
        }
      }
    }
  }

  /**
   * Unlike the nissEE update, only the folha header gets the nif; trailers and R2 lines are left
   * as they are.
   */
  public void updateNifOnFolhas() {
    // Updates nif on all folhas
    for (int j = 0; j < declaracoes.size(); j++) {
      Declaracao dec = (Declaracao) declaracoes.get(j);
      for (int k = 0; k < dec.getFormulariosListSize(); k++) {
        Formulario formul = dec.getFormulario(1, k);
        ArrayList folhas = formul.getFolhas();
        for (int l = 0; l < folhas.size(); l++) {
          Folha folha = (Folha) folhas.get(l);
          folha.getHeader().setNif(nif.toString());
        }
      }
    }
  }

  /**
   * Only contribuintes without a code are filled in. For example, numContrib 501 matching a model
   * with NContribuinte 501 and establishmentId 7 sets code 7 on that contribuinte. It also writes
   * Utils.formatEstabelecimento(7) into the header, trailer and lines of each folha for 501.
   */
  public void updateEstabelecimentos(ArrayList estabelecimentosUpadteList) {
    for (int i=0; i<contribuintes.size();i++) {
      Contribuinte cont = (Contribuinte) contribuintes.get(i);
      if (cont.getCodEstabelecimento() == null) {
        
        boolean found = false;
        SimpleEstablishmentModel sem = null;

        // The !found test ends the loop right after a match, so sem keeps the matched model and
        // not the last one in the list.
        for (Iterator it=estabelecimentosUpadteList.iterator();it.hasNext() && !found;) {
          sem = (SimpleEstablishmentModel) it.next();
          if (cont.getNumContrib().intValue() == sem.getNContribuinte()) {
            found = true;
          }
        }
        if (found) {
          // The short establishment id becomes a BigInteger through its decimal text.
          cont.setCodEstabelecimento(new BigInteger(Short.toString(sem.getEstablishmentId())));
          // Update the folhas with real number
          for (int j = 0; j < declaracoes.size(); j++) {
            Declaracao dec = (Declaracao) declaracoes.get(j);
            for (int k = 0; k < dec.getFormulariosListSize(); k++) {
              Formulario formul = dec.getFormulario(1, k);
              ArrayList folhas = formul.getFolhas();
              for (int l = 0; l < folhas.size(); l++) {
                Folha folha = (Folha) folhas.get(l);
                // Only folhas belonging to this contribuinte number are rewritten; folhas without
                // a number are skipped.
                if ((folha.getNumContrib() != null) && ((folha.getNumContrib().intValue()) == sem.getNContribuinte())) {
                  folha.setCodEstabelecimento(new BigInteger(Short.toString(sem.getEstablishmentId())));
                  folha.getHeader().setCodEstab(Utils.formatEstabelecimento(sem.getEstablishmentId()));
                  folha.getTrailer().setEstabEE(Utils.formatEstabelecimento(sem.getEstablishmentId()));
                  ArrayList r2s = folha.getLinhas();
                  for (int m = 0; m < r2s.size(); m++) {
                    R2 r2 = (R2) r2s.get(m);
                    r2.setEstabEE(Utils.formatEstabelecimento(sem.getEstablishmentId()));
                  }
                }
              }
            }
          }
        }
      }
    }
  }

}
