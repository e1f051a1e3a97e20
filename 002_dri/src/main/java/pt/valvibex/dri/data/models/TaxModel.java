package pt.valvibex.dri.data.models;

import java.io.Serializable;
import java.util.Date;

/**
 * Modelo antigo de taxa, ainda presente em ficheiros de taxas de versões anteriores; é lido
 * apenas para ser convertido no modelo actual {@link pt.valvibex.dri.models.TaxModel}.
 */
public class TaxModel implements Serializable
{
	/**
	 * Fixo, para que os ficheiros de taxas antigos continuem legíveis.
	 */
	static final long serialVersionUID = -2748615097418552630L;

	/**
	 * Serialisation matches fields by name and type. Renaming or retyping any of them stops old
	 * rate files from restoring that value.
	 */
	private int id;
	private float value;
	private String description;
	private Date initial_Date;
	private Date final_Date;
	private String have_Days;

	public TaxModel(int id, float value, String description, Date initial_Date, Date final_Date, String have_Days)
	{
		this.id = id;
		this.value = value;
		this.description = description;
		this.initial_Date = initial_Date;
		this.final_Date = final_Date;
		this.have_Days = have_Days;
	}

	/**
	 * Devolve a mesma taxa no modelo actual.
	 */
	public pt.valvibex.dri.models.TaxModel toTaxModel()
	{
		// Every field is passed on unchanged. The Date objects are shared with the new model, not
		// copied.
		return new pt.valvibex.dri.models.TaxModel(id, value, description, initial_Date, final_Date, have_Days);
	}
}
