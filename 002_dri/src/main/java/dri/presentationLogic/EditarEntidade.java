/*
 * Builds a five-tab panel for one Entidade: general data, establishments, individuals,
 * declarations and a printable report. The constructor stores the dialog, the list of all entities
 * and the entity before initComponents, because the tab panels are built from those fields. It
 * then calls init to copy the entity's values into the text fields and table models. Declaration
 * totals are formatted one way or the other depending on whether the declaration has a euro
 * header. Selecting the fifth tab first notifies any listener set through setTabChangeListener and
 * then rebuilds the report from the entity.
 */
package dri.presentationLogic;

import dri.businessLogic.Beneficiario;
import dri.businessLogic.Constants;
import dri.businessLogic.Contribuinte;
import dri.businessLogic.Declaracao;
import dri.businessLogic.Entidade;
import dri.businessLogic.Utils;
import dri.presentationLogic.table.ModeloTabela;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EditarEntidade extends JPanel {
    /**
     * Optional outside listener; the tab listener forwards every tab change to it only when it is
     * not null.
     */
    private ChangeListener tabChangeListener;
    private JDialog parent;
    private ArrayList entidades;
    Entidade entidade;
    /**
     * Set by init to whether the entity has a NISS; it stays true when the entity is null.
     */
    boolean haveNiss=true;

    public EditarEntidade(JDialog jd,ArrayList entidades, Entidade entidade) {
        // These three fields must be assigned before initComponents, which passes parent, entidade
        // and entidades to the tab panel constructors; assigning them afterwards would hand the
        // panels nulls.
        this.parent=jd;
        this.entidade=entidade;
        this.entidades=entidades;
        initComponents();
        init();
    }

    public void init() {
        // A null entity leaves every field and table empty.
        if (this.entidade==null) return;
        // Only NISS and razao social are null-checked; NIF, name, address, locality, postal code
        // and currency are dereferenced directly and must be non-null.
        haveNiss=entidade.getNissEE()!=null;
        if (haveNiss)
          this.pnlDadosGerais.getTxtNissEE().setText(this.entidade.getNissEE().toString());
        this.pnlDadosGerais.getTxtNif().setText(entidade.getNif().toString());
        this.pnlDadosGerais.getTxtNome().setText(entidade.getNome().toString());
        pnlDadosGerais.getTxtRazaoSoc().setText((entidade.getRazaoSocial()==null)?"":
                                                 entidade.getRazaoSocial().toString());
        pnlDadosGerais.getTxtMorada().setText(entidade.getMorada().toString());
        pnlDadosGerais.getTxtLocalidade().setText(entidade.getLocalidade().toString());
        pnlDadosGerais.getTxtCodPostal().setText(entidade.getCodPostal().toString());
        pnlDadosGerais.getCnbMoeda().setSelectedItem(entidade.getMoeda().toString());
        // For a PTE entity the euro start field and its label are hidden; any other currency shows
        // the euro start month as yyyy/MM/dd.
        if (this.entidade.getMoeda().equals("PTE")) {
            pnlDadosGerais.getTxtInicioEuro().setVisible(false);
            pnlDadosGerais.getLblInicioEuro().setVisible(false);
        } else {
            pnlDadosGerais.getTxtInicioEuro().setText(Utils.dateToString(entidade.getMesInicioEuro(),"yyyy/MM/dd"));
        }
        //contribuintes
        Contribuinte cont;
        ArrayList contribuintes=entidade.getContribuintes();
        // Null lists and null elements are skipped; each establishment becomes a row of formatted
        // code, district and an empty third cell.
        if (contribuintes!=null) {
             for (int i=0;i<contribuintes.size();i++){
             cont=(Contribuinte)contribuintes.get(i);
             if (cont!=null) {
                ModeloTabela tableContent=this.pnlContribuintes.getTableContent();
                tableContent.addRow(new Object[]{Utils.formatEstabelecimento(cont.getCodEstabelecimento().intValue()),
                                   cont.getDistrito(), null});
             }
           }
        }
        //beneficiarios
        Beneficiario ben;
        ArrayList beneficiarios=entidade.getBeneficiarios();
        // The beneficiary tab receives the full entity list even when this entity has no
        // beneficiaries.
        pnlBeneficiarios.setEntidades(entidades);
        if (beneficiarios!=null) {
        for (int i=0;i<beneficiarios.size();i++){
          ben=(Beneficiario)beneficiarios.get(i);
          if (ben!=null) {
              ModeloTabela tableContent=this.pnlBeneficiarios.getTableContent();
              // The NISS is padded with '0' to Constants.NISS_SIZE characters, the birth date is
              // shown as yyyy/MM/dd and the last cell is left empty.
              tableContent.addRow(new Object[]{
                          Utils.stringPadd(ben.getNissPS().toString(),Constants.NISS_SIZE,'0',Constants.RIGHT_ALIGN),
                          ben.getNome(),
                          Utils.dateToString(ben.getDataNascimento(),"yyyy/MM/dd"),
                          null
                                 });
          }
        }
        }
        //declaracoes
        Declaracao dec;
        ArrayList declaracoes=entidade.getDeclaracoes();
        if (declaracoes!=null) {
        for (int i=0;i<declaracoes.size();i++){
            dec=(Declaracao)declaracoes.get(i);
            if (dec!=null) {
                // Totals default to "0" when absent. Without a euro header the remuneration total
                // is used as stored; with one it is read as cents, so 123456 becomes 1234.56,
                // rounded half-up to two places.
                String totRem="0";
                if (dec.getTotalRemuneracoes()!=null) {
                    if (dec.getEuroHeader()==null)
                        totRem =dec.getTotalRemuneracoes().toString();
                    else
                        totRem =new BigDecimal(dec.getTotalRemuneracoes().toString()).
                           divide(new BigDecimal(100),2, BigDecimal.ROUND_HALF_UP).toString();
                }
                String totCont="0";
                if (dec.getTotalContribuicoes()!=null) {
                    if (dec.getEuroHeader()==null) {
                        // Non-euro contributions are shown with "$" between the whole and decimal
                        // parts: 12345 divided by 10 gives 1234.5, the tenths digit 5 is taken
                        // from the absolute value and followed by "0", giving "1234$50"; -12345
                        // gives "-1234$50".
                        BigDecimal contr=new BigDecimal(dec.getTotalContribuicoes()).
                           divide(new BigDecimal(10), 1, BigDecimal.ROUND_HALF_UP);
                        BigDecimal resto=new BigDecimal(((contr.abs().doubleValue()- contr.abs().longValue())*10))
                                 .setScale(0, BigDecimal.ROUND_HALF_UP);
                        totCont=new StringBuffer(contr.toBigInteger().toString()).append("$").append(resto).append("0").toString();
                    }
                    else
                        totCont =new BigDecimal(dec.getTotalContribuicoes().toString()).
                           divide(new BigDecimal(100),2, BigDecimal.ROUND_HALF_UP).toString();
                }
                ModeloTabela tableContent=this.pnlDeclaracoes.getTableContent();
                // Each row holds the month as yyyy/MM, the description, the remuneration, the
                // contribution and an empty cell. A non-euro remuneration gets "$00" appended
                // ("123456$00"); euro values get a "€ " prefix and a comma decimal separator ("€
                // 1234,56").
                tableContent.addRow(new Object[]{
                        Utils.dateToString(dec.getMesReferencia(),"yyyy/MM"),
                        dec.getDescricao(),
                        (dec.getEuroHeader()==null)?new StringBuffer(totRem).append("$00").toString():
                              new StringBuffer("\u20ac ").append(totRem.replace('.',',')).toString(),
                        (dec.getEuroHeader()==null)?totCont:
                              new StringBuffer("\u20ac ").append(totCont.replace('.',',')).toString(),
                        null
                              });
            }
        }
        }
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        tabPrincipal = new JTabbedPane();
        pnlDadosGerais = new TabDadosGeraisEntidade(this.entidade);
        pnlContribuintes = new TabContribuintesEntidade(this.parent,this.entidade,this.entidades);
        pnlBeneficiarios = new TabBeneficiariosEntidade(this.parent,this.entidade);
        pnlDeclaracoes =new TabDeclaracoesEntidade();
        // The outside listener is notified first; the report is then rebuilt each time index 4,
        // the Relatório tab added last, is selected, so it reflects current data on every visit.
        tabPrincipal.addChangeListener(new ChangeListener() {
             public void stateChanged(ChangeEvent evt) {
                if (tabChangeListener!=null)
                    tabChangeListener.stateChanged(evt);
                if (tabPrincipal.getSelectedIndex()==4) prepareReport();
             }
         });

        // With a null layout every child is placed by setBounds, as tabPrincipal is below.
        setLayout(null);

        reportPanel = new ReportPanel();

        pnlDadosGerais.setLayout(null);

        tabPrincipal.addTab("Dados Gerais", pnlDadosGerais);

        pnlContribuintes.setLayout(null);

        tabPrincipal.addTab("Estabelecimentos", pnlContribuintes);

        pnlBeneficiarios.setLayout(null);

        tabPrincipal.addTab("Pessoas Singulares", pnlBeneficiarios);

        pnlDeclaracoes.setLayout(null);

        tabPrincipal.addTab("Declarações", pnlDeclaracoes);
        tabPrincipal.addTab("Relatório", reportPanel);

        add(tabPrincipal);
        tabPrincipal.setBounds(2, 10, 500, 310);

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

    public TabBeneficiariosEntidade getPnlBeneficiarios() {
        return pnlBeneficiarios;
    }

    /**
     * @return panel.
     */
    public TabContribuintesEntidade getPnlContribuintes() {
        return pnlContribuintes;
    }

    public TabDadosGeraisEntidade getPnlDadosGerais() {
        return pnlDadosGerais;
    }

    public TabDeclaracoesEntidade getPnlDeclaracoes() {
        return pnlDeclaracoes;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTabbedPane tabPrincipal;
    private TabDadosGeraisEntidade pnlDadosGerais;
    private TabContribuintesEntidade pnlContribuintes;
    private TabBeneficiariosEntidade pnlBeneficiarios;
    private TabDeclaracoesEntidade pnlDeclaracoes;
    private ReportPanel reportPanel;
    // End of variables declaration//GEN-END:variables

    public void prepareReport(){
        // The panel is cleared before it is filled, so repeated visits to the report tab start
        // from an empty report; renderReport runs last, after the title and header are set.
        reportPanel.clear();
        reportPanel.setPrintTitle("Relatório de Consulta de Entidade");
        reportPanel.setHeader(this.entidade,
                            "Dados da Entidade:",
                            true,true);
        reportPanel.renderReport();
    }
}
