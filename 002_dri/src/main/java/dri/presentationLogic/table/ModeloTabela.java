/*
 * Table model that adds per-column classes, editability flags and stored widths, each looked up by
 * column index. Every lookup swallows exceptions: getColumnClass falls back to Object,
 * isCellEditable falls back to false, and the width accessors ignore a bad index or return null
 * for it.
 */
package dri.presentationLogic.table;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class ModeloTabela extends DefaultTableModel
{

  ArrayList nomeColunas;
  ArrayList tipos;
  ArrayList editaveis;
  Integer[] tamColunas;

   /**
    * Cache of the Object class shared by all instances, loaded on the first fallback and reused
    * afterwards.
    */
   static Class objectClass;

  public ModeloTabela(Object[][] newDados, ArrayList newNomeColunas, ArrayList newTipos, ArrayList newEdit) {
    super(newDados, newNomeColunas.toArray());
    // One width slot per column name, each null until setTamanhoColuna fills it.
    tamColunas = new Integer[newNomeColunas.size()];
    nomeColunas = newNomeColunas;
    tipos = newTipos;
    editaveis = newEdit;
  }

  public Class getColumnClass(int columnIndex) {
    try {
      return (Class) tipos.get(columnIndex);
    }
    catch (Exception ex)
    {
      Class cls = this.objectClass;
      if (cls == null) {
        try {
          cls = Class.forName("java.lang.Object");
        }
        catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
        this.objectClass = cls;
      }
      return cls;
    }
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    try {
       // A list shorter than the column count, a null entry or a non-Boolean entry ends in the
       // catch, so the cell is read-only.
       return ( (Boolean) this.editaveis.get(columnIndex)).booleanValue();
    }
    catch (Exception ex) {return false;}

  }
  public static ModeloTabela getInstance()
  {
    ArrayList info = new ArrayList();
        ArrayList colunas = new ArrayList();
        colunas.add("Coluna 1");
        colunas.add("Coluna 2");
        colunas.add("Coluna 3");
        return null;
  }


  public void setTamanhoColuna(int pos,int tam)
  {
    try
    {
      tamColunas[pos] = new Integer(tam);
    }
    catch(Exception e)
    {}
  }

  public Integer getTamanhoColuna(int pos)
  {
    try
    {
      return tamColunas[pos];
    }
    catch(Exception ex)
    {
      return null;
    }
  }
}
