/*
 * Holds one R2 line of a fixed-width file, with one beneficiary and one remuneration item, and
 * converts between that line and its separate fields in two layouts chosen by the inherited
 * newLayout flag. inicializaRegisto cuts the line into fields at offsets built from the TAM_
 * widths and leaves any missing trailing field as an empty string. getRegisto and
 * getRegistoCorrigido join the fields back together in the same order. equals and equals_2 match
 * records by beneficiary, reference month and nature, and add the other record's signed days to
 * daysCounter, so that counter depends on how many comparisons ran and in what order.
 */
package dri.businessLogic;

import java.io.Serializable;

/**
 * R2:RegistoRubricas<br>
 * Dados do beneficiário e detalhe das rubricas referentes ao valor global declarado no r1.
 * Podem existir tantos r2 quantos os necessários para discriminação de todas as retribuições a considerar.<br>
 * Contêm fundamentalmente as rubricas.
 */

public class R2 extends R implements Serializable
{
	static final long serialVersionUID = -4645451856026016629L;
	/**
	 * Field widths in the old layout, in the order they are read and written:
	 * 2+9+3+2+9+60+8+6+3+1+2+9+1+1, which adds up to 116 characters.
	 */
	static final int TAM_TIP_REG   = 2;
  static final int TAM_NUM_CONT  = 9;
  static final int TAM_COD_TAXA  = 3;
  static final int TAM_TIP_BEN   = 2;
  static final int TAM_NUM_BEN   = 9;
  static final int TAM_NOM_BEN   = 60;
  static final int TAM_DAT_NASC  = 8;
  static final int TAM_M_REF_REM = 6;
  static final int TAM_DIAS_TRB  = 3;
  static final int TAM_SIN_DIA   = 1;
  static final int TAM_NAT_REM   = 2;
  static final int TAM_VAL_REM   = 9;
  static final int TAM_SIN_REM   = 1;
  static final int TAM_FILLER1   = 1;
  // Novo layout
  static final int TAM_NISS_EE   = 11;
  static final int TAM_ESTAB_EE  = 4;
  static final int TAM_NISS_PS   = 11;
  // Novo layout não tem FILLER1
  
  String tipReg;    // tipo de registo (2 chars)
  String numCont;   // número de contribuinte da entidade empregadora em questão (9 dígitos)
  String tipBen;    // tipo de beneficiário (2 chars)
  String numBen;    // número de Segurança Social do beneficiário (9 dígitos)
  String nomBen;    // nome do beneficiário
  String datNasc;   // data de nascimento do beneficiário
  String mRefRem;   // mês de referência da remuneração
  String diasTrb;   // dias de trabalho efectivamente prestado
  String sinDia;    // sinal de correcção de dias (+, - e 0)
  String natRem;    // natureza da remuneração (rubrica)
  String valRem;    // valor da remuneração (rubrica)
  String sinRem;    // sinal da correcção da remuneração
  String filler1;   // branco
  String codTaxa;   // código da taxa contributiva (3 dígitos)
  /**
   * Filled only when the line is longer than the full record length. getRegisto writes it back,
   * but getRegistoCorrigido leaves it out.
   */
  String resto;     // excesso de dados no final do registo
  int    rId;       // R1 -> R2: usado para associar os registos R2 aos respectivos R1
  /**
   * Not parsed from the line. It is set only by the full constructor or by setIdBenef.
   */
  long idBenef;
  /**
   * Running total of the signed day counts of matching records, added by equals and equals_2. Each
   * count is divided by 10, so its last digit becomes the first decimal place.
   */
  private float daysCounter = 0;
  
  // Novo layout
  private String nissEE;    // número de identificação da segurança social da entidade empregadora
  private String estabEE;   // número de estabelecimento da empresa
  private String nissPS;    // número de identificação da segurança social do prestador de serviço
  
  /**
   * Construtor por omissão da classe.
   */
  public R2()
  {
    // NADA
  }

  /**
   * Construtor usado quando do processamento dos ficheiros/remessas no formato original.
   * @param reg
   */
  public R2(String reg)
  {
    // Parses with whatever newLayout value the base class starts with. To choose the layout
    // explicitly, use the two- or three-argument constructors.
    inicializaRegisto(reg);
  }  
  
