package pt.valvibex.dri.common.util.types;

import java.io.Serializable;

/**
 * Associa um número de contribuinte ao código de estabelecimento atribuído pelo servidor na
 * actualização de NISS.
 */
public class SimpleEstablishmentModel implements Serializable
{
	/**
	 * Fixo, porque as listas chegam serializadas do servidor.
	 */
	static final long serialVersionUID = 4371092283615970418L;

	/**
	 * The field names and types form the serialised layout of lists that arrive from the server.
	 * Renaming or retyping them breaks reading those lists.
	 */
	private int nContribuinte;
	/**
	 * Establishment codes are held as a short, so only values up to 32767 fit.
	 */
	private short establishmentId;

	public SimpleEstablishmentModel(int nContribuinte, short establishmentId)
	{
		this.nContribuinte = nContribuinte;
		this.establishmentId = establishmentId;
	}

	public int getNContribuinte()
	{
		return nContribuinte;
	}

	public short getEstablishmentId()
	{
		return establishmentId;
	}
}
