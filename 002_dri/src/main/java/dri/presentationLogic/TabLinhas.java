/*
 * Shows rows in a ten-column read-only table: NISS, name, birth date, rate, establishment code,
 * reference month, nature, sign, days and remunerations. The constructor builds the ModeloTabela
 * with names, types, per-column flags and widths. initComponents then builds the JTable on that
 * model, removes the seed row, applies the widths and sets a renderer for each column by index.
 * init stores an Entidade and a reference date, and the JDialog constructor records a parent.
 */
package dri.presentationLogic;

import dri.businessLogic.Constants;
import dri.businessLogic.Entidade;
import dri.presentationLogic.table.ModeloTabela;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class TabLinhas extends JPanel {

    JDialog parent;
    ModeloTabela tableContent;
    Calendar dataReferencia;
    Entidade entidade;
    private JScrollPane scrPrincipal;
    private JTable tblPrincipal;

    public TabLinhas() {
	if (tableContent == null) {
	    // All ten columns are typed String, including those drawn with CR_NUMERIC and CR_DATA.
	    int numCols = 10;
	    Object dados[][] = new Object[1][numCols];

	    ArrayList editaveis = new ArrayList();
	    for (int i = 0; i < numCols; i++)
	    {editaveis.add(Boolean.FALSE);}

	    ArrayList tipos = new ArrayList(numCols);
	    tipos.add(String.class);
	    tipos.add(String.class);
	    tipos.add(String.class);
	    tipos.add(String.class);
	    tipos.add(String.class);
	    tipos.add(String.class);
	    tipos.add(String.class);
	    tipos.add(String.class);
	    tipos.add(String.class);
	    tipos.add(String.class);

	    ArrayList colunas = new ArrayList(numCols);
	    colunas.add("NISS P. Singular");
	    colunas.add("Nome P. Singular");
	    colunas.add("Data Nascimento");
	    colunas.add("Taxa");
	    colunas.add("C\u00f3digo de Estabelecimento");
	    colunas.add("M\u00eas Refer\u00eancia");
	    colunas.add("Natureza");
	    colunas.add("Sinal");
	    colunas.add("Dias");
	    colunas.add("Remunera\u00e7\u00f5es");
	    tableContent = new ModeloTabela(dados, colunas, tipos, editaveis);
	    //costumiza tamanhos
	    tableContent.setTamanhoColuna(0, 100);
	    tableContent.setTamanhoColuna(1, 260);
	    tableContent.setTamanhoColuna(2, 100);
	    tableContent.setTamanhoColuna(3, 100);
	    tableContent.setTamanhoColuna(4, 100);
	    tableContent.setTamanhoColuna(5, 80);
	    tableContent.setTamanhoColuna(6, 70);
	    tableContent.setTamanhoColuna(7, 40);
	    tableContent.setTamanhoColuna(8, 40);
	    tableContent.setTamanhoColuna(9, 100);
	}
	initComponents();
    }

    public TabLinhas(JDialog parent) {
	// Calling this() first builds the model and components, so parent is set only after the table
	// already exists.
	this();
	this.parent = parent;
    }

    /**
     * This only stores the two values; the table contents are left as they are.
     */
    public void init(Entidade ent, Calendar dataRef) {
	entidade = ent;
	dataReferencia = dataRef;
    }

    private void initComponents() {

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	scrPrincipal = new JScrollPane();
	tblPrincipal = new JTable();

	setLayout(null);

	scrPrincipal.setBackground(Color.white);
	scrPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11));
	scrPrincipal.setAutoscrolls(true);
	// With AUTO_RESIZE_OFF, the stored widths add up to 100+260+100+100+100+80+70+40+40+100 = 990
	// px, far wider than the 460 px scroll pane, so the table scrolls horizontally.
	tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	tblPrincipal.setModel(tableContent);
	// Here the null row from the constructor's dados array is removed after the model is set on
	// the JTable, not in the constructor as in the other tabs. This call must stay after
	// tableContent has been built.
	tableContent.removeRow(0);
	//costumiza tamanhos
	for (int i = 0; i < tableContent.getColumnCount(); i++) {
	    TableColumn col = tblPrincipal.getColumnModel().getColumn(i);
	    if (tableContent.getTamanhoColuna(i) != null) {
		col.setPreferredWidth(tableContent.getTamanhoColuna(i));
	    }
	}
	//costumiza Renderers
	tblPrincipal.getColumnModel().getColumn(0).setCellRenderer(Constants.CR_CODIGO);
	tblPrincipal.getColumnModel().getColumn(2).setCellRenderer(Constants.CR_DATA);
	tblPrincipal.getColumnModel().getColumn(3).setCellRenderer(Constants.CR_NUMERIC);
	tblPrincipal.getColumnModel().getColumn(4).setCellRenderer(Constants.CR_CODIGO);
	tblPrincipal.getColumnModel().getColumn(5).setCellRenderer(Constants.CR_DATA);
	tblPrincipal.getColumnModel().getColumn(6).setCellRenderer(Constants.CR_CODIGO);
	tblPrincipal.getColumnModel().getColumn(7).setCellRenderer(Constants.CR_CODIGO);
	tblPrincipal.getColumnModel().getColumn(8).setCellRenderer(Constants.CR_NUMERIC);
	tblPrincipal.getColumnModel().getColumn(9).setCellRenderer(Constants.CR_NUMERIC);

	// No selection mode is set, so the JTable default of multiple intervals applies, unlike the
	// single-interval mode of the other tabs.
	ListSelectionModel rowSM = tblPrincipal.getSelectionModel();
	rowSM.addListSelectionListener(new ListSelectionListener() {

	    public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
		    return;
		}
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (!lsm.isSelectionEmpty()) {
		    trataSeleccionado(true);
		} else {
		    trataSeleccionado(false);
		}
	    }
	});
	// Under the null layout, the scroll pane's size comes from the 460x210 setBounds below, not
	// from this 675x180 preferred viewport size.
	tblPrincipal.setPreferredScrollableViewportSize(new Dimension(675, 180));
	tblPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11));
	scrPrincipal.setViewportView(tblPrincipal);

	add(scrPrincipal);
	scrPrincipal.setBounds(10, 10, 460, 210);
    }// </editor-fold>//GEN-END:initComponents

    private void trataSeleccionado(boolean sel) {

    }

    public JScrollPane getScrPrincipal() {
	return scrPrincipal;
    }

    public ModeloTabela getTableContent() {
	return tableContent;
    }

    public JTable getTblPrincipal() {
	return tblPrincipal;
    }
}
