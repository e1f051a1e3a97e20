package dri.businessLogic;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * In it totals of a formulario or declaracao are calculated and
 * stored inside this object.
 * The totals are relative only with contributors and with the
 * beneficiaries names .
 */
public class CalcTotais {

	/**
	 * Keyed by beneficiary id (NISS, or the internal id when the NISS is zero); each value is an
	 * Object[4] of NISS, name, total remuneration and total contribution.
	 */
	protected HashMap hashBeneficiarios;
	/**
	 * Keyed by establishment code as a BigInteger; each value is an Object[4] of formatted code,
	 * description, total remuneration and total contribution.
	 */
	protected HashMap hashContribuintes;

	/*  Cria as estruturas e calcula as contribuições de um formulario e/ou uma declaração */
	public void setFormulario(Formulario fo) {
		// Fresh maps on every call, so totals from an earlier formulario or declaracao are
		// discarded rather than added to.
		hashBeneficiarios = new HashMap();
		hashContribuintes = new HashMap();
		CalcTotBeneficiario(fo);
	}

	/*  Cria as estruturas e calcula as contribuições de um formulario e/ou uma declaração */
	public void setDeclaracao(Declaracao de) {
		hashBeneficiarios = new HashMap();
		hashContribuintes = new HashMap();
		// Every iteration reads getFormulario(0, i), so the first index stays 0 while only the
		// second varies with i.
		for(int i = 0; i < de.getFormulariosListSize(); i++) {
			CalcTotBeneficiario( de.getFormulario(0, i) );
		}
	}

	/*  Returns an array with the Totals of each beinificiary */
	/*  Devolve um array de Objects, em que posicao  possui outro array: */
	/*  [NISS, NOME, TOTAL_REMUNERACAO, TOTAL_CONTRIBUICAO] */
	public Object[] getTotPorBeneficiarios() {
		return hashBeneficiarios.values().toArray();
	}

	/*  Returns an array with the totals of each establishment */
	/*  Devolve um array de objectos que possui em cada posicao outro array es: */
	/*  [EST, EST_DESC, TOTAL_REMUNERACAO, TOTAL_CONTRIBUICAO]*/
	/*    EST : Codigo do estabelecimento formatado */
	/*    EST_DESC : Nome do estabelecimento */
	public Object[] getTotContribuintes() {
		return hashContribuintes.values().toArray();
	}

