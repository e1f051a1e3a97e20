/*
 * Holds one Declaracao together with a rate, an index and a via number, set through the
 * constructor or setters; codTaxa can be set, but this class offers no getter for it.
 */
package dri.businessLogic;

public class SimpleFormulario
{

	Declaracao	declaracao;
	String		codTaxa;
	Float		taxa;
	int			index;
	
	/**
	 * Stays 0 when the no-argument constructor is used.
	 */
	private int via=0;

	public SimpleFormulario() {}

	public SimpleFormulario(Declaracao dec, Float tax, int ind, int via)
	{
		declaracao = dec;
		taxa = tax;
		index = ind;
		this.via=via;
	}

	public void setCodTaxa(String newCodTaxa){
		this.codTaxa = newCodTaxa;
	}

	public Float getTaxa()
	{
		return this.taxa;
	}

	public void setTaxa(Float newTaxa){
		this.taxa = newTaxa;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int newIndex){
		this.index = newIndex;
	}

	public Declaracao getDeclaracao()
	{
		return declaracao;
	}
	
	public void setDeclaracao(Declaracao newDeclaracao){
		declaracao = newDeclaracao;
	}

	
	public void setVia(int via){
		this.via=via;
	}
	
	public int getVia(){
		return this.via;
	}
}
