package dri.presentationLogic;

import dri.businessLogic.Constants;
import dri.presentationLogic.table.ModeloTabela;
import dri.presentationLogic.table.TableSorter;

import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * This is a JPanel form that acts as a GUI box for displaying a form visually. What is a form? It is a scrollable pane containing
 * a JTable-like display, therefore a tabular form. A form is composed of columns, which stand for the different fields present
 * on a folha, and by rows, which correspond to elements of a listing. Form is managed by a ModeloTabela object.
 */
public class CriarFolhaStepTwo extends javax.swing.JPanel {

	/** Inner object that stores the presented form contents */
	ModeloTabela tableContent;

	private JScrollPane scrPrincipal;

	private JTable tblPrincipal;

	/**
	 * The model is built from a one-row placeholder whose row is then removed, leaving an empty
	 * table with four read-only columns.
	 */
	public CriarFolhaStepTwo() {
		Object temp[][] = new Object[1][4];
		ArrayList editaveis = new ArrayList();
		for (int i = 0; i < 4; i++)
			editaveis.add(Boolean.FALSE);

		ArrayList classes = new ArrayList(4);
		// Columns 0 and 1 hold BigInteger codes; columns 2 and 3 hold text.
		try {
			classes.add(Class.forName("java.math.BigInteger"));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		try {
			classes.add(Class.forName("java.math.BigInteger"));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		try {
			classes.add(Class.forName("java.lang.String"));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		try {
			classes.add(Class.forName("java.lang.String"));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		ArrayList nomes = new ArrayList(4);
		nomes.add("NISS");
		nomes.add("NIF");
		nomes.add("Nome");
		nomes.add("Raz\u00e3o Social");

		tableContent = new ModeloTabela(temp, nomes, classes, editaveis);
		tableContent.removeRow(0);
		// Column 1 is set twice, so 40 wins and column 0 keeps no preset width.
		tableContent.setTamanhoColuna(1, 60);
		tableContent.setTamanhoColuna(1, 40);
		tableContent.setTamanhoColuna(2, 120);
		tableContent.setTamanhoColuna(3, 50);
		this.initComponents();
	}

	/**
	 * Builds the sortable table and its scroll pane.
	 */
	private void initComponents() {

		scrPrincipal = new JScrollPane();

		setLayout(null);

		scrPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11));
		scrPrincipal.setAutoscrolls(true);

		// The table views the sorter, so view row indices may differ from model row indices once
		// sorted.
		TableSorter sorter = new TableSorter(this.tableContent);
		tblPrincipal = new JTable(sorter);
		sorter.addMouseListenerToHeaderInTable(tblPrincipal);
		tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		for (int i = 0; i < tableContent.getColumnCount(); i++) {
			TableColumn col = tblPrincipal.getColumnModel().getColumn(i);
			// Columns without a preset width keep the JTable default.
			if (tableContent.getTamanhoColuna(i) != null)
				col.setPreferredWidth(tableContent.getTamanhoColuna(i)
						.intValue());
		}
		// The two code columns share the code renderer.
		tblPrincipal.getColumnModel().getColumn(0).setCellRenderer(
				Constants.CR_CODIGO);
		tblPrincipal.getColumnModel().getColumn(1).setCellRenderer(
				Constants.CR_CODIGO);

		tblPrincipal.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel rowSM = tblPrincipal.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate events while the selection is still changing.
				if (e.getValueIsAdjusting())
					return;

				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				trataSeleccionado(!lsm.isSelectionEmpty());
			}
		});

		scrPrincipal.setViewportView(tblPrincipal);

		this.add(scrPrincipal);
		scrPrincipal.setBounds(11, 11, 470, 210);
	}

	/**
	 * Getter for property tableContent.
	 * 
	 * @return Value of property tableContent.
	 */
	public dri.presentationLogic.table.ModeloTabela getTableContent() {
		return tableContent;
	}

	/**
	 * Setter for property tableContent.
	 * 
	 * @param tableContent
	 *            New value of property tableContent.
	 */
	public void setTableContent(
			dri.presentationLogic.table.ModeloTabela tableContent) {
		this.tableContent = tableContent;
	}

	/**
	 * Getter for property tblPrincipal.
	 * 
	 * @return Value of property tblPrincipal.
	 */
	public javax.swing.JTable getTblPrincipal() {
		return tblPrincipal;
	}

	/**
	 * Getter for property scrPrincipal.
	 * 
	 * @return Value of property scrPrincipal.
	 */
	public javax.swing.JScrollPane getScrPrincipal() {
		return scrPrincipal;
	}

	/** Called when the table selection changes; does nothing. */
	private void trataSeleccionado(boolean sel) {

	}

}
