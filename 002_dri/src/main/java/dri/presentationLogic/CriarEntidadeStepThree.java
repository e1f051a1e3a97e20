/*
 * Panel with a table of singular persons (NISS, name, birth date) and Add, Remove and Edit
 * buttons, backed by a ModeloTabela and a parallel list, benefs, of Beneficiario objects. Row i of
 * the table and element i of benefs describe the same person, and every handler that adds or
 * removes a row changes both at the same index. Add and Edit open a DialogEditarBeneficiario, read
 * its result after show() returns, and copy it into the table and the Beneficiario. Call init()
 * before the buttons are used, since the handlers pass parent and entidades on to the dialogs.
 */
package dri.presentationLogic;

import dri.businessLogic.Beneficiario;
import dri.businessLogic.Constants;
import dri.businessLogic.Entidade;
import dri.businessLogic.OfflineApplication;
import dri.businessLogic.Utils;
import dri.presentationLogic.table.ModeloTabela;

import java.awt.Color;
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

public class CriarEntidadeStepThree extends javax.swing.JPanel { 
        JDialog parent;
        ModeloTabela tableContent;
        Entidade entidade;
        /**
         * Set only by init() and passed unchanged to each beneficiary dialog.
         */
        ArrayList entidades;
        /**
         * Beneficiario objects kept index-aligned with the table rows; getBenefs() hands out this
         * same list.
         */
        ArrayList benefs;

        public CriarEntidadeStepThree() {
            // The field is still null when the constructor body starts, so this block always runs.
            // It builds a model with one placeholder row of three nulls, all cells read-only,
            // three String columns and widths of 110, 250 and 120 pixels.
            if (tableContent == null) {
                Object[][] dados = new Object[1][3];
                ArrayList<Boolean> editaveis = new ArrayList();
                for (int i=0; i<dados[0].length; i++) {
                    editaveis.add(Boolean.FALSE);
                }
                ArrayList classes = new ArrayList(3);
                classes.add(String.class);
                classes.add(String.class);
                classes.add(String.class);
                ArrayList columns = new ArrayList(9);
                columns.add("NISS P. Singular");
                columns.add("Nome P. Singular");
                columns.add("Data Nascimento");
                tableContent = new ModeloTabela(dados, columns, classes, editaveis);
                tableContent.setTamanhoColuna(0, 110);
                tableContent.setTamanhoColuna(1, 250);
                tableContent.setTamanhoColuna(2, 120);
            }
            benefs = new ArrayList();
            initComponents();
        }
        
        /**
         * Stores the owner dialog and entity list and starts a new, empty benefs list; the table
         * model is not touched here.
         */
        public void init(JDialog parent, ArrayList entidades) {
            this.parent = parent;
            this.entidades = entidades;
            benefs = new ArrayList();
        }        
        
