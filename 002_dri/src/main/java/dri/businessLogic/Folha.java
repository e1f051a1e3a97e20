package dri.businessLogic;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Uma Folha e composta por um cabecalho (R1), um rodape (R3) e um conjunto de registos R2.
 */
public class Folha implements Serializable
{

	/** Versao serial da classe. */
	static final long serialVersionUID = 6071516725809188968L;

	/** Cabecalho de uma folha. */
	R1 header;
	/** Rodape de uma folha. */
	R3 trailer;
	/** Lista de registos R2 de uma folha. */
	ArrayList linhas;
	/** Formulario ao qual pertence esta folha. */
	transient Formulario formulario;
	/** Chave da entidade empregadora. */
	Long nissEE;
	/** Numero de contribuinte da empresa responsavel. */
	BigInteger numContrib;
	/** Codigo de estabelecimento. */
	BigInteger codEstabelecimento;
	/** ID da folha na base de dados. */
	BigInteger id;
	/** Indica se o registo R1 é New Layout */
	boolean newLayout = false;

	/** Constructor privado. Inicializa o cabecalho, o rodape e a lista de linhas a null. */
	private Folha()
	{
		header = null;
		trailer = null;
		linhas = null;
	}
	
	/**
	 * Recebe o cabecalho, a lista de linhas e um rodape, e associa-os. Usa um
	 * Constructor private para inicializar variaveis.
	 * @param newHeader R1 A determinar.
	 * @param newLinhas ArrayList Uma lista de registos.
	 * @param newTrailer R3 A determinar.
	 */
	public Folha(R1 newHeader, ArrayList newLinhas, R3 newTrailer)
	{

		this();

		setHeader(newHeader);
		setLinhas(newLinhas);
		setTrailer(newTrailer);
	}

	/**
	 * Recebe o cabecalho, a lista de linhas, um rodape e o formulario associado, associando-os. Usa um
	 * Constructor private para inicializar variaveis.
	 * @param newHeader R1 A determinar.
	 * @param newLinhas ArrayList Uma lista de registos.
	 * @param newTrailer R3 A determinar.
	 * @param newFormulario Formulario pai.
	 */
	public Folha(R1 newHeader, ArrayList newLinhas, R3 newTrailer, Formulario newFormulario)
	{

		this();

		setHeader(newHeader);
		setLinhas(newLinhas);
		setTrailer(newTrailer);
		
		// newLayout is only set by setHeader, so this copies the trailer rate into the header only
		// for new-layout headers. Both header and trailer must be non-null on that path.
		if(newLayout)
			header.setCodTaxa(trailer.getTaxa());
		
		formulario = newFormulario;
	}
	
	/**
	 * Determina o cabecalho.
	 * @return R1 Cabecalho.
	 */
	public R1 getHeader()
	{
		return header;
	}

	/**
	 * Determina o cabecalho.
	 * @param newHeader R1 A determinar.
	 */
	public void setHeader(R1 newHeader)
	{
		header = newHeader;
		if(header != null)
		{
			// A new-layout header fills nissEE and codEstabelecimento and leaves numContrib null.
			// An old-layout header fills only numContrib. The branch never clears the other
			// fields, and newLayout never goes back to false.
			if(header.newLayout)
			{
				newLayout = true;
				nissEE = new Long(header.getNissEE());
				codEstabelecimento = new BigInteger(header.getCodEstab());
			}
			else
				numContrib = new BigInteger(header.getNumCont().substring(0,Constants.CONTRIBUINTE_SIZE));
		}
	}

	/**
	 * Determina o rodape.
	 * @return R3 Rodape.
	 */
	public R3 getTrailer()
	{
		return trailer;
	}

	/**
	 * Determina o rodape.
	 * @param newTrailer R3 A determinar.
	 */
	public void setTrailer(R3 newTrailer)
	{
		trailer = newTrailer;
	}

