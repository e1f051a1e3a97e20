/*
 * Shows the beneficiaries of one Entidade in a read-only table, with buttons to add, remove and
 * edit them. The table rows and the list from entidade.getBeneficiarios() are kept index-aligned:
 * each handler changes both at the same position, so row i always describes Beneficiario i. The
 * constructor builds the model before initComponents binds it to the JTable. Selecting rows
 * enables Remover and Editar. Add and edit both open a DialogEditarBeneficiario and read its
 * result after show() returns. setEntidades should be called first, because that list is passed to
 * the dialog.
 */
package dri.presentationLogic;

import dri.businessLogic.Beneficiario;
import dri.businessLogic.Constants;
import dri.businessLogic.Entidade;
import dri.businessLogic.OfflineApplication;
import dri.businessLogic.Utils;
import dri.presentationLogic.table.ModeloTabela;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * Tab panel listing the beneficiaries of an entity.
 */
public class TabBeneficiariosEntidade extends JPanel
{
    
    ModeloTabela tableContent;
    JDialog parent;
    /**
     * Owner of the beneficiary list that every button handler changes in step with the table rows.
     */
    Entidade entidade;
    /**
     * Raw list handed to each add/edit dialog; it stays null until setEntidades is called.
     */
    ArrayList entidades;
    
    private JButton cmdAdicionar;
    private JButton cmdRemover;
    private JButton cmdEditar;
    private JScrollPane scrPrincipal;
    private JTable tblPrincipal;
    
    /** Creates new form TabBeneficiariosEntidade */
    public TabBeneficiariosEntidade(JDialog jd, Entidade entidade)
    {
        parent = jd;
        
        this.entidade = entidade;
        
        // editaveis gets numCols entries, all false, so no cell can be edited in place; tipos and
        // colunas describe three columns.
        int numCols = 5;
        
        // Table model ...
        Object[][] dados = new Object[1][numCols];
        
        // Writing mode ...
        ArrayList editaveis = new ArrayList();
        for (int i = 0 ; i < numCols ; i++)
        {
            editaveis.add(Boolean.FALSE);
        }

        // Column classes ...
        ArrayList tipos = new ArrayList(numCols);
        tipos.add(String.class);
        tipos.add(String.class);
        tipos.add(String.class);
        
        // Column names ...
        ArrayList colunas=new ArrayList(numCols);
        colunas.add(  "NISS P. Singular" );
        colunas.add(  "Nome P. Singular" );
        colunas.add(  "Data Nascimento" );
        
        // Putting model into a table ...
        tableContent = new ModeloTabela(dados,colunas,tipos,editaveis);
        // The model is built from a one-row array of nulls; removing that row leaves the table
        // empty.
        tableContent.removeRow(0);

        // Col sizes ...
        tableContent.setTamanhoColuna (0, 110);
        tableContent.setTamanhoColuna (1, 230);
        tableContent.setTamanhoColuna (2, 100);
        
        // Must run after tableContent exists, since initComponents installs it as the table model
        // and reads its widths.
        initComponents();
    }
    
