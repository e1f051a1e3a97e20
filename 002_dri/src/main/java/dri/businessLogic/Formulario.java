package dri.businessLogic;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Um Formulario representa um ficheiro de declaracao de remunercoes e contribuicoes. E composto
 * por uma serie de Folhas, e possivelmente e transportado por uma Declaracao.
 */
public class Formulario implements Serializable
{

	/** Versao serial da classe. */
	static final long serialVersionUID = 1107852707070744757L;

	/** Lista de folhas do formulario. */
	ArrayList folhas;
	
	/** Declaracao de submissao, caso exista. */
	transient Declaracao declaracao;
	
	/** Total das remuneracoes no formulario. */
	BigInteger totalRemuneracoes;
	
	/** Total das contribuicoes no formulario. */
	BigInteger totalContribuicoes;
	
	/** Codigo da taxa contributiva. */
	String codTaxa;
	
	/** A taxa contributiva do formulario. */
	Float taxa;
	
	/** ID do formulario na base de dados. */
	BigInteger id;
	
	/** Via do formulario. */
	private int via = 0;
	
	/**
	 * Constructor privado. Inicia a lista de folhas.
	 */
	private Formulario()
	{
		folhas = new ArrayList();
	}

	/**
	 * Cria um formulario a partir da taxa contributiva e da declaracao de envio.
	 * @param codTaxa String Codigo da taxa contributiva.
	 * @param taxa Float A taxa contributiva.
	 * @param dec Declaracao Declaracao de submissao associada.
	 */
	public Formulario(String codTaxa, Float taxa, Declaracao dec)
	{
		this();

		declaracao = dec;
		
		this.codTaxa = codTaxa;
		this.taxa = taxa;
	}
	
	/**
	 * Cria um formulario a partir da taxa contributiva e da declaracao de envio.
	 * @param taxa Float A taxa contributiva.
	 * @param dec Declaracao Declaracao de submissao associada.
	 */
	public Formulario(Float taxa, Declaracao dec)
	{
		this();

		declaracao = dec;
		
		this.taxa = taxa;
	}
	
	/**
	 * Devolve a lista de folhas associadas a este formulario.
	 * @return Lista de folhas.
	 */
	public ArrayList getFolhas()
	{
		return folhas;
	}

	/**
	 * Determina a lista de folhas associadas a este formulario.
	 * @param newFolhas Lista de folhas.
	 */
	public void setFolhas(ArrayList newFolhas)
	{
		folhas = newFolhas;
	}

	/**
	 * Devolve a declaracao de remessa.
	 * @return Declaracao associada.
	 */
	public Declaracao getDeclaracao()
	{
		return declaracao;
	}

	/**
	 * Determina a declaracao de remessa.
	 * @param newDeclaracao Declaracao associada.
	 */
	public void setDeclaracao(Declaracao newDeclaracao)
	{
		declaracao = newDeclaracao;
	}

	/**
	 * This returns null, so string concatenation of a Formulario yields "null".
	 */
	public String toString()
	{
		return null;
	}

	/**
	 * Determina o total das remuneracoes de um formulario (a soma das remuneracoes das folhas que o compoem).
	 * @return BigInteger Total remuneracoes.
	 */
	public BigInteger getTotalRemuneracoes()
	{
		return totalRemuneracoes;
	}

	/**
	 * Determina o total das remuneracoes de um formulario (a soma das remuneracoes das folhas que o compoem).
	 * @param newTotalRemuneracoes BigInteger Total remuneracoes.
	 */
	public void setTotalRemuneracoes(BigInteger newTotalRemuneracoes)
	{
		totalRemuneracoes = newTotalRemuneracoes;
	}

	/**
	 * Determina o total das contribuicoes de um formulario (a soma das contribuicoes das folhas que o compoem).
	 * @return BigInteger Total contribuicoes.
	 */
	public BigInteger getTotalContribuicoes()
	{

		return totalContribuicoes;
	}

	/**
	 * Determina o total das contribuicoes de um formulario (a soma das contribuicoes das folhas que o compoem).
	 * @param newTotalContribuicoes BigInteger Total contribuicoes.
	 */
	public void setTotalContribuicoes(BigInteger newTotalContribuicoes)
	{
		totalContribuicoes = newTotalContribuicoes;
	}

	/**
	 * Devolve o codigo da taxa contributiva.
	 * @return String Codigo da taxa contributiva.
	 */
	public String getCodTaxa()
	{
		return codTaxa;
	}

	/**
	 * Recebe o codigo da taxa contributiva.
	 * @param newCodTaxa String Codigo da taxa contributiva.
	 */
	public void setCodTaxa(String newCodTaxa)
	{
		codTaxa = newCodTaxa;
	}

	/**
	 * Devolve a taxa contributiva.
	 * @return Float Taxa contributiva.
	 */
	public Float getTaxa()
	{
		return taxa;
	}

	/**
	 * Recebe a taxa contributiva.
	 * @param newTaxa Float Taxa contributiva.
	 */
	public void setTaxa(Float newTaxa)
	{
		taxa = newTaxa;
	}
	
	/**
	 * Devolve o ID deste formulario, caso ele tenha estado associado a uma
	 * Declaracao persistida na base de dados.
	 * @return BigInteger ID do formulario na base de dados.
	 */
	public BigInteger getId()
	{
		return id;
	}

	/**
	 * Determina o ID deste formulario na Base de Dados.
	 * @param newId BigInteger ID do formulario na base de dados.
	 */
	public void setId(BigInteger newId)
	{
		id = newId;
	}
	
	/**
	 * Calcula os totais (remuneracoes e contribuicoes) do formulario, somando os totais das folhas.
	 */
	public void calc()
	{

		// The totals are reset before summing, so calling calc repeatedly never accumulates.
		totalRemuneracoes = BigInteger.ZERO;
		totalContribuicoes = BigInteger.ZERO;

		Folha folha;
		// Every element of folhas must be a Folha with a trailer. An empty list gives totals of
		// zero.
		for(int i = 0, size = folhas.size(); i < size; i++) {

			folha = (Folha)folhas.get(i);
			folha.calc();

			// Each folha total comes from its trailer's sign and digit fields, not from summing
			// its R2 lines.
			totalRemuneracoes = totalRemuneracoes.add(folha.getTotalRemuneracoes());
			totalContribuicoes = totalContribuicoes.add(folha.getTotalContribuicoes());
		}
	}
	
	/**
	 * Determina a via do formulario.
	 * @param via Via do formulario.
	 */
	public void setVia(int via) {
		this.via = via;
	}
	public int getVia() {
		return via;
	}

}
