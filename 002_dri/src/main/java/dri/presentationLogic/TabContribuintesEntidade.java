/*
 * Swing panel that lists an entity's contributors as rows of identifier and district, and lets the
 * user add, remove and edit them through a DialogEditarContribuinte dialog. Each change is applied
 * twice, to the table model tableContent and to the Contribuinte list returned by
 * entidade.getContribuintes(), matched by row index, so both must stay in the same order. The
 * table starts empty. Row selection decides which buttons are enabled and where a new row is
 * inserted. Callers read the rows through getTableContent and check validaEstabelecimentos before
 * accepting the data.
 */
package dri.presentationLogic;

import dri.businessLogic.Constants;
import dri.businessLogic.Contribuinte;
import dri.businessLogic.Entidade;
import dri.businessLogic.OfflineApplication;
import dri.presentationLogic.table.ModeloTabela;

import java.awt.Color;
import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class  TabContribuintesEntidade extends javax.swing.JPanel{

    /**
     * Shared model behind tblPrincipal; every handler reads identifiers and districts from it and
     * mirrors its changes into the entity's contributor list by row index.
     */
    ModeloTabela tableContent;
    JDialog parent;
    ArrayList distritos;
    Entidade entidade;
    ArrayList entidades;
    
    
    /**
     * Only stores the dialog and the entity; the table is built empty and is not filled from
     * entidade here.
     */
    public TabContribuintesEntidade(JDialog jd, Entidade entidade, ArrayList entidades) {
        parent = jd;
        this.entidade = entidade;
        this.entidades = entidades;
        
        // The single placeholder row given to ModeloTabela is removed right after construction,
        // leaving an empty two-column table.
        Object[][] dados = new Object[1][2];
        
        // Both columns are read-only in the grid; values change only through the dialog.
        ArrayList editaveis = new ArrayList();
        for (int i = 0; i<2;i++) 
           editaveis.add(Boolean.FALSE);

        ArrayList tipos = new ArrayList(2);
        tipos.add(java.lang.String.class);
        tipos.add(java.lang.String.class);

        ArrayList colunas = new ArrayList(2);
        colunas.add("Nº Ident. Seg. Soc.");
        colunas.add("Distrito");
        
        tableContent = new ModeloTabela(dados,colunas,tipos,editaveis);
        tableContent.removeRow(0);
        // Widths stored in the model are copied onto the JTable columns in initComponents, so they
        // must be set before it runs.
        tableContent.setTamanhoColuna(0,110);
        tableContent.setTamanhoColuna(1,250);
        initComponents ();
    }
    
    
    private void initComponents () {
        cmdAdicionar = new javax.swing.JButton ();
        cmdRemover = new javax.swing.JButton ();
        cmdEditar = new javax.swing.JButton ();
        scrPrincipal = new javax.swing.JScrollPane ();
        tblPrincipal = new javax.swing.JTable ();
        cmdAdicionar.setFont (new java.awt.Font ("SansSerif", 0, 11));
        cmdAdicionar.setText ("Adicionar");
        cmdRemover.setFont (new java.awt.Font ("SansSerif", 0, 11));
        cmdRemover.setText ("Remover");
        cmdRemover.setEnabled (false);
        cmdEditar.setFont (new java.awt.Font ("SansSerif", 0, 11));
        cmdEditar.setText ("Editar");
        cmdEditar.setEnabled (false);
        // Null layout: every component is placed by the setBounds calls below.
        setLayout (null);
        scrPrincipal.setBackground (Color.white);
        scrPrincipal.setFont (new java.awt.Font ("SansSerif", 0, 11));
        scrPrincipal.setAutoscrolls (true);
        tblPrincipal.setAutoResizeMode (JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblPrincipal.setModel (tableContent);
        for (int i = 0; i < tableContent.getColumnCount(); i++) {
            TableColumn col = tblPrincipal.getColumnModel().getColumn(i);
            if (tableContent.getTamanhoColuna(i) != null)
                col.setPreferredWidth(tableContent.getTamanhoColuna(i).intValue());
        }
        tblPrincipal.getColumnModel ().getColumn (0).setCellRenderer (Constants.CR_CODIGO);

        // Allows one contiguous block of rows, which the remove handler deletes one row at a time.
        tblPrincipal.setSelectionMode (ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        ListSelectionModel rowSM = tblPrincipal.getSelectionModel ();
        rowSM.addListSelectionListener (new ListSelectionListener () {
            public void valueChanged (ListSelectionEvent e) {
                // Skips intermediate events while the selection is still changing, so the buttons
                // toggle once per final selection.
                if (e.getValueIsAdjusting ())
                    return;
                ListSelectionModel lsm = (ListSelectionModel )e.getSource ();
                trataSeleccionado(!lsm.isSelectionEmpty());
            }
        });
        
        tblPrincipal.setFont (new java.awt.Font ("SansSerif", 0, 11));
        scrPrincipal.setViewportView (tblPrincipal);
        add (scrPrincipal);
        scrPrincipal.setBounds (10, 10, 460, 210);
        add (cmdAdicionar);
        cmdAdicionar.setBounds (20, 225, 90, 25);
        cmdAdicionar.addActionListener (new java.awt.event.ActionListener () {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                cmdAdicionarActionPerformed (evt);
            }
        });
        add (cmdRemover);
        cmdRemover.setBounds (115, 225, 90, 25);
        cmdRemover.addActionListener (new java.awt.event.ActionListener () {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                cmdRemoverActionPerformed (evt);
            }
        });
        add (cmdEditar);
        cmdEditar.setBounds (210, 225, 90, 25);
        cmdEditar.addActionListener (new java.awt.event.ActionListener () {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                cmdEditarActionPerformed (evt);
            }
        });

    }
    
    private void cmdAdicionarActionPerformed (java.awt.event.ActionEvent evt) {
        // Disabled while the dialog call runs, so the add action cannot start again until it
        // returns.
        cmdAdicionar.setEnabled(false);
        
        // Districts already in the table are handed to the dialog in row order; two rows give a
        // two-element list.
        ArrayList distritos = new ArrayList();
        for (int i = 0; i < tableContent.getRowCount(); i++)
            distritos.add(tableContent.getValueAt(i,1));
        
        DialogEditarContribuinte editContribuinte = new DialogEditarContribuinte(parent,true,true);
        editContribuinte.init(distritos,false,entidade);
        
        ArrayList estabelecimentos = new ArrayList();
        // A null exception means every existing row is passed as a Contribuinte.
        initEstabelecimentos(estabelecimentos,null);
        editContribuinte.setEstabelecimentos(estabelecimentos);
        editContribuinte.show();
        
        if (!editContribuinte.wasCanceled) {
            if (editContribuinte.getEstabelecimento() != null) {
                // With no selection the new row is appended to both the table and the contributor
                // list; otherwise it is inserted at the selected position in both. The identifier
                // string goes through new BigInteger, which throws NumberFormatException for
                // non-numeric text.
                if (tblPrincipal.getSelectedRow() == -1) {
                    tableContent.addRow(editContribuinte.getEstabelecimento());
                    entidade.getContribuintes().add(new Contribuinte(new BigInteger(((String)editContribuinte.getEstabelecimento()[0])),editContribuinte.getEstabelecimento()[1].toString()));
                } else {
                    tableContent.insertRow(tblPrincipal.getSelectedRow(),editContribuinte.getEstabelecimento());
                    ArrayList unSortedEstab = entidade.getContribuintes();
                    unSortedEstab.add(tblPrincipal.getSelectedRow(),new Contribuinte(new BigInteger(((String)editContribuinte.getEstabelecimento()[0])),editContribuinte.getEstabelecimento()[1].toString()));
                }
            }
            // Clearing the selection fires the listener, which disables Remover and Editar.
            tblPrincipal.clearSelection();
        } 
       
        cmdAdicionar.setEnabled(true);
        
    }
    
    private void cmdRemoverActionPerformed (java.awt.event.ActionEvent evt) {
        // Only proceeds when the user confirms the question.
        if (OfflineApplication.mostraMensagemOpcao(parent,"Deseja remover o(s) Estabelecimento(s) seleccionado(s) ?","Remover Estabelecimento(s) ..."))  {
            // Each pass removes the first selected row from the list and then from the model;
            // removing a model row shrinks the table's selection, so the loop ends once the whole
            // block is gone. With rows 2 to 4 selected, index 2 is removed three times.
            while (tblPrincipal.getSelectedRow() != -1) {
                entidade.getContribuintes().remove(tblPrincipal.getSelectedRow());
                tableContent.removeRow(tblPrincipal.getSelectedRow());
            }
            cmdEditar.setEnabled(false);
            cmdRemover.setEnabled(false);
        }
    }
    
    private void cmdEditarActionPerformed (java.awt.event.ActionEvent evt) {
        // The index is captured before clearSelection, after which getSelectedRow would return -1.
        int row = tblPrincipal.getSelectedRow();
        if (row == -1)
            return;
        
        tblPrincipal.clearSelection();
        ArrayList distritos = new ArrayList();
        for (int i = 0; i < tableContent.getRowCount(); i++)
            distritos.add(tableContent.getValueAt(i,1));
        
        // Current identifier and district of the row, used to prefill the dialog.
        Object[] linha = {tableContent.getValueAt(row,0),tableContent.getValueAt(row,1)};
        
        DialogEditarContribuinte editContribuinte = new DialogEditarContribuinte(parent,true,false);
        editContribuinte.init(distritos,true,entidade);
        editContribuinte.setEstabelecimento(linha);
        ArrayList estabelecimentos = new ArrayList();
        // Passes every other row, skipping the edited one by its identifier, so the dialog sees
        // only the remaining contributors.
        initEstabelecimentos(estabelecimentos,(String)tableContent.getValueAt(row,0));
        editContribuinte.setEstabelecimentos(estabelecimentos);
        editContribuinte.show();
        
        // A null result leaves both the table and the entity unchanged; otherwise the table row is
        // updated first and the Contribuinte at the same index is then set from the table cells.
        if ( (linha = editContribuinte.getEstabelecimento()) == null )
            return;
        tableContent.setValueAt(linha[0],row,0);
        tableContent.setValueAt(linha[1],row,1);
        ((Contribuinte)entidade.getContribuintes().get(row)).setCodEstabelecimento(new BigInteger(tableContent.getValueAt(row,0).toString()));
        ((Contribuinte)entidade.getContribuintes().get(row)).setDistrito(tableContent.getValueAt(row,1).toString());
    
    }
    
    /**
     * Appends one Contribuinte per table row to the caller's list, skipping rows whose identifier
     * equals exception ignoring case. With rows 100 and 200 and exception 200, only the
     * Contribuinte for 100 is added. Cells in column 0 must be numeric Strings: a non-String
     * throws ClassCastException and non-numeric text NumberFormatException.
     */
    private void initEstabelecimentos(ArrayList estabelecimentos,String exception)  {
        for (int i=0; i<tableContent.getRowCount();i++) {
            if ( (exception == null) || (!exception.equalsIgnoreCase((String)tableContent.getValueAt(i,0))))
                estabelecimentos.add(new Contribuinte(new BigInteger((String)tableContent.getValueAt(i,0)),tableContent.getValueAt(i,1).toString()));
        }
    }
    

    public ModeloTabela getTableContent() {
        return tableContent;
    }
    
    public void setTableContent(ModeloTabela newTableContent) {
        tableContent = newTableContent;
    }
    
    /**
     * Remover and Editar are always toggled together from the selection state.
     */
    private void trataSeleccionado (boolean sel) {
        cmdRemover.setEnabled(sel);
        cmdEditar.setEnabled(sel);
    
    }
    
    /**
     * Returns an error message when the table has no rows and null when it has at least one.
     */
    public String validaEstabelecimentos() {
        if (getTableContent().getRowCount() == 0)
            return "Deverá indicar/criar pelo menos um contribuinte.";

        return null;
    }
    
    private javax.swing.JButton cmdAdicionar;
    private javax.swing.JButton cmdRemover;
    private javax.swing.JButton cmdEditar;
    private javax.swing.JScrollPane scrPrincipal;
    private javax.swing.JTable tblPrincipal;

}
