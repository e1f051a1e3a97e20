package dri.businessLogic;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Esta classe ajuda a converter colunas de uma tabela em formularios.
 */
public class FormularioVsLinhas
{

	/**
	 * Cria um formulario a partir das linhas de uma tabela, com uma folha por estabelecimento.
	 * Devolve null se os dados forem insuficientes ou ocorrer um erro.
	 */
	public static Formulario getFormulario(ArrayList linhas, Float taxa, String mesRef, String razaoSocial, String localActividade, boolean euro, String nissEE, String nif, int via)
	{
		// Only null or empty linhas, taxa or mesRef are rejected up front. Other bad input
		// surfaces as an exception in the try and also yields null.
		if((linhas == null) || (linhas != null && linhas.isEmpty()) || (taxa == null) || (mesRef == null)) 
		{
			return null;
		}else 
		{
			Formulario formulario = new Formulario(taxa, null);
			formulario.setVia(via);
			
			ArrayList numsContrib = new ArrayList();
			// The rate is scaled by 100 and rounded half-even, then left-padded to 4 digits. For
			// example, 23.75 becomes "2375".
			BigDecimal bdTaxa = new BigDecimal(taxa.doubleValue());
			bdTaxa = bdTaxa.multiply(new BigDecimal(100));
			bdTaxa = bdTaxa.setScale(0, BigDecimal.ROUND_HALF_EVEN);
			String tax = Utils.stringPadd(bdTaxa.toString(), 4, '0', Constants.RIGHT_ALIGN);
			int numr;
			long totalRemun=0;
			
			
			try 
			{
				
				// Column 3 holds the establishment code. The first pass collects distinct codes in
				// order of first appearance, and each becomes one Folha.
				for(int i = 0; i < linhas.size(); i++)
				{
					Object[] linha=(Object[])linhas.get(i);
					if (!numsContrib.contains(linha[3])){
						numsContrib.add(linha[3]);							
					}
				}
				
				for(int i = 0; i < numsContrib.size(); i++)
				{
					String codEstab=(String)numsContrib.get(i); //estabelecimento i
					ArrayList r2s = new ArrayList();
					numr=0;
					totalRemun=0;

					for(int j = 0; j < linhas.size(); j++) //este ciclo corre todas as linhas presentes na tabela
					{
						Object[] linha=(Object[])linhas.get(j);
						if (codEstab.equals(linha[3])){
							
							// Days are stored times 10 and truncated, then padded to 3 digits. For
							// example, "30" becomes "300" and "2.55" becomes "025".
							String strDiasTrab=Utils.stringPadd(String.valueOf((int)(Float.parseFloat((String)linha[7])*10)),3,'0',Constants.RIGHT_ALIGN);
							String strSin=linha[6].equals("-")?Constants.SINAL_NEGATIVO_FICH:Constants.SINAL_POSITIVO_FICH;
							
							long rem;
							String strRem;
							if (euro) {
								//     multiply the currency value with 100 to take it to cents
								rem = new BigDecimal(Utils.removeCurrency((String)linha[8])).multiply(new BigDecimal("100")).longValue();
								strRem=Utils.intToString(rem,9);
							} else {
								// convert to long
								rem = new BigInteger(Utils.removeCurrency((String)linha[8])).longValue();
								strRem =Utils.stringPadd(Utils.removeCurrency((String)linha[8]),9,'0',Constants.RIGHT_ALIGN);
							}

							
							if (strSin.equals(Constants.SINAL_NEGATIVO_FICH)) {
								totalRemun-=rem;
							} else {
								totalRemun+=rem;
							}

							
							R2 r2=new R2(
								R.R2, 
								nissEE, 
								codEstab, 
								(linha[0]!=null?linha[0].toString():"00000000000"),
								Utils.stringPadd((String)linha[1],Constants.TAMANHO_NOME_BENEFICIARIO,' ', Constants.LEFT_ALIGN),
								Utils.toSimpleDate((String)linha[2],3),
								Utils.toSimpleDate((String)linha[4],1),
								strDiasTrab, 
								strSin,
								Utils.stringPadd(linha[5].toString(),2,' ',Constants.RIGHT_ALIGN),
								strRem, 
								strSin,
								-1,
								SearchDataModel.getIdBeneficiario((String)linha[1],(String)linha[2])); 							
							r2s.add(r2);
							numr++;
							
						}
					}
					
					String sinal;
					String strTotalRemun;
					
					// The total is signed, but the file stores its magnitude with a separate sign.
					// The same sign is reused for the contribution total.
					if (totalRemun<0) {
						sinal=Constants.SINAL_NEGATIVO_FICH;
						strTotalRemun=Utils.intToString(-totalRemun,14);
					} else {
						sinal=Constants.SINAL_POSITIVO_FICH;
						strTotalRemun=Utils.intToString(totalRemun,14);
					}
					
					// The rate is treated as a percentage and rounded to 4 decimals before
					// multiplying. For example, 11% gives 0.1100.
					BigDecimal taxAux = new BigDecimal(taxa.doubleValue() / 100);
					BigDecimal totContrib = (new BigDecimal(BigInteger.valueOf(totalRemun))).multiply(taxAux.setScale(4, BigDecimal.ROUND_HALF_UP));
					// Outside euro mode, the contribution is rounded to a whole unit and then
					// multiplied by 10.
					if (!euro) {
						totContrib = totContrib.setScale(0, BigDecimal.ROUND_HALF_UP);
						totContrib = totContrib.multiply(new BigDecimal(10));
					}
					
					BigDecimal bdCont = totContrib;
					bdCont = bdCont.setScale(0, BigDecimal.ROUND_HALF_UP);
					// Only the magnitude is written to 12 digits. The sign comes from the
					// remuneration total.
					String strTotalContrib=Utils.intToString(bdCont.abs().longValue(),12);
					
					R1 r1=new R1(nissEE,codEstab,Utils.stringPadd(razaoSocial,66,' ',Constants.LEFT_ALIGN),Utils.toSimpleDate(mesRef,1),localActividade);
					r1.setNif(Utils.stringPadd(nif,Constants.NIF_SIZE,'0',Constants.RIGHT_ALIGN));
					R3 r3=new R3(R.R3, nissEE, codEstab, strTotalRemun, sinal, strTotalContrib, sinal, tax, Utils.intToString(numr,6));	
					// The Folha constructor with a Formulario links the sheet back to its parent
					// and may copy the rate code into the header.
					formulario.getFolhas().add(new Folha(r1,r2s,r3,formulario));
				}
			
				return formulario;
			
			} catch (Exception ex) 
			{ 
				ex.printStackTrace();
				return null;
			} 
		}
	}
	
