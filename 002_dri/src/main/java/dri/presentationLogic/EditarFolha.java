/*
 * Shows one Formulario in a five-tab panel: general data, per-establishment and per-individual
 * totals, the editable record lines and a report. init fills the first four tabs from the
 * formulario, using CalcTotais for the totals and FormularioVsLinhas to turn the formulario into
 * table rows. Whether its declaration has a euro header chooses the currency format.
 * getFormularioNovo goes the other way, rebuilding a Formulario from the current record rows.
 * isFormularioValid, wasModified and prepareReport all depend on the record table that init sets
 * up, and selecting the fifth tab regenerates the report from those rows.
 */
package dri.presentationLogic;

import dri.businessLogic.CalcTotais;
import dri.businessLogic.Constants;
import dri.businessLogic.Formulario;
import dri.businessLogic.FormularioVsLinhas;
import dri.businessLogic.OfflineApplication;
import dri.businessLogic.Utils;
import dri.presentationLogic.table.ModeloTabela;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EditarFolha extends JPanel {
    private ChangeListener tabChangeListener;
    JDialog parent;
    /**
     * Model of the Registos table. It is assigned only by init with a non-null form, so
     * isFormularioValid and getFormularioNovo need init to have run with one first.
     */
    ModeloTabela tabelaFormulario;
    ModeloTabela tabelaBeneficiarios;
    ModeloTabela tabelaContribuintes;
    /**
     * Set by init even when null; getFormularioNovo and prepareReport read its rate, via and
     * declaration.
     */
    Formulario formulario;


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTabbedPane tabPrincipal;
    private dri.presentationLogic.TabDadosGeraisFolha pnlDadosGerais;
    private dri.presentationLogic.TabContribuintesDecFolhas pnlContribuintes;
    private dri.presentationLogic.TabBeneficiariosDecFolhas pnlBeneficiarios;
    private dri.presentationLogic.CriarFolhaStepFive pnlLinhas;
    private ReportPanel reportPanel;
    // End of variables declaration//GEN-END:variables
    /** Creates new form EditarFolha */

    public EditarFolha() {
        initComponents();        
    }

    public EditarFolha(Formulario form,JDialog parent) {
        // parent is set before initComponents because the records panel takes it at construction,
        // and init can only run once the tabs exist.
        this.parent=parent;
        initComponents();        
        init(form);
    }

    public void init(Formulario form) {
        this.formulario=form;
        if (form==null) return;

        pnlDadosGerais.getTxtMesRef().setText(Utils.dateToString(form.getDeclaracao().getMesReferencia(),"yyyy/MM"));
        // The tax rate is shown with a percent sign, so a rate of 11 shows as "11%".
        pnlDadosGerais.getTxtCodTaxa().setText(new StringBuffer(form.getTaxa().toString()).append("%").toString());

        // A declaration with a euro header is in euros; without one, the PTE formats apply to
        // every table below.
        boolean euro = this.formulario.getDeclaracao().getEuroHeader()!=null;
        
        CalcTotais ct = new CalcTotais();
        ct.setFormulario(formulario);
        tabelaContribuintes = pnlContribuintes.getTableContent();
        // convertCurrency converts each total row in place for the currency before the row is
        // added.
        Object[] linhasTab = ct.getTotContribuintes();
        for(int i=0; i<linhasTab.length; i++) {
            CalcTotais.convertCurrency(euro,(Object[])linhasTab[i]);
            tabelaContribuintes.addRow((Object[])linhasTab[i]);
        }

        tabelaBeneficiarios = pnlBeneficiarios.getTableContent();
        linhasTab = ct.getTotPorBeneficiarios();
        for(int i=0; i<linhasTab.length; i++) {
            ((Object[])linhasTab[i])[0] = Utils.stringPadd(((Object[])linhasTab[i])[0].toString(), Constants.NISS_SIZE, '0', Constants.RIGHT_ALIGN);
            CalcTotais.convertCurrency(euro,(Object[])linhasTab[i]);
            tabelaBeneficiarios.addRow((Object[])linhasTab[i]);
        }

        // The records panel is set up with the entity, reference month and rate, then given the
        // form's via and the currency flag, all before any rows are added.
        pnlLinhas.init(formulario.getDeclaracao().getEntidade(),
                       form.getDeclaracao().getMesReferencia(),
                       formulario.getTaxa(),null);
        
        pnlLinhas.setViaFormularioEditado(formulario.getVia());
        //Adiciona valores ao pnlLinhas
        ArrayList linhas=FormularioVsLinhas.getLinhas(this.formulario, formulario.getDeclaracao().getEuroHeader()!=null);        

        pnlLinhas.setEuro(formulario.getDeclaracao().getEuroHeader()!=null);
        tabelaFormulario=pnlLinhas.getTableContent();
        for (int i=0;i<linhas.size();i++){
            tabelaFormulario.addRow((Object[])linhas.get(i));
        }

    }

    private void initComponents() {//GEN-BEGIN:initComponents
        tabPrincipal = new JTabbedPane();
        pnlDadosGerais = new dri.presentationLogic.TabDadosGeraisFolha();
        pnlContribuintes = new dri.presentationLogic.TabContribuintesDecFolhas();
        pnlBeneficiarios = new dri.presentationLogic.TabBeneficiariosDecFolhas();
        pnlLinhas = new dri.presentationLogic.CriarFolhaStepFive(parent);

        setLayout(null);        

        // The outside listener hears every tab change first; selecting index 4, the Relatório tab,
        // then rebuilds the report.
        tabPrincipal.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
            if (tabChangeListener!=null)
               tabChangeListener.stateChanged(evt);
                if (tabPrincipal.getSelectedIndex()==4) prepareReport();
            }
        });

        pnlDadosGerais.setLayout(null);

        tabPrincipal.addTab("Dados Gerais", pnlDadosGerais);

        pnlContribuintes.setLayout(null);

        tabPrincipal.addTab("Estabelecimentos", pnlContribuintes);

        pnlBeneficiarios.setLayout(null);

        tabPrincipal.addTab("Pessoas Singulares", pnlBeneficiarios);

        pnlLinhas.setLayout(null);

        tabPrincipal.addTab("Registos", pnlLinhas);

        reportPanel= new ReportPanel();
        tabPrincipal.addTab("Relatório", reportPanel);

        add(tabPrincipal);
        tabPrincipal.setBounds(2, 10, 500, 290);

    }//GEN-END:initComponents

    /**
     * @param newTabChangeListener
     */
    public void setTabChangeListener(ChangeListener newTabChangeListener) {
        tabChangeListener=newTabChangeListener;
    }

    public javax.swing.JTabbedPane getTabPrincipal() {
        return tabPrincipal;
    }

    public javax.swing.JPanel getPnlBeneficiarios() {
        return pnlBeneficiarios;
    }

    /**
     * @return panel.
     */
    public javax.swing.JPanel getPnlContribuintes() {
        return pnlContribuintes;
    }

    public TabDadosGeraisFolha getPnlDadosGerais() {
        return pnlDadosGerais;
    }

    public dri.presentationLogic.CriarFolhaStepFive getPnlLinhas() {
        return pnlLinhas;
    }

    public boolean isFormularioValid() {
        // A form with no record rows is rejected and a message is shown on the parent dialog; no
        // other check is made here.
        if (tabelaFormulario.getRowCount()==0){
            OfflineApplication.mostraMensagem(parent, "É necessário inserir pelo menos um registo", "Ocorreu um erro...");
            return false;
        }
        return true;
    }

    public boolean wasModified() {
        // Only the records panel's own modification state is reported.
        return this.pnlLinhas.wasModified();
    }

    public Formulario getFormularioNovo() {
        ArrayList linhas=new ArrayList();
        // Each table row is copied from the model's data vector into an array, in row order.
        for (int i=0;i<tabelaFormulario.getRowCount();i++)
            linhas.add(((Vector)tabelaFormulario.getDataVector().elementAt(i)).toArray());
        System.out.print(formulario.getDeclaracao().getEuroHeader()!=null);
        // The Formulario is rebuilt from those rows plus the original form's rate, via and entity
        // data. The reference month comes from the text field, not the original declaration, and a
        // missing entity NISS is passed as null rather than as a string.
        return FormularioVsLinhas.getFormulario(linhas,
                                         formulario.getTaxa(),
                                         this.pnlDadosGerais.getTxtMesRef().getText(),
                                         formulario.getDeclaracao().getEntidade().getRazaoSocial(),
                                         "00", 
                                         this.formulario.getDeclaracao().getEuroHeader()!=null,
                                         (formulario.getDeclaracao().getEntidade().getNissEE() == null) ? null : formulario.getDeclaracao().getEntidade().getNissEE().toString(),
                                         formulario.getDeclaracao().getEntidade().getNif().toString(),
                                         formulario.getVia());
    }

    public void prepareReport(){
        reportPanel.clear();
        reportPanel.setPrintTitle("Relatório de Consulta de Folha de Remunerações");
        // The header is built from getFormularioNovo, so the report shows the rows now in the
        // table, labelled "PTE" or "EUR" by the euro header.
        reportPanel.setHeader(this.getFormularioNovo(), pnlDadosGerais.getTxtMesRef().getText(),
                            formulario.getDeclaracao().getEntidade(),
                            "Dados da Folha de Remunerações:",
                            true,(this.formulario.getDeclaracao().getEuroHeader()==null)?"PTE":"EUR");
        reportPanel.renderReport();
    }



}