    public void setEntidades(ArrayList entidades)
    {
        this.entidades = entidades;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        cmdAdicionar = new JButton();
        cmdRemover = new JButton();
        cmdEditar = new JButton();
        scrPrincipal = new JScrollPane();
        tblPrincipal = new JTable();
        
        setLayout(null);
        
        scrPrincipal.setBackground(Color.white);
        scrPrincipal.setFont(new Font("SansSerif", 0, 11));
        scrPrincipal.setAutoscrolls(true);
        tblPrincipal.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblPrincipal.setModel(tableContent);
        int i;
        for (i = 0;i < tableContent.getColumnCount();i++)
        {
            TableColumn col = tblPrincipal.getColumnModel().getColumn(i);
            // Only columns with a stored width get a preferred width; any others keep the JTable
            // default.
            if (tableContent.getTamanhoColuna(i)!=null)
                col.setPreferredWidth(tableContent.getTamanhoColuna(i));
        }
        // Column 0 holds the NISS code and column 2 the birth date; each gets its shared renderer
        // from Constants.
        tblPrincipal.getColumnModel().getColumn(0).setCellRenderer(Constants.CR_CODIGO);
        tblPrincipal.getColumnModel().getColumn(2).setCellRenderer(Constants.CR_DATA);
        
        // Allows one contiguous block of rows, possibly several; cmdRemoverActionPerformed removes
        // the whole block.
        tblPrincipal.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        ListSelectionModel rowSM = tblPrincipal.getSelectionModel();
        rowSM.addListSelectionListener(
                
                new ListSelectionListener()
                {
                    
                    public void valueChanged(ListSelectionEvent e)
                    {
                        
                        // Skips intermediate events while a mouse drag is still changing the
                        // selection.
                        if (e.getValueIsAdjusting()) return;
                        
                        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                        
                        // Any selected row enables Remover and Editar; an empty selection disables
                        // both.
                        trataSeleccionado((lsm.isSelectionEmpty()  ? false  :  true));
                        
                    }
                }
                );
                tblPrincipal.setFont(new Font("SansSerif", 0, 11));
                scrPrincipal.setViewportView(tblPrincipal);
                
                add(scrPrincipal);
                scrPrincipal.setBounds(10, 10, 460, 210);
                
                cmdAdicionar.setFont(new Font("SansSerif", 0, 11));
                cmdAdicionar.setText("Adicionar");
                add(cmdAdicionar);
                cmdAdicionar.setBounds(20, 225, 90, 25);
                cmdAdicionar.addActionListener(
                        new java.awt.event.ActionListener()
                        {
                            public void actionPerformed(java.awt.event.ActionEvent evt)
                            {
                                cmdAdicionarActionPerformed(evt);
                            }
                        });
                        
                        cmdRemover.setFont(new Font("SansSerif", 0, 11));
                        cmdRemover.setText("Remover");
                        // Remover and Editar start disabled until a row is selected.
                        cmdRemover.setEnabled(false);
                        add(cmdRemover);
                        cmdRemover.setBounds(115, 225, 90, 25);
                        cmdRemover.addActionListener(
                                new java.awt.event.ActionListener()
                                {
                                    public void actionPerformed(java.awt.event.ActionEvent evt)
                                    {
                                        cmdRemoverActionPerformed(evt);
                                    }
                                });
                                
                                cmdEditar.setFont(new Font("SansSerif", 0, 11));
                                cmdEditar.setText("Editar");
                                cmdEditar.setEnabled(false);
                                add(cmdEditar);
                                cmdEditar.setBounds(210, 225, 90, 25);
                                cmdEditar.addActionListener(
                                        new java.awt.event.ActionListener()
                                        {
                                            public void actionPerformed(java.awt.event.ActionEvent evt)
                                            {
                                                cmdEditarActionPerformed(evt);
                                            }
                                        });
                                        
    }//GEN-END:initComponents