  /**
   * Construtor usado para os ficheiros no novo layout com numeros de segurança social longos.
   * @param reg
   * @param newL
   */
  public R2(String reg, boolean newL)
  {
    // newLayout must be set before parsing, because inicializaRegisto picks the field table from
    // it.
    this.newLayout = newL;
    inicializaRegisto(reg);
  }  

  
  /**
   * Builds a new-layout record straight from its field values without parsing. numCont, codTaxa,
   * tipBen and numBen stay null, which the new-layout output never reads. resto stays null, and
   * getRegisto turns a null resto into "".
   */
  public R2(String tipReg, String nissEE, String estabEE, String nissPS, String nomBen, String datNasc,
          String mRefRem, String diasTrb, String sinDia, String natRem, String valRem, String sinRem,
          int rId, long idBenef) {
      super();
      this.newLayout = true;
      
      this.tipReg = tipReg;
      this.nissEE = nissEE;
      this.estabEE = estabEE;
      this.nissPS = nissPS;
      this.nomBen = nomBen;
      this.datNasc = datNasc;
      this.mRefRem = mRefRem;
      this.diasTrb = diasTrb;
      this.sinDia = sinDia;
      this.natRem = natRem;
      this.valRem = valRem;
      this.sinRem = sinRem;

      // The new layout has no filler. Setting it to "" means getFiller1 returns an empty string
      // rather than null.
      this.filler1 = "";
      
      this.rId = rId;
      this.idBenef = idBenef;
  }
  
  /**
   * Construtor usado quando da importação de um ficheiro
   */
  public R2(String reg, int id, boolean newL) {
      // rId is set here because the parse never touches it. It links this R2 to its R1 record.
      this.rId = id;
      this.newLayout = newL;
      inicializaRegisto(reg);
  }
  
  /**
   * Método de acesso ao <b>Tipo de Registo</b> associado a esta secção.
   * @return		o tipo de registo
   */
  public String getTipReg()
  {
    return this.tipReg;
  }
  public void setTipReg(String newTipReg) { this.tipReg = newTipReg; }

  /**
   * Método de acesso ao <b>Número de Contribuinte</b> associado a esta secção.<br>
   * No novo layout contém o estabelecimento.
   * @return		o número de contribuinte
   */
  public String getNumCont() {
    // After a new-layout parse this holds the four-character establishment (estabEE), not a
    // nine-digit contributor number.
    return this.numCont; 
  }
  public void setNumCont(String newNumCont) { this.numCont = newNumCont; }

  /**
   * Método de acesso ao <b>Código de Taxa</b> referente ao NUmero de contribuinte
   * @return	
   */
  public String getCodTaxa()
  {
    return this.codTaxa;
  }
  public void setCodTaxa(String newCodTaxa) { this.codTaxa = newCodTaxa; }

  
  /**
   * Método de acesso ao <b>Tipo de Beneficiário</b> associado a esta secção.
   * @return		o tipo de beneficiário
   */
  public String getTipBen() { return this.tipBen; }
  public void setTipBen(String newTipBen) { this.tipBen = newTipBen; }

  /**
   * Método de acesso ao <b>Número de Segurança Social do Beneficiário</b> associado a esta secção.
   * @return		o número de Segurança Social do Beneficiário
   */
  public String getNumBen() { return this.numBen; }
  public void setNumBen(String newNumBen) { this.numBen = newNumBen; }
  
  /**
   * Método de acesso ao <b>Nome do Beneficiário</b> associado a esta secção.   
   * @return		o nome do beneficiário
   */
  public String getNomBen() { return this.nomBen; }
  public void setNomBen(String newNomBen) { this.nomBen = newNomBen; }

  /**
   * Método de acesso à <b>Data de Nascimento</b> associada a esta secção.   
   * @return		a data de nascimento do Beneficiário
   */
  public String getDatNasc() { return this.datNasc; }
  public void setDatNasc(String newDatNasc) { this.datNasc = newDatNasc; }

  /**
   * Método de acesso ao <b>Mês de Referência da Remuneração</b> associado a esta secção.   
   * @return		o mês de referência da remuneração
   */
  public String getMRefRem() { return this.mRefRem; }
  public void setMRefRem(String newMRefRem) { this.mRefRem = newMRefRem; }

  /**
   * Método de acesso ao número de <b>Dias de Trabalho Efectivamente Prestados</b> nesta secção.
   * @return		o número de dias de trabalho efectivamente prestados
   */
  public String getDiasTrb() { return this.diasTrb; }
  public void setDiasTrb(String newDiasTrb) { this.diasTrb = newDiasTrb; }

  /**
   * Método de acesso ao <b>Sinal Correspondente à Correcção dos Dias</b> associado a esta secção.
   * @return	o sinal correspondente à correcção dos dias de trabalho
   */
  public String getSinDia() { return this.sinDia; }
  public void setSinDia(String newSinDia) { this.sinDia = newSinDia; }
  
