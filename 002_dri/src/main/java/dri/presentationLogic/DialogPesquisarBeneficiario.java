/*
 * Modal search dialog that lists the beneficiaries returned by SearchDataModel.SelectBeneficiario
 * for the name and birth-date fields, and lets the user pick one row. createTable builds a
 * two-column ModeloTabela and runs a first search. showBenefsList refills the table and the
 * parallel id list bensInseridos. The table's selection listener maps the selected row back
 * through that list to a Beneficiario and enables Confirmar. The caller shows the dialog and then
 * reads getSelectedBenef, which is null after Cancelar.
 */
package dri.presentationLogic;

import com.nb.gui.campo.MaskTextField;
import com.nb.gui.campo.validate.StringValidacao;
import com.nb.gui.util.value.StringValueModel;

import dri.businessLogic.Beneficiario;
import dri.businessLogic.Constants;
import dri.businessLogic.OfflineApplication;
import dri.businessLogic.SearchDataModel;
import dri.businessLogic.Utils;
import dri.presentationLogic.table.ModeloTabela;

import java.awt.Color;
import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class DialogPesquisarBeneficiario extends JDialog {

    /**
     * Model shown by tblPrincipal; each row holds the beneficiary name and the birth date as
     * yyyy/MM/dd text.
     */
    ModeloTabela tableContent;
    /**
     * Beneficiary ids as BigInteger, one per table row and in the same order, so row index i maps
     * to bensInseridos.get(i); every showBenefsList call builds a new list.
     */
    ArrayList bensInseridos;
    private JLabel lblListaBeneficiarios;
    private JScrollPane scrPrincipal;
    private JSeparator jSeparator1;
    private JLabel lblRefinarPesquisa;
    private JLabel lblNome;
    private JLabel lblDataNascimento;
    private JTextField txtNome;
    private JButton cmdPesquisar;
    private JButton cmdConfirmar;
    private JButton cmdCancelar;
    private MaskTextField txtDataNascimento;
    private JTable tblPrincipal;
    /**
     * Set by trataSeleccionado when a row is selected and cleared by Cancelar; the caller reads it
     * through getSelectedBenef.
     */
    private Beneficiario selectedBenef;
    /**
     * Raw result of the last search, which may contain null entries and repeated ids.
     */
    private ArrayList allSameBenefs;
    /**
     * Integer and String classes are resolved lazily by createTable and cached here for all
     * instances.
     */
    static Class integerClass;
    static Class stringClass;

    /**
     * Only reachable from main; the fixed size is applied after initComponents so it replaces
     * whatever pack computed.
     */
    private DialogPesquisarBeneficiario(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        createTable();
        this.setSize(500, 375);
    }

   public DialogPesquisarBeneficiario(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        // Places the dialog 20 pixels right of and below the parent's corner before the components
        // are built.
        this.setLocation(parent.getX() + 20, parent.getY() + 20);
        initComponents();
        createTable();
        this.setSize(500, 375);
    }


    private void initComponents() {//GEN-BEGIN:initComponents
        this.lblListaBeneficiarios = new javax.swing.JLabel();
        this.scrPrincipal = new javax.swing.JScrollPane();
        this.jSeparator1 = new javax.swing.JSeparator();
        this.lblRefinarPesquisa = new javax.swing.JLabel();
        this.lblNome = new javax.swing.JLabel();
        this.lblDataNascimento = new javax.swing.JLabel();
        this.txtNome = new javax.swing.JTextField();
        this.cmdPesquisar = new javax.swing.JButton();
        this.cmdConfirmar = new javax.swing.JButton();
        this.cmdCancelar = new javax.swing.JButton();
        this.txtDataNascimento = new com.nb.gui.campo.MaskTextField();
        // With a null layout, every component is placed by its setBounds call below.
        getContentPane().setLayout(null);
        this.setTitle("Pesquisa de Beneficiários");
        this.setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        this.lblListaBeneficiarios.setText("Lista de Beneficiários:");
        this.lblListaBeneficiarios.setForeground(Color.black);
        this.lblListaBeneficiarios.setFont(new java.awt.Font("SansSerif", 0, 11));
        getContentPane().add(this.lblListaBeneficiarios);
        this.lblListaBeneficiarios.setBounds(10, 10, 107, 16);

        getContentPane().add(this.scrPrincipal);
        this.scrPrincipal.setBounds(20, 30, 440, 160);

        getContentPane().add(this.jSeparator1);
        this.jSeparator1.setBounds(10, 200, 460, 10);

        this.lblRefinarPesquisa.setText("Refinar a Pesquisa");
        this.lblRefinarPesquisa.setForeground(Color.black);
        this.lblRefinarPesquisa.setFont(new java.awt.Font("SansSerif", 1, 11));
        getContentPane().add(this.lblRefinarPesquisa);
        this.lblRefinarPesquisa.setBounds(10, 210, 120, 16);

        this.lblNome.setText("Nome:");
        this.lblNome.setForeground(Color.black);
        this.lblNome.setFont(new java.awt.Font("SansSerif", 0, 11));
        getContentPane().add(this.lblNome);
        this.lblNome.setBounds(10, 230, 30, 16);

        this.lblDataNascimento.setText("Data Nascimento:");
        this.lblDataNascimento.setForeground(Color.black);
        this.lblDataNascimento.setFont(new java.awt.Font("SansSerif", 0, 11));
        getContentPane().add(this.lblDataNascimento);
        this.lblDataNascimento.setBounds(10, 260, 84, 16);

        this.txtNome.setFont(new java.awt.Font("SansSerif", 0, 11));
        this.txtNome.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNomeActionPerformed(evt);
            }
        });
        this.txtNome.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtNomeCaretUpdate(evt);
            }
        });
        getContentPane().add(this.txtNome);
        this.txtNome.setBounds(100, 230, 360, 20);

        this.cmdPesquisar.setToolTipText("Pesquisar beneficiários");
        this.cmdPesquisar.setFont(new java.awt.Font("SansSerif", 0, 11));
        this.cmdPesquisar.setText("Pesquisa");
        this.cmdPesquisar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPesquisarActionPerformed(evt);
            }
        });
        getContentPane().add(this.cmdPesquisar);
        this.cmdPesquisar.setBounds(170, 300, 85, 25);

        this.cmdConfirmar.setFont(new java.awt.Font("SansSerif", 0, 11));
        this.cmdConfirmar.setText("Confirmar");
        this.cmdConfirmar.setEnabled(false);
        this.cmdConfirmar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdConfirmarActionPerformed(evt);
            }
        });
        getContentPane().add(this.cmdConfirmar);
        this.cmdConfirmar.setBounds(270, 300, 85, 25);

        this.cmdCancelar.setFont(new java.awt.Font("SansSerif", 0, 11));
        this.cmdCancelar.setText("Cancelar");
        this.cmdCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelarActionPerformed(evt);
            }
        });
        getContentPane().add(this.cmdCancelar);
        this.cmdCancelar.setBounds(370, 300, 85, 25);

        // The birth-date field holds masked text; txtNomeCaretUpdate and showBenefsList treat the
        // placeholder text ____/__/__ as an empty date.
        StringValidacao sv2 = new StringValidacao();
        sv2.setMask("@@@@/@@/@@");
        sv2.setPlaceHolderChars("____/__/__");
        sv2.setAllowNull(false);
        this.txtDataNascimento.setValidator(sv2);
        this.txtDataNascimento.setValueModel(new StringValueModel());
        this.txtDataNascimento.setFont(new java.awt.Font("SansSerif", 0, 11));
        getContentPane().add(this.txtDataNascimento);
        this.txtDataNascimento.setBounds(100, 260, 360, 20);

        pack();
    }//GEN-END:initComponents

    private void txtNomeCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtNomeCaretUpdate
        // Search stays disabled while the date field holds text that is neither the blank
        // placeholder nor a date accepted by Utils.isCalendarYYYYMMDD; this check runs only when
        // the caret moves in the name field.
        if (!Utils.isCalendarYYYYMMDD(this.txtDataNascimento.getText()) && !this.txtDataNascimento.getText().equals("____/__/__")) {
            this.cmdPesquisar.setEnabled(false);
        } else {
            this.cmdPesquisar.setEnabled(true);
        }
    }//GEN-LAST:event_txtNomeCaretUpdate

    private void txtNomeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtNomeActionPerformed
    }//GEN-LAST:event_txtNomeActionPerformed

    private void cmdCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelarActionPerformed
        // Clearing the selection makes getSelectedBenef return null, so the caller can tell a
        // cancel from a confirm.
        this.selectedBenef = null;
        closeDialog(null);

    }//GEN-LAST:event_cmdCancelarActionPerformed

    private void cmdConfirmarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdConfirmarActionPerformed
        // selectedBenef already holds the row chosen in trataSeleccionado; Confirmar is enabled
        // only while a row is selected.
        closeDialog(null);
    }//GEN-LAST:event_cmdConfirmarActionPerformed

    private void cmdPesquisarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdPesquisarActionPerformed
        // Re-runs the query with the current field values and replaces the table contents.
        showBenefsList();
    }//GEN-LAST:event_cmdPesquisarActionPerformed

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }


    /**
     * Standalone launcher with a throwaway frame as parent; because the dialog is modal, show
     * blocks until it closes.
     */
    public static void main(String args[]) {
        new DialogPesquisarBeneficiario(new javax.swing.JFrame(), true).show();
    }

    private void createTable() {
		int numCols=2; //DUAS COLUNAS

		// ModeloTabela is built from a one-row placeholder array, which is removed right after
		// construction so the table starts empty.
		Object data[][]=new Object[1][numCols]; //cria a tabela zerada
		ArrayList editaveis=new ArrayList(numCols); //array para marcar colunas editaveis

		for (int i=0;i<numCols;i++) editaveis.add(Boolean.FALSE);//este array dinamico marca as colunas editaveis coma FALSE

		ArrayList tipos =new ArrayList(numCols); //cria array dinamico de classes, que e o tipo de dados de cada coluna usado para renderizacao das colunas

		// Each column class is resolved once with Class.forName and cached in its static field; a
		// ClassNotFoundException is rethrown as NoClassDefFoundError.
		Class integerType = integerClass;

        if (integerType == null) {
            try {
                integerType = java.lang.Class.forName("java.lang.Integer");
            }
            catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }

            integerClass = integerType;
        }

		tipos.add(integerType);

		Class stringType = stringClass;

        if (stringType == null) {
            try {
                stringType = java.lang.Class.forName("java.lang.String");
            }
            catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }

            stringClass = stringType;
        }

		tipos.add(stringType);

		ArrayList colunas=new ArrayList(numCols); //cria array dinamico de strings para o nome das colunas usado para renderizacao dos nomes das colunas
		colunas.add("Nome");
		colunas.add("Data Nascimento");

		tableContent=new ModeloTabela(data,colunas,tipos,editaveis); //instancia o modelo da tabela
		tableContent.removeRow(0); //retira  linha zerada da tabela

		// The widths add up to 320 + 120 = 440, the width of the scroll pane. Because auto-resize
		// is turned off, the loop below applies them as preferred widths.
		tableContent.setTamanhoColuna(0,320);//seta tamanho de cada coluna
		tableContent.setTamanhoColuna(1,120);

		tblPrincipal=new JTable(); //jtable que vai usar o model acima
		scrPrincipal.setBackground(Color.white);
                scrPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11));
                scrPrincipal.setAutoscrolls(true);

		tblPrincipal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // desliga auto regulacao das colunas

		tblPrincipal.setModel(tableContent); //diz para a tabela usar este modelo acima


		for (int i = 0; i < tableContent.getColumnCount(); i++) { //coloca o tamanho preferido nas colunas
			TableColumn col = tblPrincipal.getColumnModel().getColumn(i);

			if (tableContent.getTamanhoColuna(i)!=null) //se o tamanho foi dado
				col.setPreferredWidth(tableContent.getTamanhoColuna(i)); //entao seta tamanho
		}

		tblPrincipal.getColumnModel().getColumn(1).setCellRenderer(Constants.CR_DATA); //renderizador de data para a segunda coluna

		tblPrincipal.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION); //so pode haver um intervalo de linhas selecionado


		ListSelectionModel rowSM = tblPrincipal.getSelectionModel();

		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events are ignored while the user drags a selection, so the id
				// lookup in trataSeleccionado runs once per final selection.
				if (e.getValueIsAdjusting()) return;

				ListSelectionModel lsm = (ListSelectionModel)e.getSource();

				// Any non-empty selection enables Confirmar; an empty one, for example after the
				// rows are cleared, disables it.
				trataSeleccionado(!lsm.isSelectionEmpty());

			}
		});

		tblPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11)); //font comum
		scrPrincipal.setViewportView(tblPrincipal); //coloca a jtable na janela de scroll
		// Runs the first search as soon as the table exists, using whatever the fields hold at
		// construction.
		showBenefsList();
	}

    private void showBenefsList() {
                // Rows are removed before the query so that old rows never sit next to the new
                // bensInseridos. Confirmar is disabled because the selection is gone.
                while (tableContent.getRowCount() != 0) {
                    tableContent.removeRow(0);
                }

                cmdConfirmar.setEnabled(false);
                // The date is passed as an empty string while the field shows only the
                // placeholder; the second argument here is always BigInteger.ZERO.
                allSameBenefs = SearchDataModel.SelectBeneficiario(
                        OfflineApplication.getEntidades(),
                        BigInteger.ZERO,
                        txtNome.getText(),
                        (txtDataNascimento.getText().equals("____/__/__") ? "" : txtDataNascimento.getText()));

                int size = allSameBenefs.size();
                bensInseridos = new ArrayList();

                for (int i = 0; i < size; i++) {
                    Beneficiario benef = (Beneficiario) allSameBenefs.get(i);

                    // Null entries are skipped, and a beneficiary whose id is already in
                    // bensInseridos is added only once. contains compares BigInteger by value:
                    // results with ids 7, 7 and 9 give two rows and bensInseridos [7, 9].
                    if (benef != null && bensInseridos.contains(BigInteger.valueOf(benef.getId())) == false) {
                        tableContent.addRow(new Object[]{
                                    benef.getNome(),
                                    Utils.dateToString(benef.getDataNascimento(), "yyyy/MM/dd")
                                });

                        // The id is appended together with its row, so table row i and
                        // bensInseridos index i refer to the same beneficiary.
                        bensInseridos.add(BigInteger.valueOf(benef.getId()));
                    }
                }

    }

	/**
	 * Only the field is replaced; tblPrincipal keeps the model it was given in createTable.
	 */
	public void setTableContent(ModeloTabela newTableContent) {
		tableContent = newTableContent;
	}

    /*Trata evento de seleccao da tabela*/
	private void trataSeleccionado(boolean sel) {
		//obtem o beneficiario correspondente a linha selecionada
                if (sel) {
                    cmdConfirmar.setEnabled(true);
                    // Maps the selected row index to its id through bensInseridos, fetches the
                    // beneficiary again with SelectBeneficiarioPorId and keeps the first match.
                    // This relies on the table rows staying in insertion order.
                    selectedBenef = (Beneficiario)SearchDataModel.SelectBeneficiarioPorId(((BigInteger)bensInseridos.get(tblPrincipal.getSelectedRow())).longValue()).get(0);
                               
                } else {
                    cmdConfirmar.setEnabled(false);
                }
	}

    /**
     * Null until a row is selected, and null again after Cancelar.
     */
    public Beneficiario getSelectedBenef() {
        return selectedBenef;
    }

}