    private void cmdRemoverActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRemoverActionPerformed
        // Nothing is removed unless the user confirms in the dialog.
        if (OfflineApplication.mostraMensagemOpcao(parent,"Deseja remover a(s) Pessoas(s) Singular(es) seleccionada(s) ?","Remover Pessoa(s) Singular(es) ...")) {
            // getSelectedRow returns the lowest selected index. Each pass removes that index from
            // the list first, then from the model, and the model removal shrinks the selection.
            // For a selection of rows 2..4, three passes each remove index 2. The list must be
            // changed before the model, because removing the model row changes what getSelectedRow
            // returns.
            while (tblPrincipal.getSelectedRow()!=-1) {
                entidade.getBeneficiarios().remove(tblPrincipal.getSelectedRow());
                tableContent.removeRow(tblPrincipal.getSelectedRow());
            }
            cmdEditar.setEnabled(false);
            cmdRemover.setEnabled(false);
        }
        // Runs whether or not the user confirmed, so both buttons are disabled until the selection
        // changes again.
        trataSeleccionado(false);
    }//GEN-LAST:event_cmdRemoverActionPerformed

    private void cmdEditarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdEditarActionPerformed
        // With no selected row the method returns and leaves Editar disabled.
        cmdEditar.setEnabled(false);
        int row = tblPrincipal.getSelectedRow();
        if (row==-1)
            return;
        // Clearing the selection fires the listener, which also disables Remover.
        tblPrincipal.clearSelection();
        
        // The row's three cell values, as strings, prefill the dialog.
        Object[] beneficiario = new Object[] {tableContent.getValueAt(row,0).toString(),tableContent.getValueAt(row,1).toString(),tableContent.getValueAt(row,2).toString()};
        
        ArrayList beneficiarios = new ArrayList();
        // Collects the NISS of every other row as a BigInteger, leaving out the edited row's own
        // NISS. Column 0 must parse as an integer, otherwise BigInteger throws
        // NumberFormatException.
        for (int i=0;i<tableContent.getRowCount();i++) {
            if (i!=row)
                beneficiarios.add(new BigInteger(tableContent.getValueAt(i,0).toString()));
        }
        
        DialogEditarBeneficiario editBeneficiario = new DialogEditarBeneficiario(parent,true,false);
        // Relies on the row index matching the list index.
        Beneficiario ben = (Beneficiario)entidade.getBeneficiarios().get(row);
        editBeneficiario.init(beneficiarios);
        editBeneficiario.setIdBeneficiario(ben.getId());
        editBeneficiario.setBensCurrentEntidade(entidade.getBeneficiarios());
        editBeneficiario.setEntidades(entidades);
        editBeneficiario.setBeneficiario(beneficiario);
        editBeneficiario.show();
        
        // A null result means the dialog produced no beneficiary, and nothing changes.
        if (editBeneficiario.getBeneficiario()!=null) {
            tableContent.setValueAt(editBeneficiario.getBeneficiario()[0].toString(),row,0);
            tableContent.setValueAt(editBeneficiario.getBeneficiario()[1].toString(),row,1);
            tableContent.setValueAt(editBeneficiario.getBeneficiario()[2].toString(),row,2);
            
            // ben is rebuilt from the updated cells, not straight from the dialog array. The date
            // text must match "yyyy/MM/dd" for Utils.stringToDate.
            ben.setNissPS(new BigInteger(tableContent.getValueAt(row,0).toString()));
            ben.setNome(tableContent.getValueAt(row,1).toString());
            ben.setDataNascimento(Utils.stringToDate(tableContent.getValueAt(row,2).toString(),"yyyy/MM/dd"));
        }
    }//GEN-LAST:event_cmdEditarActionPerformed

    private void cmdAdicionarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAdicionarActionPerformed
        // Adicionar stays disabled while the dialog is open and is enabled again at the end of the
        // handler.
        cmdAdicionar.setEnabled(false);
        
        ArrayList beneficiarios = new ArrayList();
        // NISS of every current row, this time with none left out.
        for (int i=0;i<tableContent.getRowCount();i++)
            beneficiarios.add(new BigInteger(tableContent.getValueAt(i,0).toString()));
        
        DialogEditarBeneficiario editBeneficiario = new DialogEditarBeneficiario(parent,true,true);
        editBeneficiario.init(beneficiarios);
        editBeneficiario.setBensCurrentEntidade(entidade.getBeneficiarios());
        editBeneficiario.setEntidades(entidades);
        editBeneficiario.show();
        
        if (editBeneficiario.getBeneficiario()!=null) {
            // With no selection the new row is appended to both the model and the list. Otherwise
            // the model row and the Beneficiario are inserted at the selected position.
            if (tblPrincipal.getSelectedRow()==-1) {
                tableContent.addRow(editBeneficiario.getBeneficiario());
                // Element 0 of the dialog result is cast to String and parsed as the NISS. The
                // date is parsed with "yyyy/MM/dd", and the id comes from the dialog.
                entidade.getBeneficiarios().add(new Beneficiario(new BigInteger((String)editBeneficiario.getBeneficiario()[0]),editBeneficiario.getBeneficiario()[1].toString(),Utils.stringToDate(editBeneficiario.getBeneficiario()[2].toString(),"yyyy/MM/dd"),editBeneficiario.getIdBeneficiario()));
            } else {
                tableContent.insertRow(tblPrincipal.getSelectedRow(),editBeneficiario.getBeneficiario());
                entidade.getBeneficiarios().add(tblPrincipal.getSelectedRow(),new Beneficiario(new BigInteger((String)editBeneficiario.getBeneficiario()[0]),editBeneficiario.getBeneficiario()[1].toString(),Utils.stringToDate(editBeneficiario.getBeneficiario()[2].toString(),"yyyy/MM/dd"),editBeneficiario.getIdBeneficiario()));
            }
        }
        // Clearing the selection fires the listener, which disables Remover and Editar.
        tblPrincipal.clearSelection();
        cmdAdicionar.setEnabled(true);
        
    }//GEN-LAST:event_cmdAdicionarActionPerformed

    /**
     * Called by the selection listener and by the remove handler, so Remover and Editar are always
     * enabled together.
     */
    private void trataSeleccionado(boolean sel)
    {
        this.cmdRemover.setEnabled(sel);
        this.cmdEditar.setEnabled(sel);
    }
    
    public ModeloTabela getTableContent()
    {
        return tableContent;
    }
    
    /**
     * Replaces the field that the button handlers read. It does not call setModel on tblPrincipal.
     */
    public void setTableContent(ModeloTabela newTableContent)
    {
        tableContent = newTableContent;
    }
    
}