  /**
   * Método de acesso à <b>Natureza da Remuneração</b> associada a esta secção.
   * @return		a natureza da remuneração
   */
  public String getNatRem() { return this.natRem; }
  public void setNatRem(String newNatRem) { this.natRem = newNatRem; }

  /**
   * Método de acesso ao <b>Valor da Remuneração</b> associado a esta secção.
   * @return		o valor da remuneração
   */
  public String getValRem() { return this.valRem; }
  public void setValRem(String newValRem) { this.valRem = newValRem; }

  /**
   * Método de acesso ao <b>Sinal de Correcção da Remuneração</b> associado a esta secção.
   * @return		o sinal de correcção da remuneração
   */
  public String getSinRem() { return this.sinRem; }
  public void setSinRem(String newSinRem) { this.sinRem = newSinRem; }

  /**
   * Método de acesso a uma variável que raramente é usada.
   * @return
   */
  public String getFiller1() { return this.filler1; }
  public void setFiller1(String newFiller1) { this.filler1 = newFiller1; }
  
  /**
   * Método que obtém o registo completo deste tipo de secção.
   * @return		o registo completo
   */
  public String getRegisto()
  {
    // Joins the fields in file order. The new layout leaves out numCont, codTaxa, tipBen, numBen
    // and filler1, while the old layout writes all of them. Any trailing resto is appended so that
    // an over-long input line comes back unchanged. Every field appended must be non-null, because
    // StringBuffer.append writes the text "null" for a null String. The buffer size given to the
    // constructor is only its starting capacity.
    StringBuffer sb = new StringBuffer( newLayout ? NEW_TOTAL_REGISTOS : TOTAL_REGISTOS);
    
    if( this.newLayout ) {
        sb.append(this.tipReg)
          .append(this.nissEE)
          .append(this.estabEE)
          .append(this.nissPS)
          .append(this.nomBen)
          .append(this.datNasc)
          .append(this.mRefRem)
          .append(this.diasTrb)
          .append(this.sinDia)
          .append(this.natRem)
          .append(this.valRem)
          .append(this.sinRem)
          .append( (this.resto == null) ? "" : this.resto);
    } else {
        sb.append(this.tipReg)
          .append(this.numCont)
          .append(this.codTaxa)
          .append(this.tipBen)
          .append(this.numBen)
          .append(this.nomBen)
          .append(this.datNasc)
          .append(this.mRefRem)
          .append(this.diasTrb)
          .append(this.sinDia)
          .append(this.natRem)
          .append(this.valRem)
          .append(this.sinRem)
          .append(this.filler1)
          .append( (this.resto == null) ? "" : this.resto);
    }
    
    return(sb.toString());  
  }

