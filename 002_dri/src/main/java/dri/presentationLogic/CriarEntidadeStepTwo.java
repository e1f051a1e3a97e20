/*
 * Panel listing establishments (code and description) in a ModeloTabela, with Add, Remove and Edit
 * buttons that open a DialogEditarContribuinte. There is no parallel object list: removals and
 * edits change the table rows directly. Contribuinte objects are built from the rows each time a
 * dialog opens. The owner dialog given to the constructor and the entity given through setEntidade
 * are passed to each dialog, so both should be set before the buttons are used.
 */
package dri.presentationLogic;

import dri.businessLogic.Constants;
import dri.businessLogic.Contribuinte;
import dri.businessLogic.Entidade;
import dri.businessLogic.OfflineApplication;
import dri.presentationLogic.table.ModeloTabela;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class CriarEntidadeStepTwo extends javax.swing.JPanel {
    JDialog parent;
    /**
     * Holds every establishment row; callers read it back through getTableContent().
     */
    ModeloTabela tableContent;
    /**
     * Set through setEntidade and passed to each dialog's init; it stays null until then.
     */
    Entidade entidade;

    public CriarEntidadeStepTwo() {
        // This block always runs, since the field is null when the body starts. It builds a model
        // with one placeholder row of two nulls, both cells read-only, and widths of 70 and 200
        // pixels.
        if (tableContent == null) {
            Object[][] dados = new Object[1][2];
            ArrayList<Boolean> editaveis = new ArrayList();
            for (int i=0; i<dados[0].length; i++)
                editaveis.add(Boolean.FALSE);
            ArrayList classes = new ArrayList(2);
            classes.add(String.class);
            classes.add(String.class);
            classes.add(Object.class);
            ArrayList columns = new ArrayList(9);
            columns.add("Código de Estabelecimento");
            columns.add("Descrição");
            tableContent = new ModeloTabela(dados, columns, classes, editaveis);
            tableContent.setTamanhoColuna(0, 70);
            tableContent.setTamanhoColuna(1, 200);
        }
        initComponents();
    }

    /**
     * Builds the panel through the no-argument constructor first, then records the owner used for
     * confirmations and for the edit dialogs.
     */
    public CriarEntidadeStepTwo(JDialog parent) {
        this();
        this.parent = parent;
    }

    public void init() {
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        scrPrincipal = new JScrollPane();
        tblPrincipal = new JTable();
        cmdAdicionar = new JButton();
        cmdRemover = new JButton();
        cmdEditar = new JButton();

        setLayout(null);

        scrPrincipal.setFont(new Font("SansSerif", 0, 11));
        scrPrincipal.setAutoscrolls(true);

        tblPrincipal.setModel(tableContent);
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Removes the placeholder row, so the table starts empty.
        tableContent.removeRow(0);
        for (int i=0; i<tableContent.getColumnCount(); i++) {
            TableColumn col = tblPrincipal.getColumnModel().getColumn(i);
            if (tableContent.getTamanhoColuna(i) != null) {
                col.setPreferredWidth(tableContent.getTamanhoColuna(i));
            }
        }
        tblPrincipal.getColumnModel().getColumn(0).setCellRenderer(Constants.CR_CODIGO);
        tblPrincipal.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        ListSelectionModel rowSM = tblPrincipal.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate drag events, so the buttons change state only once the
                // selection settles.
                if (e.getValueIsAdjusting())
                    return;
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                if (!lsm.isSelectionEmpty()) {
                    trataSeleccionado(true);
                } else {
                    trataSeleccionado(false);
                }
            }
        });
        tblPrincipal.setPreferredScrollableViewportSize(new Dimension(675, 180));
        tblPrincipal.setFont(new Font("SansSerif", 0, 11));
        scrPrincipal.setViewportView(tblPrincipal);

        add(scrPrincipal);
        scrPrincipal.setBounds(10, 10, 470, 180);

        cmdAdicionar.setFont(new Font("SansSerif", 0, 11));
        cmdAdicionar.setText("Adicionar");
        add(cmdAdicionar);
        cmdAdicionar.setBounds(20, 195, 90, 25);
        cmdAdicionar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAdicionarActionPerformed(evt);
            }
        });

        cmdRemover.setFont(new Font("SansSerif", 0, 11));
        cmdRemover.setText("Remover");
        cmdRemover.setEnabled(false);
        add(cmdRemover);
        cmdRemover.setBounds(115, 195, 90, 25);
        cmdRemover.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRemoverActionPerformed(evt);
            }
        });

        cmdEditar.setFont(new Font("SansSerif", 0, 11));
        cmdEditar.setText("Editar");
        cmdEditar.setEnabled(false);
        add(cmdEditar);
        cmdEditar.setBounds(210, 195, 90, 25);
        cmdEditar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdEditarActionPerformed(evt);
            }
        });

    }//GEN-END:initComponents

    private void cmdRemoverActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdRemoverActionPerformed
        if (OfflineApplication.mostraMensagemOpcao(parent, "Deseja remover o(s) Estabelecimento(s) seleccionado(s) ?", "Remover Estabelecimento(s) ..."))   {
            // Each pass removes the lowest selected row, and the table shifts the remaining
            // selection up, so the loop stops once nothing is selected. Only table rows are
            // removed, since no other list has to stay in step.
            while (tblPrincipal.getSelectedRow() != -1) {
                tableContent.removeRow(tblPrincipal.getSelectedRow());
            }
            cmdRemover.setEnabled(false);
            cmdEditar.setEnabled(false);
        }
    }//GEN-LAST:event_cmdRemoverActionPerformed

    private void cmdEditarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdEditarActionPerformed
        cmdEditar.setEnabled(false);
        int row = tblPrincipal.getSelectedRow();
        if (row == -1)
            return;

        cmdEditar.setEnabled(false);
        // Clearing the selection makes the selection listener disable Remove and Edit while the
        // dialog is open.
        tblPrincipal.clearSelection();
        // Gathers the column-1 description of every row for the dialog, including the row being
        // edited.
        ArrayList distritos = new ArrayList();
        for (int i=0; i<tableContent.getRowCount(); i++)
            distritos.add(tableContent.getValueAt(i, 1));
        Object[] linha = {tableContent.getValueAt(row, 0), tableContent.getValueAt(row, 1)};
        DialogEditarContribuinte editContribuinte = new DialogEditarContribuinte(parent, true, false);
        // The second argument is true here and false in the add handler.
        editContribuinte.init(distritos, true, entidade);
        editContribuinte.setEstabelecimento(linha);
        ArrayList estabelecimentos = new ArrayList();
        // Passes every other establishment, leaving out rows whose code matches the edited row's
        // code, ignoring case.
        initEstabelecimentos(estabelecimentos, (String)tableContent.getValueAt(row, 0));
        editContribuinte.setEstabelecimentos(estabelecimentos);
        editContribuinte.show();
        // A null result leaves the row unchanged; otherwise both cells are overwritten in place.
        if ((linha = editContribuinte.getEstabelecimento()) == null)
            return;
        tableContent.setValueAt(linha[0], row, 0);
        tableContent.setValueAt(linha[1], row, 1);
    }//GEN-LAST:event_cmdEditarActionPerformed

    private void cmdAdicionarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdAdicionarActionPerformed
        cmdAdicionar.setEnabled(false);
        // Gathers the column-1 description of every existing row for the dialog.
        ArrayList distritos = new ArrayList();
        for (int i=0; i<tableContent.getRowCount(); i++)
            distritos.add(tableContent.getValueAt(i, 1));
        DialogEditarContribuinte editContribuinte = new DialogEditarContribuinte(parent, true, true);
        editContribuinte.init(distritos, false, entidade);
        ArrayList estabelecimentos = new ArrayList();
        // With a null exception, every existing row becomes a Contribuinte.
        initEstabelecimentos(estabelecimentos, null);
        editContribuinte.setEstabelecimentos(estabelecimentos);
        editContribuinte.show();
        if (editContribuinte.getEstabelecimento() != null) {
            // The selection is not cleared before the dialog opens, so a row still selected
            // decides where the new row goes. With row 2 selected, the new row is inserted at
            // index 2 and the old row 2 moves to 3; with nothing selected, it is appended.
            if (tblPrincipal.getSelectedRow() == -1)
                tableContent.addRow(editContribuinte.getEstabelecimento());
            else
                tableContent.insertRow(tblPrincipal.getSelectedRow(), editContribuinte.getEstabelecimento());
        }
        tblPrincipal.clearSelection();
        cmdAdicionar.setEnabled(true);
    }//GEN-LAST:event_cmdAdicionarActionPerformed

    /**
     * Appends one Contribuinte per row to the given list, with the code parsed from the column-0
     * string as a BigInteger and the description taken from column 1. A row whose code equals
     * exception, ignoring case, is skipped, and a null exception skips none. A non-numeric code
     * throws NumberFormatException.
     */
    private void initEstabelecimentos(ArrayList estabelecimentos, String exception) {
        for (int i=0; i<tableContent.getRowCount(); i++)
            if (exception == null || (!exception.equalsIgnoreCase((String) tableContent.getValueAt(i, 0))))
                estabelecimentos.add(new Contribuinte(new BigInteger((String) tableContent.getValueAt(i, 0)),
                        tableContent.getValueAt(i, 1).toString()));
    }

    /**
     * Remove and Edit always share one state, which follows whether any row is selected.
     */
    private void trataSeleccionado(boolean sel) {
        cmdRemover.setEnabled(sel);
        cmdEditar.setEnabled(sel);
    }

    public JButton getCmdAdicionar() {
        return cmdAdicionar;
    }

    public JButton getCmdRemover() {
        return cmdRemover;
    }

    public JScrollPane getScrPrincipal() {
        return scrPrincipal;
    }

    public JComboBox getCbNumContrib() {
        return cbNumContrib;
    }

    public ModeloTabela getTableContent() {
        return tableContent;
    }

    public JTable getTblPrincipal() {
        return tblPrincipal;
    }

    /**
     * Stores the entity handed to each DialogEditarContribuinte.init call; call this before Add or
     * Edit is used.
     */
    public void setEntidade(Entidade entidade) {
        this.entidade = entidade;
    }

    //GEN-BEGIN:variables
    private JScrollPane scrPrincipal;
    private JTable tblPrincipal;
    private JButton cmdAdicionar;
    private JButton cmdRemover;
    private JButton cmdEditar;
    private JComboBox cbNumContrib;
    //GEN-END:variables;
}