	/**
	 * Recebe um formulario completo e devolve uma lista de colunas com todos os seus registos.
	 * @param formulario Formulario de que se pretende obter as colunas.
	 * @param euro Indica se os valores estao em euros.
	 * @return ArrayList Lista das colunas do formulario.
	 */
	public static ArrayList getLinhas(Formulario formulario, boolean euro)
	{
		return getLinhas(formulario, euro, false);
	}
	
	/**
	 * Recebe um formulario completo e devolve uma lista de colunas com todos os seus registos.
	 * @param formulario Formulario de que se pretende obter as colunas.
	 * @param euro Indica se os valores estao em euros.
	 * @param translate Indica se os valores devem ser convertidos entre PTE e EUR.
	 * @return ArrayList Lista das colunas do formulario.
	 */
	public static ArrayList getLinhas(Formulario formulario, boolean euro, boolean translate)
	{
		ArrayList result = new ArrayList();
		try
		{
			ArrayList folhas = formulario.getFolhas();
			for(int i = 0; i < folhas.size(); i++) 
			{
				ArrayList r2s = ((Folha)folhas.get(i)).getLinhas();
				for(int j = 0; j < r2s.size(); j++)
				{
					R2 r2 = (R2)r2s.get(j);
					String rem = r2.getValRem();
					// Translation depends on formulario having a Declaracao with an Entidade.
					// Otherwise the exception is swallowed and the rows collected so far are
					// returned.
					if (translate) {
						
						// 1 euro = 200.482 PTE
						
						if (formulario.getDeclaracao().getEntidade().getMoeda().equals("EUR") && formulario.getDeclaracao().getEuroHeader() == null ) {
							// The stored value is divided by the PTE per euro factor to 2
							// decimals, then multiplied by 100, which yields a cents string with a
							// decimal part.
							rem = new BigDecimal(rem).divide(new BigDecimal(Constants.TAXA_CONVERSAO_EURO), 2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).toString();
						}
						if (formulario.getDeclaracao().getEntidade().getMoeda().equals("PTE") && formulario.getDeclaracao().getEuroHeader() != null ) {
							// This converts in the opposite direction, from cents to whole PTE.
							rem = new BigDecimal(rem).divide(new BigDecimal(0.4987979233264923), 0, BigDecimal.ROUND_HALF_UP).toString();
						}
					
					}
					
					Object obj[] = {
									r2.getNissPS(), 
									r2.getNomBen(), 
									Utils.toValidDate(r2.getDatNasc(),3), 
									r2.getEstabEE(),
									Utils.toValidDate(r2.getMRefRem(),1),
									r2.getNatRem(), 
									(r2.getSinRem().equals(Constants.SINAL_NEGATIVO_FICH))?"-":"+",
									"" + (Float.parseFloat(r2.getDiasTrb()) / 10),
									(euro)?Utils.addCurrency(new BigDecimal(rem).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString(), euro):Utils.addCurrency(new BigInteger(rem).toString(), euro)
									};
					result.add(obj);
				}
			}
			return result;
		}
		catch(Exception ex) 
		{
			return result;
		}
	}
	
	
	
}
