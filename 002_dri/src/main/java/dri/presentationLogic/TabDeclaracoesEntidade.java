/*
 * Shows rows of reference date, description and remuneration and contribution totals in a
 * read-only table. The constructor first builds the ModeloTabela with column names, types,
 * per-column flags and preferred widths. initComponents then builds the JTable on that model,
 * copies the stored widths into its columns and sets a renderer for the date and total columns. A
 * selection change reaches trataSeleccionado only after the user finishes selecting.
 */
package dri.presentationLogic;

import dri.businessLogic.Constants;
import dri.presentationLogic.table.ModeloTabela;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class TabDeclaracoesEntidade extends JPanel {

    ModeloTabela tableContent;
    private JScrollPane scrPrincipal;
    private JTable tblPrincipal;

    public TabDeclaracoesEntidade() {
	// editaveis gets one Boolean.FALSE for each of the numCols columns and goes to ModeloTabela
	// along with the names and types.
	int numCols = 5;
	Object dados[][] = new Object[1][numCols];

	ArrayList editaveis = new ArrayList();
	for (int i = 0; i < numCols; i++)
	{editaveis.add(Boolean.FALSE);}

	ArrayList tipos = new ArrayList(numCols);
	tipos.add(String.class);
	tipos.add(String.class);
	tipos.add(String.class);
	tipos.add(String.class);

	ArrayList colunas = new ArrayList(numCols);
	colunas.add("Data Refer\u00eancia");
	colunas.add("Descri\u00e7\u00e3o");
	colunas.add("Total Remunera\u00e7\u00f5es");
	colunas.add("Total Contribui\u00e7\u00f5es");
	// The model is seeded with dados, a single row of nulls, and removeRow(0) is called on that
	// row right after construction.
	tableContent = new ModeloTabela(dados, colunas, tipos, editaveis);
	tableContent.removeRow(0);
	//costumiza tamanhos
	tableContent.setTamanhoColuna(0, 150);
	tableContent.setTamanhoColuna(1, 200);
	tableContent.setTamanhoColuna(2, 150);
	tableContent.setTamanhoColuna(3, 150);
	initComponents();
    }

    private void initComponents() {

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	scrPrincipal = new JScrollPane();
	tblPrincipal = new JTable();

	setLayout(null);

	scrPrincipal.setBackground(Color.white);
	scrPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11));
	scrPrincipal.setAutoscrolls(true);
	// With AUTO_RESIZE_ALL_COLUMNS, the stored widths (150+200+150+150 = 650 px) are squeezed to
	// fit the 460 px scroll pane instead of scrolling sideways.
	tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	tblPrincipal.setModel(tableContent);

	//costumiza tamanhos
	for (int i = 0; i < tableContent.getColumnCount(); i++) {
	    TableColumn col = tblPrincipal.getColumnModel().getColumn(i);
	    // A column with no stored width keeps the JTable default width.
	    if (tableContent.getTamanhoColuna(i) != null) {
		col.setPreferredWidth(tableContent.getTamanhoColuna(i));
	    }
	}
	//Formatações de colunas
	//formata alinhamento
	tblPrincipal.getColumnModel().getColumn(0).setCellRenderer(Constants.CR_DATA);
	tblPrincipal.getColumnModel().getColumn(2).setCellRenderer(Constants.CR_NUMERIC);
	tblPrincipal.getColumnModel().getColumn(3).setCellRenderer(Constants.CR_NUMERIC);

	tblPrincipal.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	ListSelectionModel rowSM = tblPrincipal.getSelectionModel();
	rowSM.addListSelectionListener(new ListSelectionListener() {

	    public void valueChanged(ListSelectionEvent e) {
		// Skips the events fired while a selection is still being dragged, so trataSeleccionado
		// sees only the settled selection.
		if (e.getValueIsAdjusting()) {
		    return;
		}
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		trataSeleccionado(!lsm.isSelectionEmpty());
	    }
	});
	tblPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11));

	scrPrincipal.setViewportView(tblPrincipal);

	add(scrPrincipal);
	scrPrincipal.setBounds(10, 10, 460, 245);
    }// </editor-fold>//GEN-END:initComponents

    public ModeloTabela getTableContent() {
	return tableContent;
    }

    public void setTableContent(ModeloTabela newTableContent) {
	// Only the field is replaced; tblPrincipal keeps the model it was given by setModel in
	// initComponents.
	tableContent = newTableContent;
    }

    private void trataSeleccionado(boolean sel) {
    }

    public JScrollPane getScrPrincipal() {
	return scrPrincipal;
    }

    public JTable getTblPrincipal() {
	return tblPrincipal;
    }
}