	/**
	 * Sums one formulario sheet by sheet: establishment totals come from each sheet's trailer,
	 * beneficiary totals from its lines, and contributions are derived from the trailer rate.
	 */
	private void CalcTotBeneficiario(Formulario fo) {
		/* Definir a hash table deste objecto */
		HashMap hm = new HashMap();
		// alCurrent and ids are filled in step, so position i in both refers to the same
		// beneficiary; clearing them together after each sheet keeps that pairing.
		ArrayList alCurrent = new ArrayList();
		/* Para guardar todos os ids utilizados */
		ArrayList ids = new ArrayList();
		for(int j = 0; j < fo.getFolhas().size(); j++) {
			Folha folha = (Folha)fo.getFolhas().get(j);
			/* Gravar os dados do contribuinte */
			/* Sintaxe dada : */
			/* [ESTABELECIMENTO, DESCR, TOT_REM, TOT_CON] */
			R3 trailer = folha.getTrailer();
			// A non-numeric or null estab code makes the BigInteger constructor throw, aborting
			// the whole calculation.
			BigInteger codEstab = new BigInteger( trailer.getEstabEE() );
			/* Se o registo for negativo retirar o total negativo */
			BigInteger totRem =
					trailer.getSinRem().equals("-") ?
							new BigInteger( trailer.getTotRem() ).negate() :
								new BigInteger( trailer.getTotRem() );
					BigInteger totCon =
							trailer.getSinCon().equals("-") ?
									new BigInteger( trailer.getTotCon() ).negate() :
										new BigInteger( trailer.getTotCon() );
					// The first sheet for an establishment creates its entry; later sheets for the
					// same code only add to totals.
					Object[] ContObjs = (Object[])hashContribuintes.get( codEstab );
					if( ContObjs == null ) {
						ContObjs = new Object[4];
						ContObjs[0] = Utils.formatEstabelecimento(codEstab.toString());
						ContObjs[1] = fo.getDeclaracao().getEntidade().searchEstabelecimentoDescr(codEstab.toString());
						ContObjs[2] = totRem;
						ContObjs[3] = totCon;
						hashContribuintes.put( codEstab, ContObjs );
					} else {
						ContObjs[2] = ((BigInteger)ContObjs[2]).add( totRem );
						ContObjs[3] = ((BigInteger)ContObjs[3]).add( totCon );
					}
					/* Ciclo por todos as contribuicoes do beneficiario */
					/* Afectar o valor calculado a cada beneficiario */
					System.out.println( folha.getTrailer().getTaxa() );
					ArrayList linhas = folha.getLinhas();
					for( int k = 0; k < linhas.size(); k++ ) {
						R2 linha = (R2)linhas.get(k);
						BigInteger valRem = new BigInteger( linha.getValRem() );
						/* Identificador do beneficiario */
						BigInteger numBen = new BigInteger( linha.getNissPS() );
						BigInteger idBenef;
						// A NISS of zero means the person has none, so the internal id is used as
						// the key instead.
						if( numBen.equals(BigInteger.ZERO) ){
							idBenef = BigInteger.valueOf(linha.getIdBenef());
						}else{
							idBenef = numBen;
						}
						// Building the BigInteger from the sign string concatenated to the value
						// throws NumberFormatException unless the sign is "-" or a digit such as
						// "0".
						System.out.println("\tNumero: " + numBen + " ID Benef" + idBenef + ": " + new BigInteger( linha.getSinRem() + valRem.toString() ));
						if( linha.getSinRem().equals("-") ){
							valRem =  valRem.negate();
						}
						/* Array de valores do beneficiario */
						/* [ NISS, Nome, Total remuneracao, Total contribuicao ] */
						Object[] BenefObjs = (Object[])hm.get( idBenef );
						// Within one sheet, repeated lines for the same id add their remuneration
						// together; the contribution slot stays unset until the loop below.
						if( BenefObjs == null ) {
							BenefObjs = new Object[4];
							BenefObjs[0] = numBen;
							BenefObjs[1] = linha.getNomBen();
							BenefObjs[2] = valRem;
							hm.put( idBenef, BenefObjs );
							alCurrent.add( BenefObjs );
							ids.add( idBenef );
						} else {
							BenefObjs[2] = ((BigInteger)BenefObjs[2]).add( valRem );
						}
					}
					/* Encode the beneficiario totals */
					for( int i = 0; i < alCurrent.size(); i++ ) {
						Object[] BenefObjs = (Object[])alCurrent.get( i );
						// Contribution is remuneration times the sheet rate, rounded half-up to an
						// integer. Without a Euro header it is divided by 1000, with one by 10000;
						// for example 150000 at rate 110 gives 150000*110/10000 = 1650.
						BigDecimal TotContrib = new BigDecimal((BigInteger)BenefObjs[2]).multiply( new BigDecimal(folha.getTrailer().getTaxa()) );
						if(fo.getDeclaracao().getEuroHeader() == null){
							TotContrib = TotContrib.divide( new BigDecimal(1000), 0, BigDecimal.ROUND_HALF_UP );
							BenefObjs[3] = TotContrib.toBigInteger();
						}else{
							TotContrib = TotContrib.divide( new BigDecimal(10000), 0, BigDecimal.ROUND_HALF_UP );
							BenefObjs[3] = TotContrib.toBigInteger();
						}
						/* Calcular o total geral */
						Object[] AccObjs = (Object[])hashBeneficiarios.get( ids.get( i ) );
						if( AccObjs == null ) {
							// The first sheet stores this same array, so later sheets add into the
							// object that alCurrent held for the earlier sheet.
							hashBeneficiarios.put( ids.get( i ), BenefObjs );
						} else {
							AccObjs[2] = ((BigInteger)AccObjs[2]).add( (BigInteger)BenefObjs[2] );
							AccObjs[3] = ((BigInteger)AccObjs[3]).add( (BigInteger)BenefObjs[3] );
						}
					}
					// Per-sheet structures are reset so each sheet's contribution uses only its
					// own remuneration and rate.
					alCurrent.clear();
					hm.clear();
					ids.clear();
					System.out.println("----------------");
		}
	}

