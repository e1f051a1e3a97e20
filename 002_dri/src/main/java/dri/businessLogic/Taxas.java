/*
 * Answers tax-rate lookups for a tax code and a calendar date, using the two tax collections held
 * by OfflineApplication. The constructor copies references to both collections once. Each
 * code-based lookup passes the code-keyed map and the calendar's instant in milliseconds to
 * FileOps.getTaxModel, then reads TaxModel entries from the list it returns. getTaxValues instead
 * scans OfflineApplication.taxasByDate itself. An empty or null result gives "" for text lookups
 * and null for array lookups.
 */
package dri.businessLogic;

import dri.presentationLogic.TaxElement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import pt.valvibex.dri.models.TaxModel;

public class Taxas
{
	/**
	 * Code-keyed collection read by every FileOps lookup that takes a code. It stays null when
	 * loading throws, and only a console message reports that.
	 */
	HashMap listaTaxas;
	/**
	 * Passed only by getTaxaForCombo(Calendar), to the FileOps overload that takes no code.
	 */
	ArrayList listaTaxasByDate;
	public Taxas()
	{
		super();
		try
		{
			listaTaxas = OfflineApplication.getTaxas();
			listaTaxasByDate = OfflineApplication.getTaxasByDate();
		}
		catch(Exception ex)
		{
			System.out.print("Erro no load das taxa");
		}
		if( listaTaxas == null)
			System.out.print("Erro no load das taxa");			
	}

	
	public HashMap getListaTaxas()
	{
		return listaTaxas;
	}

	public String getDescTaxa(int codTaxa, Calendar c)
	{
		ArrayList tm = FileOps.getTaxModel(listaTaxas,codTaxa,c.getTime().getTime());
		if(tm != null && !tm.isEmpty())
		{
			// Only the first entry of the returned list supplies the description.
			return ((TaxModel)tm.get(0)).getDescription();
		}
		return "";
	} 
	public String  getDescTaxa(int codTaxa,float taxa,Calendar c)
	{	
		ArrayList tm = FileOps.getTaxModel(listaTaxas,codTaxa,c.getTime().getTime());
		if(tm != null && !tm.isEmpty())
		{
			for(int i = 0;i< tm.size();i++)
			{
				// Matches by exact float equality against each entry's value. If no value matches,
				// the first entry's description is used. So with entries 0.05 and 0.2, searching
				// for 0.1 yields the 0.05 description.
				if(((TaxModel)tm.get(i)).getValue() == taxa)
				{
					return ((TaxModel)tm.get(i)).getDescription();			
				}
			}
			return ((TaxModel)tm.get(0)).getDescription();			
		}
		return "";
	}
	public Float[] getTaxa(int codTaxa, Calendar c)
	{
		ArrayList tm = FileOps.getTaxModel(listaTaxas,codTaxa,c.getTime().getTime());
		if(tm != null && !tm.isEmpty())
		{
			int size = tm.size();
			Float[] result = new Float[size];
			for(int i = 0;i< size;i++)
			{
				result[i] = new Float(((TaxModel)tm.get(i)).getValue());
			}
			return result;
		}
		return null;
	}
	public TaxElement[] getTaxaForCombo(int codTaxa, Calendar c)
	{
		// Writes the lookup date to standard output on every call.
		System.out.println(c.getTime().toString());

		ArrayList tm = FileOps.getTaxModel(listaTaxas,codTaxa,c.getTime().getTime());
		if(tm != null && !tm.isEmpty())
		{
			int size = tm.size();
			TaxElement[] result = new TaxElement[size];
			for(int i = 0;i< tm.size();i++)
			{
				// Each entry becomes a TaxElement that pairs its value with its description, in
				// list order.
				result[i] = new TaxElement(new Float(((TaxModel)tm.get(i)).getValue()),((TaxModel)tm.get(i)).getDescription());
			}
			return result;
		}
		return null;
	}
	public TaxElement[] getTaxaForCombo(Calendar c)
	{
		// Same conversion as the coded overload, but the list comes from listaTaxasByDate through
		// the FileOps overload that takes only the instant.
		ArrayList tm = FileOps.getTaxModel(listaTaxasByDate,c.getTime().getTime());
		if(tm != null && !tm.isEmpty())
		{
			int size = tm.size();
			TaxElement[] result = new TaxElement[size];
			for(int i = 0;i< size;i++)
			{
				result[i] = new TaxElement(new Float(((TaxModel)tm.get(i)).getValue()),((TaxModel)tm.get(i)).getDescription());
			}
			return result;
		}
		return null;
	}
	public ArrayList getTaxValues(Calendar cin)
	{
		ArrayList ret = new ArrayList();
		long dataIn = cin.getTime().getTime();
		
		// Reads the shared static list directly rather than the field copied in the constructor.
		// Entries of the data-model TaxModel class are converted with toTaxModel. Any other
		// element type makes the method return null, discarding the values already collected.
		ArrayList t = OfflineApplication.taxasByDate;
		int size = t.size();
		for(int i=0;i<size;i++)
		{
			Object tmObj = t.get(i);
			TaxModel tm = null;
			if( tmObj instanceof TaxModel)
				tm = (TaxModel)tmObj;
			else if(tmObj instanceof pt.valvibex.dri.data.models.TaxModel)
				tm = ((pt.valvibex.dri.data.models.TaxModel)tmObj).toTaxModel();
			else
				return null;
			
			long dtInicio = tm.getInitial_Date().getTime();
			// With an initial date of 1000 ms and a final date of 2000 ms, inputs of 1000 and 1999
			// add the value, while 999 and 2000 do not. A null final date leaves the entry
			// open-ended.
			if(dataIn >= dtInicio)
			{
				// valid from the initial date up to (excluding) the final date, if any
				if(tm.getFinal_Date() == null || dataIn < tm.getFinal_Date().getTime())
				{
					ret.add(new Float(tm.getValue()));
				}
			}
		}
		
		return ret;
	}
	public String getTemDias(int codTaxa, Calendar c)
	{
		ArrayList tm = FileOps.getTaxModel(listaTaxas,codTaxa,c.getTime().getTime());
		if(tm != null && !tm.isEmpty())
		{
			// Only the first entry's have-days string counts; "" is returned when there are none.
			return ((TaxModel)tm.get(0)).getHave_Days();
		}
		return "";
	}	
}