	/**
	 * Determina a lista de registos R2 da folha.
	 * @return ArrayList Lista de registos R2.
	 */
	public ArrayList getLinhas()
	{
		return linhas;
	}

	/**
	 * Determina a lista de registos R2 da folha.
	 * @param newLinhas ArrayList A determinar.
	 */
	public void setLinhas(ArrayList newLinhas)
	{
		linhas = newLinhas;
	}

	/**
	 * Recebe o formulario pai da folha.
	 * @return Formulario associado.
	 */
	public Formulario getFormulario()
	{
		return formulario;
	}

	/**
	 * Determina o formulario pai da folha.
	 * @param newFormulario Formulario pai.
	 */
	public void setFormulario(Formulario newFormulario)
	{
		formulario = newFormulario;
	}

	/**
	 * Retorna o valor total das remuneracoes a que respeita a folha, a partir do rodape.
	 * @return Total das remuneracoes.
	 */
	public BigInteger getTotalRemuneracoes()
	{

		// The sign character is prepended to the digit string, so a sign of "-" with "00000012345"
		// gives -12345. This only parses if the sign is "-", "+" or absent, and a null trailer
		// throws NullPointerException.
		return new BigInteger(new StringBuffer(String.valueOf(new String(trailer.getSinRem()))).append(trailer.getTotRem()).toString());

	}

	/**
	 * Retorna o valor total das contribuicoes a que respeita a folha, a partir do rodape.
	 * @return Total das contribuicoes.
	 */
	public BigInteger getTotalContribuicoes()
	{

		// This is the same sign-plus-digits rule as the remuneration total, applied to the
		// contribution fields of the trailer.
		return new BigInteger(new StringBuffer(String.valueOf(new String(trailer.getSinCon()))).append(trailer.getTotCon()).toString());

	}

	/**
	 * Devolve o numero de contribuinte da empresa responsavel.
	 * @return BigInteger Numero de contribuinte da empresa.
	 */
	public BigInteger getNumContrib()
	{
		return numContrib;
	}

	/**
	 * Determina o numero de contribuinte da empresa responsavel.
	 * @param newNumContrib Numero de contribuinte da empresa.
	 */
	public void setNumContrib(BigInteger newNumContrib)
	{
		numContrib = newNumContrib;
	}

	/**
	 * Devolve o ID desta folha, caso ela tenha estado associada a um
	 * Formulario persistido na base de dados.
	 * @return BigInteger ID da folha na base de dados.
	 */
	public BigInteger getId()
	{
		return id;
	}

	/**
	 * Determina o ID desta folha na Base de Dados.
	 * @param newId BigInteger ID da folha na base de dados.
	 */
	public void setId(BigInteger newId)
	{
		id = newId;
	}
	
	/**
	 * Nao faz nada; os totais da folha sao lidos do rodape.
	 */
	public void calc() {
	}

	/**
	 * Metodo para comparar uma folha com um dado objecto.
	 * @param obj Object Objecto a comparar.
	 * @return boolean O objecto obj e uma Folha, e todos os registos dessa folha aparecem nesta folha?
	 */
	public boolean equals_2(Object obj)
	{
		if(obj == null)
			return false;

		if(obj instanceof Folha)
		{
			Folha f = (Folha)obj;

			int size = linhas.size();

			if(size != f.linhas.size())
				return false;

			if(!header.equals(f.header))
				return false;

			if(!trailer.equals(f.trailer))
				return false;

			for(int i = 0; i < size; i++)
			{
				if(!linhas.contains(f.linhas.get(i)))
					return false;
			}

			return true;
		}
		else
			return super.equals(obj);

	}

	/**
	 * @return the codEstabelecimento
	 */
	public BigInteger getCodEstabelecimento() {
		return codEstabelecimento;
	}
	/**
	 * @param codEstabelecimento the codEstabelecimento to set
	 */
	public void setCodEstabelecimento(BigInteger codEstabelecimento) {
		this.codEstabelecimento = codEstabelecimento;
	}
}