	/**
	 * Static function to help debugging, used to print values of the array.
	 */
	public static void print( Object[] objs ){
		System.out.println();
		System.out.println( "NCtb\t\tTot.rem\tTot.Ctrb " );
		System.out.println( "-------------------------------------------------------------------" );
		for( int i = 0; i < objs.length; i++ ){
			Object[] obj=(Object[])objs[i];
			convertCurrency( true, obj );
			BigInteger n0 = (BigInteger)obj[0];
			String n1 = (String)obj[1];
			String n2 = (String)obj[2];
			String n3 = (String)obj[3];
			System.out.println( n0 + "\t\t" + n2 + "\t" + n3 + "\t" + n1 );
		}
	}

	/**
	 * Used to add a new column with the name of the distrito to which the contributor
	 * where the beneficiary is beloged.
	 */
	protected void addingDistrito( Formulario fo ){
		// Contributors are looked up by number, while keys in hashContribuintes arrays hold
		// formatted establishment strings in slot 0; an entry is replaced only where the two match
		// under equals.
		HashMap hmContrib = getContribuintes( fo );
		Iterator coTotContrib = hashContribuintes.values().iterator();
		while( coTotContrib.hasNext() ){
			Object[] objTotCont = (Object[])coTotContrib.next();
			Contribuinte contrib = (Contribuinte)hmContrib.get( objTotCont[0] );
			if( contrib != null ){
				objTotCont[1] = contrib.getDistrito();
			}
		}
	}

	/**
	 * get Hashmap do contribuinte:
	 */
	protected HashMap getContribuintes( Formulario fo ){
		HashMap Cont = new HashMap();
		ArrayList al = fo.getDeclaracao().getEntidade().getContribuintes();
		for( int i = 0; i < al.size(); i++ ){
			Cont.put( ((Contribuinte)al.get(i)).getNumContrib() , al.get(i) );
		}
		return Cont;
	}


	/**
	 * Replaces the two amount slots with display strings. For euros it treats the amounts as
	 * cents: 12345 becomes "€ 123,45".
	 */
	public static void convertCurrency( boolean eur, Object[] obj ){
		if(eur){
			obj[2] = "\u20ac " + new BigDecimal((BigInteger)obj[2]).divide( new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP ).toString().replace('.',',');
			obj[3] = "\u20ac " + new BigDecimal((BigInteger)obj[3]).divide( new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP ).toString().replace('.',',');
		}else{
			// Escudo remuneration is printed as whole units followed by "$00".
			obj[2] = ((BigInteger)obj[2]).toString() + "$00";
			BigDecimal cont = new BigDecimal((BigInteger)obj[3]);
			// Divides the contribution by 10 to one decimal place with rounding mode 4 (half-up);
			// the decimal digit is then put after "$" with a trailing 0, so 1237 becomes "123$70".
			cont = cont.divide(new BigDecimal(10),1,4);
			try{
				BigDecimal resto = new BigDecimal((cont.abs().doubleValue()-cont.abs().longValue())  * 10);
				resto = resto.setScale(0, 4);
				obj[3] = cont.toBigInteger().toString() + "$" + resto.abs() + "0";
			}catch(Exception e){

			}
		}
	}
}