  /**
   * Método que inicializa correctamente um registo do tipo <em>R2</em>.
   * @param reg
   */
  public void inicializaRegisto(String reg)
  {
    try {
      // A null line throws NullPointerException here, and the catch below does not handle it
      // because it only catches IndexOutOfBoundsException.
      int tamReg = reg.length();
      int currPos = 0;
      
      if( this.newLayout ) {
          // Full-length line: every field is cut at a fixed offset, with currPos moving forward by
          // each field's width.
          if( tamReg >= NEW_TOTAL_REGISTOS ) {
              this.tipReg = reg.substring( 0, TAM_TIP_REG );
              currPos += TAM_TIP_REG;
              
              this.nissEE = reg.substring( currPos, currPos + TAM_NISS_EE);
              currPos += TAM_NISS_EE;

              this.estabEE = reg.substring( currPos, currPos + TAM_ESTAB_EE);
              currPos += TAM_ESTAB_EE;
              // The new layout has no contributor number, so numCont mirrors the establishment for
              // code that calls getNumCont.
              this.numCont = this.estabEE; // no novo layout, o número de contribuinte guarda o estabelecimento

              this.nissPS = reg.substring( currPos, currPos + TAM_NISS_PS);
              currPos += TAM_NISS_PS;

              this.nomBen = reg.substring(currPos, currPos + TAM_NOM_BEN );
              currPos += TAM_NOM_BEN;

              this.datNasc = reg.substring(currPos, currPos + TAM_DAT_NASC );
              currPos += TAM_DAT_NASC;

              this.mRefRem = reg.substring(currPos, currPos + TAM_M_REF_REM );
              currPos += TAM_M_REF_REM;

              this.diasTrb = reg.substring( currPos, currPos + TAM_DIAS_TRB);
              currPos += TAM_DIAS_TRB;

              this.sinDia = reg.substring( currPos, currPos + TAM_SIN_DIA );
              currPos += TAM_SIN_DIA;
              
              this.natRem = reg.substring( currPos, currPos + TAM_NAT_REM );
              currPos += TAM_NAT_REM;

              this.valRem = reg.substring( currPos, currPos + TAM_VAL_REM );
              currPos += TAM_VAL_REM;

              this.sinRem = reg.substring( currPos, currPos + TAM_SIN_REM );
              currPos += TAM_SIN_REM;
              
              // Anything past the full record length is kept in resto so that getRegisto can write
              // it back.
              if (reg.length() > NEW_TOTAL_REGISTOS) {
                  this.resto = reg.substring(currPos);
              } else
                  this.resto = "";
          } else {
              // Short line: tamReg counts the characters left for each field in turn. A field gets
              // its full width if there is room, the rest of the line if only part of it is there,
              // or "" if nothing is left. Once a field is cut short, tamReg goes negative and
              // every later field becomes "".
              if( tamReg >= TAM_TIP_REG) {
                  this.tipReg = reg.substring( 0, TAM_TIP_REG );
                  currPos += TAM_TIP_REG;
              }
              else if (tamReg > 0)
                  this.tipReg = reg.substring(0, reg.length());
              else
                  this.tipReg = "";
              
              // Each subtraction uses the nominal width even when the field was cut short. That
              // keeps tamReg at zero or below for every later field.
              tamReg -= TAM_TIP_REG;
              
              if( tamReg >= TAM_NISS_EE ) {
                  this.nissEE = reg.substring( currPos, currPos + TAM_NISS_EE);
                  currPos += TAM_NISS_EE;
              }
              else if (tamReg > 0)
                  this.nissEE = reg.substring(currPos, reg.length());
              else
                  this.nissEE = "";
              
              tamReg -= TAM_NISS_EE;
              
              if( tamReg >= TAM_ESTAB_EE ) {
                  this.estabEE = reg.substring( currPos, currPos + TAM_ESTAB_EE);
                  // numCont is copied only when all four establishment characters are present.
                  // With a partial or missing establishment, numCont keeps its earlier value.
                  this.numCont = this.estabEE; // no novo layout, o número de contribuinte guarda o estabelecimento
                  currPos += TAM_ESTAB_EE;
              }
              else if( tamReg > 0 )
                  this.estabEE = reg.substring( currPos, reg.length());
              else 
                  this.estabEE = "";
              
              tamReg -= TAM_ESTAB_EE;
              
              if( tamReg >= TAM_NISS_PS ) {
                  this.nissPS = reg.substring( currPos, currPos + TAM_NISS_PS);
                  currPos += TAM_NISS_PS;
              } else if (tamReg > 0)
                  this.nissPS = reg.substring(currPos, reg.length());
              else
                  this.nissPS = "";
              
              tamReg -= TAM_NISS_PS;
              
              if( tamReg >= TAM_NOM_BEN ) {
                  this.nomBen = reg.substring( currPos, currPos + TAM_NOM_BEN);
                  currPos += TAM_NOM_BEN;
              }
              else if (tamReg > 0)
                  this.nomBen = reg.substring(currPos, reg.length());
              else
                  this.nomBen = "";

              tamReg -= TAM_NOM_BEN;
              
              if( tamReg >= TAM_DAT_NASC ) {
                  this.datNasc = reg.substring( currPos, currPos + TAM_DAT_NASC);
                  currPos += TAM_DAT_NASC;
              } else if (tamReg > 0)
                  this.datNasc = reg.substring(currPos, reg.length());
              else
                  this.datNasc = "";
              
              tamReg -= TAM_DAT_NASC;
              
              if( tamReg >= TAM_M_REF_REM ) {
                  this.mRefRem = reg.substring( currPos, currPos + TAM_M_REF_REM);
                  currPos += TAM_M_REF_REM;
              } else if (tamReg > 0)
                  this.mRefRem = reg.substring(currPos, reg.length());
              else
                  this.mRefRem = "";

              tamReg -= TAM_M_REF_REM;
              
              if( tamReg >= TAM_DIAS_TRB ) {
                  this.diasTrb = reg.substring( currPos, currPos + TAM_DIAS_TRB);
                  currPos += TAM_DIAS_TRB;
              } else if (tamReg > 0)
                  this.diasTrb = reg.substring(currPos, reg.length());
              else
                  this.diasTrb = "";

              tamReg -= TAM_DIAS_TRB;
              
              if( tamReg >= TAM_SIN_DIA ) {
                  this.sinDia = reg.substring( currPos, currPos + TAM_SIN_DIA );
                  currPos += TAM_SIN_DIA;
              } else if (tamReg > 0)
                  this.sinDia = reg.substring(currPos, reg.length());
              else
                  this.sinDia = "";

              // The pre-decrement removes the one-character sinDia from tamReg before natRem is
              // tested.
              if( --tamReg >= TAM_NAT_REM ) {
                  this.natRem = reg.substring( currPos, currPos + TAM_NAT_REM );
                  currPos += TAM_NAT_REM;
              } else if (tamReg > 0)
                  this.natRem = reg.substring(currPos, reg.length());
              else
                  this.natRem = "";

              tamReg -= TAM_NAT_REM;
              
              if( tamReg >= TAM_VAL_REM ) {
                  this.valRem = reg.substring( currPos, currPos + TAM_VAL_REM );
                  currPos += TAM_VAL_REM;
              } else if (tamReg > 0)
                  this.valRem = reg.substring(currPos, reg.length());
              else
                  this.valRem = "";

              tamReg -= TAM_VAL_REM;
              
              if( tamReg >= TAM_SIN_REM ) {
                  this.sinRem = reg.substring( currPos, currPos + TAM_SIN_REM );
                  currPos += TAM_SIN_REM;
              } else if (tamReg > 0)
                  this.sinRem = reg.substring(currPos, reg.length());
              else
                  this.sinRem = "";

              // Removes sinRem's single character. tamReg is not read after this point.
              tamReg--;

              // A short line has no surplus, so resto is always empty here.
              this.resto = "";
          }
      } else {
          // Old layout with a full-length line: 116 characters of fixed fields, read at cumulative
          // offsets.
          if( tamReg >= TOTAL_REGISTOS )
          {
            this.tipReg = reg.substring( 0, TAM_TIP_REG );
            currPos += TAM_TIP_REG;

            this.numCont = reg.substring( currPos, currPos + TAM_NUM_CONT);
            currPos += TAM_NUM_CONT;

            this.codTaxa = reg.substring( currPos, currPos + TAM_COD_TAXA);
            currPos += TAM_COD_TAXA;

            this.tipBen = reg.substring( currPos, currPos + TAM_TIP_BEN );
            currPos += TAM_TIP_BEN;

            this.numBen = reg.substring(currPos, currPos + TAM_NUM_BEN );
            currPos += TAM_NUM_BEN;

            this.nomBen = reg.substring(currPos, currPos + TAM_NOM_BEN );
            currPos += TAM_NOM_BEN;

            this.datNasc = reg.substring(currPos, currPos + TAM_DAT_NASC );
            currPos += TAM_DAT_NASC;

            this.mRefRem = reg.substring(currPos, currPos + TAM_M_REF_REM );
            currPos += TAM_M_REF_REM;

            this.diasTrb = reg.substring( currPos, currPos + TAM_DIAS_TRB);
            currPos += TAM_DIAS_TRB;

            this.sinDia = reg.substring( currPos, currPos + TAM_SIN_DIA );
            currPos += TAM_SIN_DIA;
            
            this.natRem = reg.substring( currPos, currPos + TAM_NAT_REM );
            currPos += TAM_NAT_REM;

            this.valRem = reg.substring( currPos, currPos + TAM_VAL_REM );
            currPos += TAM_VAL_REM;

            this.sinRem = reg.substring( currPos, currPos + TAM_SIN_REM );
            currPos += TAM_SIN_REM;

            this.filler1 = reg.substring( currPos, currPos + TAM_FILLER1 );
            currPos += TAM_FILLER1;
            
            // Characters beyond the full length go into resto and are not checked.
            if (reg.length() > TOTAL_REGISTOS) {
                this.resto = reg.substring(currPos);
            } else
                this.resto = "";
          }
          else
          {
            // registo incompleto: os campos em falta ficam vazios
            if( tamReg >= TAM_TIP_REG) {
                this.tipReg = reg.substring( 0, TAM_TIP_REG );
                currPos += TAM_TIP_REG;
            }
            else if (tamReg > 0)
                this.tipReg = reg.substring(0, reg.length());
            else
                this.tipReg = "";
            
            tamReg -= TAM_TIP_REG;
            
            if( tamReg >= TAM_NUM_CONT ) {
                this.numCont = reg.substring( currPos, currPos + TAM_NUM_CONT);
                currPos += TAM_NUM_CONT;
            }
            else if( tamReg > 0 )
                this.numCont = reg.substring(currPos, reg.length());
            else 
                this.numCont = "";
            
            tamReg -= TAM_NUM_CONT;
            
            if( tamReg >= TAM_COD_TAXA ) {
                this.codTaxa = reg.substring( currPos, currPos + TAM_COD_TAXA);
                currPos += TAM_COD_TAXA;
            } else if (tamReg > 0)
                this.codTaxa = reg.substring(currPos, reg.length());
            else
                this.codTaxa = "";
            
            tamReg -= TAM_COD_TAXA;
            
            if( tamReg >= TAM_TIP_BEN ) {
                this.tipBen = reg.substring( currPos, currPos + TAM_TIP_BEN);
                currPos += TAM_TIP_BEN;
            }
            else if (tamReg > 0)
                this.tipBen = reg.substring(currPos, reg.length());
            else
                this.tipBen = "";
            
            tamReg -= TAM_TIP_BEN;
            
            if( tamReg >= TAM_NUM_BEN ) {
                this.numBen = reg.substring( currPos, currPos + TAM_NUM_BEN);
                currPos += TAM_NUM_BEN;
            }
            else if( tamReg > 0 )
                this.numBen = reg.substring(currPos, reg.length());
            else
                this.numBen = "";
            
            tamReg -= TAM_NUM_BEN;
            
            if( tamReg >= TAM_NOM_BEN ) {
                this.nomBen = reg.substring( currPos, currPos + TAM_NOM_BEN);
                currPos += TAM_NOM_BEN;
            }
            else if( tamReg > 0 )
                this.nomBen = reg.substring(currPos, reg.length());
            else
                this.nomBen = "";

            tamReg -= TAM_NOM_BEN;
            
            if( tamReg >= TAM_DAT_NASC ) {
                this.datNasc = reg.substring( currPos, currPos + TAM_DAT_NASC);
                currPos += TAM_DAT_NASC;
            }
            else if( tamReg > 0 )
                this.datNasc = reg.substring(currPos, reg.length());
            else
                this.datNasc = "";
            
            tamReg -= TAM_DAT_NASC;
            
            if( tamReg >= TAM_M_REF_REM ) {
                this.mRefRem = reg.substring( currPos, currPos + TAM_M_REF_REM);
                currPos += TAM_M_REF_REM;
            }
            else if( tamReg > 0 )
                this.mRefRem = reg.substring(currPos, reg.length());
            else
                this.mRefRem = "";
            
            tamReg -= TAM_M_REF_REM;
            
            if( tamReg >= TAM_DIAS_TRB ) {
                this.diasTrb = reg.substring( currPos, currPos + TAM_DIAS_TRB);
                currPos += TAM_DIAS_TRB;
            }
            else if( tamReg > 0 )
                this.diasTrb = reg.substring( currPos, reg.length());
            else 
                this.diasTrb = "";
            
            tamReg -= TAM_DIAS_TRB;
            
            if( tamReg >= TAM_SIN_DIA ) {
                this.sinDia = reg.substring( currPos, currPos + TAM_SIN_DIA );
                currPos += TAM_SIN_DIA;
            } else if( tamReg > 0 )
                this.sinDia = reg.substring(currPos, reg.length());
            else
                this.sinDia = "";
            
            // The pre-decrement removes the one-character sinDia from the count, because no
            // separate subtraction follows sinDia.
            if( --tamReg >= TAM_NAT_REM ) {
                this.natRem = reg.substring( currPos, currPos + TAM_NAT_REM );
                currPos += TAM_NAT_REM;
            } else if( tamReg > 0 )
                this.natRem = reg.substring(currPos, reg.length());
            else
                this.natRem = "";
            
            tamReg -= TAM_NAT_REM;
            
            if( tamReg >= TAM_VAL_REM ) {
                this.valRem = reg.substring( currPos, currPos + TAM_VAL_REM );
                currPos += TAM_VAL_REM;
            } else if( tamReg > 0 )
                this.valRem = reg.substring(currPos, reg.length());
            else
                this.valRem = "";
            
            tamReg -= TAM_VAL_REM;
            
            if( tamReg >= TAM_SIN_REM ) {
                this.sinRem = reg.substring( currPos, currPos + TAM_SIN_REM );
                currPos += TAM_SIN_REM;
            } else if( tamReg > 0 )
                this.sinRem = reg.substring(currPos, reg.length());
            else
                this.sinRem = "";
            
            // The same pre-decrement step for the one-character sinRem, before filler1 is tested.
            if( --tamReg >= TAM_FILLER1 ) {
                this.filler1 = reg.substring( currPos, currPos + TAM_FILLER1 );
                currPos += TAM_FILLER1;
            } else if( tamReg > 0 )
                this.filler1 = reg.substring(currPos, reg.length());
            else
                this.filler1 = "";

            this.resto = "";
          }
      }
      
    }
    catch (IndexOutOfBoundsException ex)
    {
      // If a substring goes out of range, fields read before the error keep their values, and any
      // field still null becomes "". Later calls to equals and to the output methods depend on
      // those fields being non-null. A field that already held a value from an earlier parse of
      // this object keeps that value.
      if (this.tipReg == null) this.tipReg = "";
      if (this.numCont == null) this.numCont = "";
      if (this.codTaxa == null) this.codTaxa = "";
      if (this.tipBen == null) this.tipBen = "";
      if (this.nissEE == null) this.nissEE = "";
      if (this.estabEE == null) this.estabEE = "";
      if (this.nissPS == null) this.nissPS = "";
      if (this.numBen == null) this.numBen = "";
      if (this.nomBen == null) this.nomBen = "";
      if (this.datNasc == null) this.datNasc = "";
      if (this.mRefRem == null) this.mRefRem = "";
      if (this.diasTrb == null) this.diasTrb = "";
      if (this.sinDia == null) this.sinDia = "";
      if (this.natRem == null) this.natRem = "";
      if (this.valRem == null) this.valRem = "";
      if (this.sinRem == null) this.sinRem = "";
      if (this.filler1 == null) this.filler1 = "";
      if (this.resto == null) this.resto = "";
    }
  }

