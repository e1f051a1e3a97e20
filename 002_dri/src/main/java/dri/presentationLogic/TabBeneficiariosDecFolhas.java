/*
 * Shows a read-only table of beneficiaries with columns for number, name, total remunerations and
 * total contributions. The constructor first builds the ModeloTabela with column names, types, no
 * editable cells and preferred widths, and only then calls initComponents, which binds that model
 * to the JTable, applies the widths and sets renderers from Constants. A selection listener
 * reports whether any row is selected to trataSeleccionado. Other code fills or replaces the model
 * through getTableContent and setTableContent.
 */
package dri.presentationLogic;

import dri.businessLogic.Constants;
import dri.presentationLogic.table.ModeloTabela;

import java.util.ArrayList;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;

public class TabBeneficiariosDecFolhas extends javax.swing.JPanel {
    /**
     * Package-visible and shared with tblPrincipal, which is given this object as its model in
     * initComponents.
     */
    ModeloTabela tableContent;

    /**
     * Creates new form TabBeneficiariosDecFolhas
     */
    public TabBeneficiariosDecFolhas() {
        // genesis da tableContent
        int numCols = 4;
        // One row of nulls, only so the model can be built from an array; it is removed right
        // after creation.
        Object[][] dados = new Object[1][numCols];
        ArrayList<Boolean> editaveis = new ArrayList();
        for (int i = 0; i < numCols; i++) {
            editaveis.add(false);
        }
        ArrayList<Class> tipos = new ArrayList(numCols);
        tipos.add(java.math.BigInteger.class);
        tipos.add(java.lang.String.class);
        tipos.add(java.lang.String.class);
        tipos.add(java.lang.String.class);


        ArrayList<Object> colunas = new ArrayList(numCols);
        colunas.add("NISS P. Singular");
        colunas.add("Nome");
        colunas.add("Total Remunera\u00e7\u00f5es");
        colunas.add("Total Contribui\u00e7\u00f5es");

        tableContent = new ModeloTabela(dados, colunas, tipos, editaveis);
        // Drops the sole placeholder row, row 0.
        tableContent.removeRow(0);
        // Widths are stored on the model and read back in initComponents; they sum to 630 px.
        tableContent.setTamanhoColuna(0, 150);
        tableContent.setTamanhoColuna(1, 210);
        tableContent.setTamanhoColuna(2, 135);
        tableContent.setTamanhoColuna(3, 135);

        // Must come after the model is built, because initComponents calls setModel with
        // tableContent and reads its column count and widths.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        scrPrincipal = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();

        setLayout(null);

        scrPrincipal.setBackground(java.awt.Color.white);
        scrPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        scrPrincipal.setAutoscrolls(true);

        // All columns are scaled to the viewport, so the stored widths act as proportions: column
        // 0 gets about 150/630 of roughly 460 px, near 110 px.
        tblPrincipal.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblPrincipal.setModel(this.tableContent);
        for (int i = 0; i < this.tableContent.getColumnCount(); i++) {
            TableColumn col = tblPrincipal.getColumnModel().getColumn(i);
            // A column with no stored width keeps the JTable default.
            if (this.tableContent.getTamanhoColuna(i) != null) {
                col.setPreferredWidth(this.tableContent.getTamanhoColuna(i).intValue());
            }
        }
        // Column 0 holds BigInteger values; columns 2 and 3 hold strings but use the numeric
        // renderer.
        tblPrincipal.getColumnModel().getColumn(0).setCellRenderer(Constants.CR_CODIGO);
        tblPrincipal.getColumnModel().getColumn(2).setCellRenderer(Constants.CR_NUMERIC);
        tblPrincipal.getColumnModel().getColumn(3).setCellRenderer(Constants.CR_NUMERIC);

        tblPrincipal.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        ListSelectionModel rowSM = tblPrincipal.getSelectionModel();
        rowSM.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events fired while a drag selection is in progress, so
                // only the final selection is reported.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                // Passes true while at least one row is selected and false once the selection is
                // cleared.
                trataSeleccionado(!lsm.isSelectionEmpty());
            }

        });
        tblPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        scrPrincipal.setViewportView(tblPrincipal);

        add(scrPrincipal);
        scrPrincipal.setBounds(10, 10, 460, 245);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * @return the tableContent
     */
    public ModeloTabela getTableContent() {
        return tableContent;
    }

    /**
     * @param newTableContent
     */
    public void setTableContent(ModeloTabela newTableContent) {
        // Replaces only the field; the JTable keeps the model it was given in initComponents.
        tableContent = newTableContent;
    }


    /**
     * Receives whether the table currently has a selected row.
     */
    private void trataSeleccionado(boolean sel) {

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane scrPrincipal;
    private javax.swing.JTable tblPrincipal;
    // End of variables declaration//GEN-END:variables
}
