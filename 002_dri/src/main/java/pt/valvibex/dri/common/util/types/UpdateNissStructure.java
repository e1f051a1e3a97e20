package pt.valvibex.dri.common.util.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Resposta da actualização de NISS para uma entidade: o NIF que a identifica, o NISS que lhe
 * corresponde e a lista de {@link SimpleEstablishmentModel} dos seus estabelecimentos.
 */
public class UpdateNissStructure implements Serializable
{
	/**
	 * Fixo, porque as listas chegam serializadas do servidor.
	 */
	static final long serialVersionUID = -1582637740913298562L;

	/**
	 * A nine-digit NIF fits in an int.
	 */
	private int nif;
	/**
	 * NISS values have 11 digits, such as 20000000019, which is larger than the int maximum of
	 * 2147483647, so the field is a long.
	 */
	private long niss;
	/**
	 * The list is stored as passed, so the caller and this object share the same ArrayList.
	 */
	private ArrayList establishmentList;

	public UpdateNissStructure(int nif, long niss, ArrayList establishmentList)
	{
		this.nif = nif;
		this.niss = niss;
		this.establishmentList = establishmentList;
	}

	public int getNif()
	{
		return nif;
	}

	public long getNiss()
	{
		return niss;
	}

	public ArrayList getEstablishmentList()
	{
		return establishmentList;
	}
}
