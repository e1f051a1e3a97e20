/*
 * Shows a read-only table of establishments with four columns: a BigInteger code, a description,
 * and two totals drawn with the numeric renderer. The constructor builds an empty model with
 * names, types and widths, then initComponents binds it to a JTable inside a scroll pane placed at
 * fixed coordinates. There are no buttons, and a row-selection listener passes the selection state
 * to trataSeleccionado. Callers reach the model through getTableContent and setTableContent.
 */
package dri.presentationLogic;

import dri.businessLogic.Constants;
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

/**
 * Tab panel listing the establishments of a declaration with their totals.
 */
public class TabContribuintesDecFolhas extends JPanel
{
    
    ModeloTabela tableContent;
    
    private JScrollPane scrPrincipal;
    private JTable tblPrincipal;
    
    /** Creates new form TabContribuintesDecFolhas */
    public TabContribuintesDecFolhas()
    {
        // editaveis gets all four entries set to false, so no cell can be edited in place.
        int numCols = 4;
        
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
        tipos.add(BigInteger.class);
        tipos.add(String.class);
        tipos.add(String.class);
        tipos.add(String.class);
        
        // Column names ...
        ArrayList colunas=new ArrayList(numCols);
        colunas.add(  "Cod. Estabelecimento" );
        colunas.add(  "Descrição" );
        colunas.add(  "Total Remunerações" );
        colunas.add(  "Total Contribuições" );
        
        // Putting model into a table ...
        tableContent = new ModeloTabela(dados,colunas,tipos,editaveis);
        // The model is built from a one-row array of nulls; removing that row leaves the table
        // empty.
        tableContent.removeRow(0);

        // Col sizes ...
        tableContent.setTamanhoColuna (0, 150);
        tableContent.setTamanhoColuna (1, 90);
        tableContent.setTamanhoColuna (2, 140);
        tableContent.setTamanhoColuna (3, 140);
        
        // Must come after tableContent is built, since initComponents installs it as the model and
        // reads its widths.
        initComponents();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        scrPrincipal = new JScrollPane();
        tblPrincipal = new JTable();
        
        // A null layout means every child needs explicit bounds, as set on scrPrincipal below.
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
            // Only columns with a stored width get a preferred width.
            if (tableContent.getTamanhoColuna(i)!=null)
                col.setPreferredWidth(tableContent.getTamanhoColuna(i));
        }
        // Column 0 gets the code renderer, and both total columns, 2 and 3, get the numeric
        // renderer.
        tblPrincipal.getColumnModel().getColumn(0).setCellRenderer(Constants.CR_CODIGO);
        tblPrincipal.getColumnModel().getColumn(2).setCellRenderer(Constants.CR_NUMERIC);
        tblPrincipal.getColumnModel().getColumn(3).setCellRenderer(Constants.CR_NUMERIC);
        
        tblPrincipal.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        ListSelectionModel rowSM = tblPrincipal.getSelectionModel();
        rowSM.addListSelectionListener(
                
                new ListSelectionListener()
                {
                    
                    public void valueChanged(ListSelectionEvent e)
                    {
                        
                        // Skips intermediate events while a drag is still changing the selection.
                        if (e.getValueIsAdjusting()) return;
                        
                        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                        
                        // Passes true when at least one row is selected and false when the
                        // selection is empty.
                        trataSeleccionado((lsm.isSelectionEmpty()  ? false  :  true));
                        
                    }
                }
                );
                tblPrincipal.setFont(new Font("SansSerif", 0, 11));
                scrPrincipal.setViewportView(tblPrincipal);
                
                add(scrPrincipal);
                // The scroll pane is taller than in the beneficiaries tab because this panel has
                // no button row beneath it.
                scrPrincipal.setBounds(10, 10, 460, 245);
                
    }//GEN-END:initComponents

    
    public ModeloTabela getTableContent()
    {
        return tableContent;
    }
    
    /**
     * Only reassigns the field. The JTable keeps the model installed in initComponents.
     */
    public void setTableContent(ModeloTabela newTableContent)
    {
        tableContent = newTableContent;
    }
    
    private void trataSeleccionado(boolean sel)
    {
    }
    
}
