package pt.valvibex.dri.models;

import java.io.Serializable;
import java.util.Date;

/**
 * Uma taxa contributiva do ficheiro de taxas: código, valor em percentagem (34.75 para 34,75%),
 * descrição e período de validade. Uma data final nula indica uma taxa ainda em vigor.
 */
public class TaxModel implements Serializable
{
	/**
	 * Fixo, para que os ficheiros de taxas já distribuídos continuem legíveis.
	 */
	static final long serialVersionUID = 6019735211764081205L;

	/**
	 * Serialisation matches fields by name and type. Renaming or retyping any of them stops rate
	 * files already distributed from restoring that value.
	 */
	private int id;
	/**
	 * The value is a percentage held as a float, such as 34.75f for 34.75%.
	 */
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

	public int getId()
	{
		return id;
	}

	public float getValue()
	{
		return value;
	}

	public String getDescription()
	{
		return description;
	}

	public Date getInitial_Date()
	{
		return initial_Date;
	}

	public Date getFinal_Date()
	{
		// null means the rate has no end date and is still in force.
		return final_Date;
	}

	public String getHave_Days()
	{
		return have_Days;
	}
}
