/*
 * Shows the forms of a Declaracao inside a DialogAbrirDeclaracao, as a read-only table of rate,
 * remuneration total and contribution total. The constructor sets up the model and its widths, and
 * initComponents then builds the JTable on them. When a row is selected, trataSeleccionado enables
 * the dialog's edit button and passes it the matching form from the Declaracao given through
 * setDeclaracao. When the selection is cleared, the button is disabled.
 */
package dri.presentationLogic;

import dri.businessLogic.Constants;
import dri.businessLogic.Declaracao;
import dri.presentationLogic.table.ModeloTabela;

import java.awt.Color;
import java.awt.Font;
import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class TabFormularios extends JPanel {

    ModeloTabela tableContent;
    DialogAbrirDeclaracao parent;
    Declaracao declaracao;
    private JScrollPane scrPrincipal;
    private JTable tblPrincipal;

    public TabFormularios(DialogAbrirDeclaracao dad) {
	// parent must not be null, because trataSeleccionado calls parent.getCmdEditar() on every
	// settled selection change.
	parent = dad;
	int numCols = 4;
	Object dados[][] = new Object[1][numCols];

	ArrayList editaveis = new ArrayList();
	for (int i = 0; i < numCols; i++)
	{editaveis.add(Boolean.FALSE);}

	ArrayList tipos = new ArrayList(numCols);
	// The Taxa column is typed BigInteger and drawn with CR_CODIGO, while both totals are typed
	// String and drawn with CR_NUMERIC.
	tipos.add(BigInteger.class);
	tipos.add(String.class);
	tipos.add(String.class);

	ArrayList colunas = new ArrayList(numCols);

	colunas.add("Taxa");
	colunas.add("Total Remunera\u00e7\u00f5es");
	colunas.add("Total Contribui\u00e7\u00f5es");
	tableContent = new ModeloTabela(dados, colunas, tipos, editaveis);
	tableContent.removeRow(0);
	//costumiza tamanhos
	tableContent.setTamanhoColuna(0, 115);
	tableContent.setTamanhoColuna(1, 170);
	tableContent.setTamanhoColuna(2, 170);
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
	// With AUTO_RESIZE_OFF, columns keep their stored widths (115+170+170 = 455 px), which just
	// fit the 460 px scroll pane. Wider content scrolls sideways instead of shrinking.
	tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	tblPrincipal.setModel(tableContent);

	//costumiza tamanhos
	for (int i = 0; i < tableContent.getColumnCount(); i++) {
	    TableColumn col = tblPrincipal.getColumnModel().getColumn(i);
	    if (tableContent.getTamanhoColuna(i) != null) {
		col.setPreferredWidth(tableContent.getTamanhoColuna(i));
	    }
	}
	//costumiza Renderers
	tblPrincipal.getColumnModel().getColumn(0).setCellRenderer(Constants.CR_CODIGO);
	tblPrincipal.getColumnModel().getColumn(1).setCellRenderer(Constants.CR_NUMERIC);
	tblPrincipal.getColumnModel().getColumn(2).setCellRenderer(Constants.CR_NUMERIC);

	tblPrincipal.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	ListSelectionModel rowSM = tblPrincipal.getSelectionModel();
	rowSM.addListSelectionListener(new ListSelectionListener() {

	    public void valueChanged(ListSelectionEvent e) {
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
	tableContent = newTableContent;
    }

    private void trataSeleccionado(boolean sel) {
	//ativa/desativa editar
	parent.getCmdEditar().setEnabled(sel);
	//envia a formulario para editar ou novo
	if (sel) {
	    // Under SINGLE_INTERVAL_SELECTION, getSelectedRow returns the first row of the selected
	    // range. For example, selecting rows 2 to 4 sends the form at index 2.
	    int pos = tblPrincipal.getSelectedRow();
	    // Until setDeclaracao has been called, no form is sent, even though the edit button has
	    // already been enabled above.
	    if (declaracao != null && pos != -1) {
		// The first argument is fixed at 1; only the row index changes with the selection.
		parent.setFormularioEditar(declaracao.getFormulario(1, pos));
	    }
	}
    }

    public void setDeclaracao(Declaracao dec) {
	declaracao = dec;
    }
}