  /**
   * Método para devolver um registo corrigido.
   * @return String.
   */
  public String getRegistoCorrigido()
  {
      // Rebuilds the record from the fields alone and drops resto. In the old layout a single
      // space always takes the filler's place, whatever filler1 holds. If every field has its
      // nominal width, the result is 118 characters (new layout) or 116 (old layout).
      StringBuffer sb = null;
      
      if( this.newLayout ) {
          sb = new StringBuffer(NEW_TOTAL_REGISTOS);
          
          sb.append(this.tipReg)
          .append(this.nissEE)
          .append(this.estabEE)
          .append(this.nissPS)
          .append(this.nomBen)
          .append(this.datNasc)
          .append(this.mRefRem)
          .append(this.diasTrb)
          .append(this.sinDia)
          .append(this.natRem)
          .append(this.valRem)
          .append(this.sinRem);
      } else {
          sb = new StringBuffer(TOTAL_REGISTOS);
          
          sb.append(this.tipReg)
          .append(this.numCont)
          .append(this.codTaxa)
          .append(this.tipBen)
          .append(this.numBen)
          .append(this.nomBen)
          .append(this.datNasc)
          .append(this.mRefRem)
          .append(this.diasTrb)
          .append(this.sinDia)
          .append(this.natRem)
          .append(this.valRem)
          .append(this.sinRem)
          .append(" ");
      }

      return sb.toString();
  }

