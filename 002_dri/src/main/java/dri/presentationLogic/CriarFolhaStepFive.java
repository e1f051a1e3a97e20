/*
 * Builds a Swing panel that lists records in a nine-column read-only table and lets the user add,
 * edit and remove rows through DialogEditarLinha. The constructor builds the ModeloTabela with one
 * placeholder row, and initComponents attaches it to the JTable and then drops that row. init
 * supplies the entity, reference date, taxa and codEstab that each add or edit passes to the
 * dialog. setCriar, setEuro and setViaFormularioEditado choose how the dialog is set up, so they
 * should be called before the user presses a button. Every accepted change sets the flag read by
 * wasModified.
 */
package dri.presentationLogic;

import dri.businessLogic.Constants;
import dri.businessLogic.Entidade;
import dri.businessLogic.OfflineApplication;
import dri.presentationLogic.table.ModeloTabela;

import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class CriarFolhaStepFive extends javax.swing.JPanel {

    /**
     * Owner for the confirmation prompt and for each DialogEditarLinha opened by the buttons;
     * stays null when the no-argument constructor is used.
     */
    JDialog parent;
    ModeloTabela tableContent;
    Calendar dataReferencia;
    Entidade entidade;
    /**
     * Set to true by a confirmed removal, an accepted edit or an accepted addition; nothing shown
     * here resets it to false.
     */
    boolean modified = false;
    Float taxa;
    String codEstab;

    public CriarFolhaStepFive() {
        Object[][] dados;
        ArrayList<Boolean> editaveis;
        ArrayList<Class> tipos;
        ArrayList<String> colunas;

        // tableContent has no initializer, so this branch always runs on construction; it must run
        // before initComponents, which reads the model.
        if (tableContent == null) {
            // One empty nine-cell row is created as a placeholder; initComponents removes it, so
            // the visible table starts empty.
            dados = new Object[1][9];
            editaveis = new ArrayList();
            // All nine columns are non-editable, so cells change only through the edit dialog's
            // write-back.
            for (int i = 0; i < 9; i++) {
                editaveis.add(false);
            }
            tipos = new ArrayList(9);
            tipos.add(String.class);
            tipos.add(String.class);
            tipos.add(String.class);
            tipos.add(String.class);
            tipos.add(String.class);
            tipos.add(String.class);
            tipos.add(String.class);
            tipos.add(String.class);
            colunas = new ArrayList(9);
            colunas.add("NISS P. Singular");
            colunas.add("Nome P. Singular");
            colunas.add("Data Nascimento");
            colunas.add("Código de Estabelecimento");
            colunas.add("Mês Referência");
            colunas.add("Natureza");
            colunas.add("Sinal");
            colunas.add("Dias");
            colunas.add("Remunerações");
            tableContent = new ModeloTabela(dados, colunas, tipos, editaveis);
            // Preferred widths in pixels per column index, applied in initComponents; they total
            // 790, wider than the 470-pixel scroll pane, so with auto-resize off the table scrolls
            // horizontally.
            tableContent.setTamanhoColuna(0, 100);
            tableContent.setTamanhoColuna(1, 160);
            tableContent.setTamanhoColuna(2, 100);
            tableContent.setTamanhoColuna(3, 100);
            tableContent.setTamanhoColuna(4, 80);
            tableContent.setTamanhoColuna(5, 70);
            tableContent.setTamanhoColuna(6, 40);
            tableContent.setTamanhoColuna(7, 40);
            tableContent.setTamanhoColuna(8, 100);
        }
        initComponents();
    }

    public CriarFolhaStepFive(JDialog parent) {
        this();
        this.parent = parent;
    }

        public void init(Entidade ent, Calendar dataRef, Float taxa, String codEstab) {
        entidade = ent;
        dataReferencia = dataRef;
        this.taxa = taxa;
        this.codEstab = codEstab;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        scrPrincipal = new JScrollPane();
        tblPrincipal = new JTable();
        cmdAdicionar = new JButton();
        cmdRemover = new JButton();
        cmdEditar = new JButton();

        setLayout(null);

        // The model must be attached before the placeholder row is removed and before columns are
        // looked up by index, because the column model is built from it.
        tblPrincipal.setModel(tableContent);
        scrPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11));
        scrPrincipal.setAutoscrolls(true);
        tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // remove a linha vazia usada na construção do modelo
        tableContent.removeRow(0);

        // Se possuir larguras "pré-definidas" usa-as !!
        for (int i = 0; i < tableContent.getColumnCount(); i++) {
            TableColumn col = tblPrincipal.getColumnModel().getColumn(i);
            // Columns without a stored width keep the JTable default width.
            if (tableContent.getTamanhoColuna(i) != null) {
                col.setPreferredWidth(tableContent.getTamanhoColuna(i).intValue());
            }
        }

        // Renderers from Constants are chosen by column index; column 1 keeps the default
        // renderer, column 2 uses the date renderer and columns 7 and 8 the numeric one.
        tblPrincipal.getColumnModel().getColumn(0).setCellRenderer(Constants.CR_CODIGO);
        tblPrincipal.getColumnModel().getColumn(2).setCellRenderer(Constants.CR_DATA);
        tblPrincipal.getColumnModel().getColumn(3).setCellRenderer(Constants.CR_CODIGO);
        tblPrincipal.getColumnModel().getColumn(4).setCellRenderer(Constants.CR_CODIGO);
        tblPrincipal.getColumnModel().getColumn(5).setCellRenderer(Constants.CR_CODIGO);
        tblPrincipal.getColumnModel().getColumn(6).setCellRenderer(Constants.CR_CODIGO);
        tblPrincipal.getColumnModel().getColumn(7).setCellRenderer(Constants.CR_NUMERIC);
        tblPrincipal.getColumnModel().getColumn(8).setCellRenderer(Constants.CR_NUMERIC);

        tblPrincipal.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        ListSelectionModel rowSM = tblPrincipal.getSelectionModel();
        rowSM.addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
              // Intermediate events while the selection is still adjusting are skipped, so the
              // buttons update once per finished selection change.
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

        tblPrincipal.setPreferredScrollableViewportSize(new java.awt.Dimension(675, 180));
        tblPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11));
        scrPrincipal.setViewportView(tblPrincipal);

        add(scrPrincipal);
        // With the null layout set above, every component is placed by absolute bounds, so
        // resizing the panel does not move or stretch them.
        scrPrincipal.setBounds(10, 10, 470, 180);

        cmdAdicionar.setFont(new java.awt.Font("SansSerif", 0, 11));
        cmdAdicionar.setText("Adicionar");
        add(cmdAdicionar);
        cmdAdicionar.setBounds(20, 195, 90, 25);
        cmdAdicionar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAdicionarActionPerformed(evt);
            }
        });

        cmdRemover.setFont(new java.awt.Font("SansSerif", 0, 11));
        cmdRemover.setText("Remover");
        // Remover and Editar start disabled and are enabled only by the selection listener through
        // trataSeleccionado or the explicit calls in this class.
        cmdRemover.setEnabled(false);
        add(cmdRemover);
        cmdRemover.setBounds(115, 195, 90, 25);
        cmdRemover.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRemoverActionPerformed(evt);
            }
        });

        cmdEditar.setFont(new java.awt.Font("SansSerif", 0, 11));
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

    /**
     * When criar is false, both dialogs also receive viaFormularioEditado and a currency code, and
     * euro picks EUR over PTE.
     */
    private boolean criar = false;
    private boolean euro = false;
    private int viaFormularioEditado;

    private void cmdRemoverActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRemoverActionPerformed
        // If the user declines the prompt, nothing is removed and modified is left as it was.
        if (OfflineApplication.mostraMensagemOpcao(parent, "Deseja remover o(s) registo(s) seleccionado(s) ?", "Remover registo(s) ...")) {
            // getSelectedRow returns the lowest selected index, and JTable shifts its selection
            // when a model row is removed, so the loop deletes every selected row. For example,
            // with rows 1 and 3 selected it removes 1, then the former row 3, now at index 2.
            while(tblPrincipal.getSelectedRow() != -1) {
                tableContent.removeRow( tblPrincipal.getSelectedRow());
            }
            cmdRemover.setEnabled(false);
            cmdEditar.setEnabled(false);
            modified = true;
        } else {
            return;
        }
    }//GEN-LAST:event_cmdRemoverActionPerformed

    private void cmdEditarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdEditarActionPerformed
        // Disabled at once so a second click cannot open another dialog; only a later selection
        // enables it again.
        cmdEditar.setEnabled(false);
        int row = tblPrincipal.getSelectedRow();
        if (row ==  -1) {
            return;
        }
        Object linha[];
        cmdEditar.setEnabled(false);
        // Clearing the selection fires the listener, which also disables Remover while the dialog
        // is open; the index kept in row is used for the write-back.
        tblPrincipal.clearSelection();

        // Snapshot of the row as strings; every cell must be non-null because toString is called
        // on each one.
        linha = new Object[] {tableContent.getValueAt(row, 0).toString(),
                              tableContent.getValueAt(row, 1).toString(),
                              tableContent.getValueAt(row, 2).toString(),
                              tableContent.getValueAt(row, 3).toString(),
                              tableContent.getValueAt(row, 4).toString(),
                              tableContent.getValueAt(row, 5).toString(),
                              tableContent.getValueAt(row, 6).toString(),
                              tableContent.getValueAt(row, 7).toString(),
                              tableContent.getValueAt(row, 8).toString() };

        // The third argument is false here and true in cmdAdicionarActionPerformed, and init
        // receives the edited row index instead of -1.
        DialogEditarLinha editLinha = new DialogEditarLinha(parent, true, false, taxa, codEstab, criar);
        editLinha.init(entidade, dataReferencia, tableContent, row);
        if(!criar) {
            editLinha.setViaFormularioEditado(viaFormularioEditado);
            if(euro) {
                editLinha.setMoeda("EUR");
            } else {
                editLinha.setMoeda("PTE");
            }
        }
        editLinha.setLinha(linha);
        editLinha.show();

        // The result is read after show returns; a null array leaves the row unchanged and does
        // not set modified.
        linha = editLinha.getLinha();
        if (linha == null) {
            return;
        }
        // Each of the nine values is stored back as a string at the same row index, so the
        // returned array needs at least nine non-null entries.
        tableContent.setValueAt(linha[0].toString(), row, 0);
        tableContent.setValueAt(linha[1].toString(), row, 1);
        tableContent.setValueAt(linha[2].toString(), row, 2);
        tableContent.setValueAt(linha[3].toString(), row, 3);
        tableContent.setValueAt(linha[4].toString(), row, 4);
        tableContent.setValueAt(linha[5].toString(), row, 5);
        tableContent.setValueAt(linha[6].toString(), row, 6);
        tableContent.setValueAt(linha[7].toString(), row, 7);
        tableContent.setValueAt(linha[8].toString(), row, 8);
        modified = true;
    }//GEN-LAST:event_cmdEditarActionPerformed

    private void cmdAdicionarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAdicionarActionPerformed
        // Adicionar is disabled while the dialog is open and enabled again at the end, whether or
        // not a row came back.
        cmdAdicionar.setEnabled(false);
        DialogEditarLinha editLinha = new DialogEditarLinha(parent, true, true, taxa, codEstab, criar );
        editLinha.init(entidade, dataReferencia, tableContent, -1);
        if(!criar) {
            editLinha.setViaFormularioEditado(viaFormularioEditado);
            if(euro) {
                editLinha.setMoeda("EUR");
            } else {
                editLinha.setMoeda("PTE");
            }
        }
        editLinha.show();

        // A returned row is inserted before the first selected row if one is selected, otherwise
        // appended. For example, with row 2 selected the new row becomes row 2 and the old one
        // moves to 3.
        if (editLinha.getLinha() != null) {
            modified = true;
            if (tblPrincipal.getSelectedRow() == -1)
                tableContent.addRow(editLinha.getLinha());
            else
                tableContent.insertRow(tblPrincipal.getSelectedRow(), editLinha.getLinha());
        }
        // Clearing the selection makes the listener disable Remover and Editar.
        tblPrincipal.clearSelection();
        cmdAdicionar.setEnabled(true);
    }//GEN-LAST:event_cmdAdicionarActionPerformed

    /**
     * Remover and Editar are enabled together exactly when sel is true, which the listener passes
     * when at least one row is selected.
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

    /**
     * Returns the live model, so callers read, and can change, the rows the user edited.
     */
    public ModeloTabela getTableContent() {
        return tableContent;
    }

    public JTable getTblPrincipal() {
        return tblPrincipal;
    }

    public boolean wasModified() {
        return modified;
    }

    public void setCriar(boolean criar) {
        this.criar = criar;
    }

    public void setEuro(boolean euro) {
        this.euro = euro;
    }

    public void setViaFormularioEditado(int viaFormularioEditado) {
        this.viaFormularioEditado = viaFormularioEditado;
    }

    public int getViaFormularioEditado() {
        return viaFormularioEditado;
    }

    /**
     * Selecting a row fires the selection listener, which enables Remover and Editar; an index
     * equal to or above the row count is ignored.
     */
    public void selectRow(int i) {
        if(i < tblPrincipal.getRowCount())
            tblPrincipal.getSelectionModel().setSelectionInterval(i,i);
    }

    // Variables declaration//GEN-BEGIN:variables
    private JScrollPane scrPrincipal;
    private JTable tblPrincipal;
    private JButton cmdAdicionar;
    private JButton cmdRemover;
    private JButton cmdEditar;
    private JComboBox cbNumContrib;
    // End of variables declaration//GEN-END:variables
}