        private void initComponents() {//GEN-BEGIN:initComponents
        scrPrincipal = new JScrollPane();
        tblPrincipal = new JTable();
        cmdAdicionar = new JButton();
        cmdRemover = new JButton();
        cmdEditar = new JButton();

        // With a null layout, every component below is placed by its absolute setBounds call.
        setLayout(null);

        scrPrincipal.setBackground(Color.white);
        scrPrincipal.setFont(new Font("SansSerif", 0, 11));
        scrPrincipal.setAutoscrolls(true);

        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblPrincipal.setModel(tableContent);
        // Drops the constructor's placeholder row, so the table starts empty and its row indexes
        // match benefs, which is also empty.
        tableContent.removeRow(0);
        for (int i=0; i<tableContent.getColumnCount(); i++) {
            TableColumn col = tblPrincipal.getColumnModel().getColumn(i);
            // Columns without a stored width keep the width the table already gave them.
            if (tableContent.getTamanhoColuna(i) != null) {
                col.setPreferredWidth(tableContent.getTamanhoColuna(i));
            }
        }
        tblPrincipal.getColumnModel().getColumn(0).setCellRenderer(Constants.CR_CODIGO);
        tblPrincipal.getColumnModel().getColumn(2).setCellRenderer(Constants.CR_DATA);
        tblPrincipal.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        ListSelectionModel rowSM = tblPrincipal.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events fired during a drag, so the buttons update once,
                // after the selection settles.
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
        if (OfflineApplication.mostraMensagemOpcao(parent, "Deseja remover a(s) Pessoa(s) Singular(es) seleccionada(s) ?",  "Remover Pessoa(s) Singular(es) ..."))   {
            // Each pass takes the lowest selected row and removes it from benefs first and then
            // from the table, both by that same index. Removing the table row shifts the rest of
            // the selection up, so with rows 1 and 3 selected the passes remove index 1 and then
            // index 2, which is the former row 3. The loop ends when no row stays selected.
            while (tblPrincipal.getSelectedRow() != -1) {
                benefs.remove(tblPrincipal.getSelectedRow());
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
        // Clearing the selection fires the listener, which disables Remove and Edit while the
        // dialog is open.
        tblPrincipal.clearSelection();

        Object[] beneficiario = {tableContent.getValueAt(row, 0).toString(), 
            tableContent.getValueAt(row, 1).toString(), 
            tableContent.getValueAt(row, 2).toString()};

        ArrayList beneficiarios = new ArrayList();
        // Collects the NISS of every row except the one being edited, parsed from the column-0
        // string. A non-numeric cell would throw NumberFormatException here.
        for (int i=0; i < tableContent.getRowCount(); i++) {
            if (row != i)
                beneficiarios.add(new BigInteger((String)tableContent.getValueAt(i, 0)));
        }
        DialogEditarBeneficiario editBeneficiario  = new DialogEditarBeneficiario(parent, true, false);
        editBeneficiario.init(beneficiarios);
        editBeneficiario.setBensCurrentEntidade(benefs);
        editBeneficiario.setBeneficiario(beneficiario);
        editBeneficiario.setEntidades(entidades);
        // Uses the table row index to find the matching Beneficiario, so this depends on benefs
        // staying aligned with the rows.
        Beneficiario ben = (Beneficiario) benefs.get(row);
        editBeneficiario.setIdBeneficiario(ben.getId());
        editBeneficiario.show();
        // The result is read right after show() returns. A null result means nothing was saved,
        // and the row is left as it was.
        if ((beneficiario = editBeneficiario.getBeneficiario()) == null)
            return;
        tableContent.setValueAt(beneficiario[0].toString(), row, 0);
        tableContent.setValueAt(beneficiario[1].toString(), row, 1);
        tableContent.setValueAt(beneficiario[2].toString(), row, 2);
        // Updates the same Beneficiario instance held in benefs from the new cell values, with the
        // date parsed in yyyy/MM/dd form.
        ben.setNissPS(new BigInteger(tableContent.getValueAt(row, 0).toString()));
        ben.setNome(tableContent.getValueAt(row, 1).toString());
        ben.setDataNascimento(Utils.stringToDate(tableContent.getValueAt(row, 2).toString(), "yyyy/MM/dd"));
    }//GEN-LAST:event_cmdEditarActionPerformed

    private void cmdAdicionarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdAdicionarActionPerformed
        //abre a janela de editar beneficiario
        cmdAdicionar.setEnabled(false);
        // Passes every current NISS to the dialog. Adicionar was disabled just above and stays
        // disabled until the dialog returns.
        ArrayList beneficiarios = new ArrayList();
        for (int i=0; i < tableContent.getRowCount(); i++) 
            beneficiarios.add(new BigInteger((String)tableContent.getValueAt(i, 0)));
        DialogEditarBeneficiario editBeneficiario  = new DialogEditarBeneficiario(parent, true, true);
        editBeneficiario.init(beneficiarios);
        editBeneficiario.setEntidades(entidades);
        editBeneficiario.setBensCurrentEntidade(benefs);
        editBeneficiario.show();
        // On a non-null result the row is appended to the table and a new Beneficiario to the end
        // of benefs, so both grow at the same index. The NISS string is parsed to BigInteger and
        // the date is read as yyyy/MM/dd.
        if (editBeneficiario.getBeneficiario() != null) {
            tableContent.addRow(editBeneficiario.getBeneficiario());
            benefs.add(new Beneficiario(new BigInteger((String) editBeneficiario.getBeneficiario()[0]),
                                        editBeneficiario.getBeneficiario()[1].toString(),
                                        Utils.stringToDate(editBeneficiario.getBeneficiario()[2].toString(), "yyyy/MM/dd")
                                        ,editBeneficiario.getIdBeneficiario()));
        }
        tblPrincipal.clearSelection();
        cmdAdicionar.setEnabled(true);
    }//GEN-LAST:event_cmdAdicionarActionPerformed

    /**
     * Remove and Edit are enabled or disabled together, depending on whether any row is selected.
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
     * Returns the live list, so callers share every later change the handlers make to it.
     */
    public ArrayList getBenefs() {
        return benefs;
    }
    //GEN-BEGIN:variables
    private JScrollPane scrPrincipal;
    private JTable tblPrincipal;
    private JButton cmdAdicionar;
    private JButton cmdRemover;
    private JButton cmdEditar;
    private JComboBox cbNumContrib;
    //GEN-END:variables

}