  /**
   * Devolve o rId.
   * @return Returns the rId.
   */
  public int getRId()
  {
    return this.rId;
  }

  /**
   * @param newRId The rId to set.
   */
  public void setRId(int newRId)
  {
    this.rId = newRId;
  }

  /**
   * @return Returns the idBenef.
   */
  public long getIdBenef()
  {
    return this.idBenef;
  }
  
  /**
   * @param id The idBenef to set.
   */
  public void setIdBenef(long id)
  {
    this.idBenef = id;
  }
    
  /**
   * Two records share a key when they have the same beneficiary, reference month and nature. They
   * are equal only if value, value sign and days also match. When the key matches but those
   * differ, the other record's signed days are added to daysCounter and the method returns false,
   * so calling equals changes this object. Objects that are not R2 fall through to the base
   * class's equals.
   */
  public boolean equals(Object obj)
  {
      if( obj == null )
          return(false);
      if( obj instanceof R2 )
      {
          String diaString;
          float  diasR2;
          R2 r2 = (R2) obj;
          
          if( this.newLayout ) {
              // The all-zero test looks only at this record's number. If it is all zeros, birth
              // date is used to find the beneficiary; otherwise the NISS_PS of both records must
              // match.
              boolean semNumero = this.nissPS.equals("00000000000");
              if( ( (semNumero && this.datNasc.equals(r2.getDatNasc())) || ((!semNumero) && this.nissPS.equals(r2.getNissPS()) ) ) &&
                      this.mRefRem.equals(r2.getMRefRem()) &&
                      this.natRem.equals(r2.getNatRem()) )
              {
                  // Value, value sign and days compared as raw strings. For example, "000012345"
                  // and "12345" count as different.
                  if( this.valRem.equals(r2.getValRem()) &&
                          this.sinRem.equals(r2.getSinRem()) &&
                          this.diasTrb.equals(r2.diasTrb) )
                  {
                      return(true);
                  }
                  else
                  {
                      // The sign and days strings are joined and parsed. For example, "-" with
                      // "025" gives -25/10 = -2.5, and "+" with "025" gives 2.5. A day string that
                      // cannot be parsed throws NumberFormatException out of equals.
                      diaString = r2.getSinDia() + ((R2) obj).getDiasTrb();
                      diasR2 = Float.parseFloat(diaString)/10;
                      this.daysCounter += diasR2;
                  }
              }             
          } else {
              // Old-layout version of the same test, using the nine-digit numBen and its all-zero
              // form.
              boolean semNumero = this.numBen.equals("000000000");
              if( ( (semNumero && this.datNasc.equals(r2.getDatNasc())) || ((!semNumero) && this.numBen.equals(r2.getNumBen()) ) ) &&
                      this.mRefRem.equals(r2.getMRefRem()) &&
                      this.natRem.equals(r2.getNatRem()) )
              {
                  if( this.valRem.equals(r2.getValRem()) &&
                          this.sinRem.equals(r2.getSinRem()) &&
                          this.diasTrb.equals(r2.diasTrb) )
                  {
                      return(true);
                  }
                  else
                  {
                      diaString = r2.getSinDia() + ((R2) obj).getDiasTrb();
                      diasR2 = Float.parseFloat(diaString)/10;
                      this.daysCounter += diasR2;
                  }
              }
          }
          
          // Reached when the key does not match, or when it matches but the values differ. In the
          // second case daysCounter has already been changed.
          return(false);
      }
      else
      	  return(super.equals(obj));      
  }

