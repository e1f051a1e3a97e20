package dri.presentationLogic.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Modelo de tabela que mostra as linhas de outro modelo ordenadas por uma coluna. As linhas da
 * vista são convertidas nas linhas do modelo por um vector de índices, por isso getValueAt de uma
 * linha seleccionada na tabela devolve o valor da linha certa do modelo.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener
{
	/**
	 * Every row index passed to this model must first go through indexes, because view row n is
	 * model row indexes[n].
	 */
	TableModel model;

	/** indexes[linha da vista] = linha do modelo */
	int[] indexes;

	/** Coluna de ordenação, -1 enquanto não houver ordenação. */
	int sortingColumn = -1;
	boolean ascending = true;

	public TableSorter(TableModel model)
	{
		this.model = model;
		// Registering as a listener lets tableChanged rebuild indexes. Without it, indexes would
		// keep the old length and could point past the model's last row.
		model.addTableModelListener(this);
		reallocateIndexes();
	}

	public int getRowCount()
	{
		// The row count comes from indexes, not from the model, so it only changes after indexes
		// is rebuilt.
		return indexes.length;
	}

	public int getColumnCount()
	{
		return model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return model.isCellEditable(indexes[row], column);
	}

	public Object getValueAt(int row, int column)
	{
		return model.getValueAt(indexes[row], column);
	}

	/**
	 * Uma alteração no modelo (linhas inseridas ou removidas) refaz os índices e repete a
	 * ordenação em curso.
	 */
	public void tableChanged(TableModelEvent e)
	{
		// This rebuild must come before sort(). sort() only reorders the entries already in
		// indexes, so after rows are added or removed the array must first match the new row
		// count.
		reallocateIndexes();
		if (sortingColumn != -1)
			sort();
		fireTableDataChanged();
	}

	/**
	 * Ordena as linhas pelos valores da coluna; os valores nulos ficam primeiro na ordem
	 * ascendente. Linhas com valores iguais mantêm a ordem do modelo.
	 */
	public void sortByColumn(int column, boolean ascending)
	{
		this.sortingColumn = column;
		this.ascending = ascending;
		// Resetting to model order before sorting matters because the sort is stable. Equal values
		// then keep their model order, not the order left by an earlier sort.
		reallocateIndexes();
		sort();
		fireTableDataChanged();
	}

	/**
	 * Um clique no cabeçalho de uma coluna ordena por essa coluna; um novo clique na mesma coluna
	 * inverte a ordem.
	 */
	public void addMouseListenerToHeaderInTable(JTable table)
	{
		final JTable tableView = table;
		tableView.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// getColumnIndexAtX gives -1 for a click to the right of the last column.
				int viewColumn = tableView.getColumnModel().getColumnIndexAtX(e.getX());
				if (viewColumn == -1)
					return;
				// A header position is a view column. Once columns have been dragged, it differs
				// from the model column that getValueAt reads.
				int column = tableView.convertColumnIndexToModel(viewColumn);
				// A click on a different column always starts in ascending order.
				sortByColumn(column, column == sortingColumn ? !ascending : true);
			}
		});
	}

	private void reallocateIndexes()
	{
		indexes = new int[model.getRowCount()];
		for (int i = 0; i < indexes.length; i++)
			indexes[i] = i;
	}

	private void sort()
	{
		Integer[] rows = new Integer[indexes.length];
		for (int i = 0; i < rows.length; i++)
			rows[i] = new Integer(indexes[i]);

		// Arrays.sort de objectos é estável, as linhas iguais não trocam de posição.
		Arrays.sort(rows, new Comparator() {
			public int compare(Object o1, Object o2) {
				int result = compareValues(model.getValueAt(((Integer) o1).intValue(), sortingColumn),
						model.getValueAt(((Integer) o2).intValue(), sortingColumn));
				// Negating the result also moves null values to the end in descending order.
				return ascending ? result : -result;
			}
		});

		for (int i = 0; i < rows.length; i++)
			indexes[i] = rows[i].intValue();
	}

	/**
	 * Valores da mesma classe comparável (BigInteger, String, ...) comparam-se pela sua ordem
	 * natural; os restantes pelo texto.
	 */
	int compareValues(Object o1, Object o2)
	{
		if (o1 == null && o2 == null)
			return 0;
		if (o1 == null)
			return -1;
		if (o2 == null)
			return 1;
		// Classes must be equal, not just comparable. An Integer 10 against a Long 9 falls through
		// to text comparison, where "10" sorts before "9".
		if (o1 instanceof Comparable && o1.getClass().equals(o2.getClass()))
			return ((Comparable) o1).compareTo(o2);
		// Text comparison is by character code, so with text "10" sorts before "9".
		return o1.toString().compareTo(o2.toString());
	}
}