  /**
   * Uses the same key test as equals but never compares value, sign or days. Every matching record
   * adds its signed days to daysCounter, and the method returns false for any R2 argument. It is
   * used for totalling days, not for testing equality.
   */
  public boolean equals_2(Object obj)
  {
      if( obj == null )
          return(false);
      if( obj instanceof R2 )
      {
          String diaString;
          float  diasR2;
          R2 r2 = (R2) obj;
          
          if( this.newLayout ) {
              boolean semNumero = this.nissPS.equals("00000000000");
              if( ((semNumero && this.datNasc.equals(r2.getDatNasc())) || ((!semNumero) && this.nissPS.equals(r2.getNissPS()))) &&
                      this.mRefRem.equals(r2.getMRefRem()) &&
                      this.natRem.equals(r2.getNatRem()) )
              {
                  // The same sign-and-days sum as in equals. For example, "0" with "100" gives
                  // 100/10 = 10.0.
                  diaString = r2.getSinDia() + ((R2) obj).getDiasTrb();
                  diasR2 = Float.parseFloat(diaString)/10;
                  this.daysCounter += diasR2;
              }
          } else {
              boolean semNumero = this.numBen.equals("000000000");
              if( ((semNumero && this.datNasc.equals(r2.getDatNasc())) || ((!semNumero) && this.numBen.equals(r2.getNumBen()))) &&
                      this.mRefRem.equals(r2.getMRefRem()) &&
                      this.natRem.equals(r2.getNatRem()) )
              {
                  diaString = r2.getSinDia() + ((R2) obj).getDiasTrb();
                  diasR2 = Float.parseFloat(diaString)/10;
                  this.daysCounter += diasR2;
              }
          }
          
          // An R2 argument always gives false here, matching or not.
          return(false);
      }
      else
      	  return(super.equals(obj));      
  }
  
  
  /**
   * Returns the days added up by equals and equals_2 since the counter was last set.
   */
  public float getDaysCounter() {
    return daysCounter;
  }

  /**
   * Lets the total be reset, for example to 0 before a new series of comparisons, because both
   * comparison methods only ever add to it.
   */
  public void setDaysCounter(float daysCounter) {
    this.daysCounter = daysCounter;
  }

    /**
     * The new-layout NISS accessors below only read or write their fields. getRegisto reads
     * nissEE, estabEE and nissPS when newLayout is true, and equals reads nissPS.
     */
    public void setNissEE(String nissEE) {
        this.nissEE = nissEE;
    }

    public String getNissEE() {
        return (this.nissEE);
    }

    public void setEstabEE(String estabEE) {
        this.estabEE = estabEE;
    }

    public String getEstabEE() {
        return (this.estabEE);
    }

    public void setNissPS(String nissPS) {
        this.nissPS = nissPS;
    }

    public String getNissPS() {
        return (this.nissPS);
    }
}
