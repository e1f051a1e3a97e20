/*
 * Shows one declaration in five tabs: general data, totals per establishment, totals per
 * individual, one row per sheet, and one row per R2 record line. init empties and refills every
 * table from the declaration, so it can be called again to show another one. Money is formatted
 * one of two ways, chosen by whether the declaration has a euro header: divided by 100 and shown
 * with two comma decimals after "€ ", or shown as whole units followed by "$" and the tenths or
 * zero digits. Tab changes are passed on to one optional listener.
 */
package dri.presentationLogic;

import dri.businessLogic.CalcTotais;
import dri.businessLogic.Constants;
import dri.businessLogic.Declaracao;
import dri.businessLogic.Folha;
import dri.businessLogic.Formulario;
import dri.businessLogic.R2;
import dri.businessLogic.Utils;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EditarDeclaracao extends JPanel {

    private ChangeListener tabChangeListener;
    DialogAbrirDeclaracao parent;
    
    private Declaracao declaracao;
    private JTabbedPane tabPrincipal;
    private TabDadosGeraisDeclaracao pnlDadosGerais;
    private TabContribuintesDecFolhas pnlContribuintes;
    private TabBeneficiariosDecFolhas pnlBeneficiarios;
    private TabFormularios pnlFormularios;
    private TabLinhas pnlLinhas;

    public EditarDeclaracao(Declaracao dec, DialogAbrirDeclaracao dad) {
        declaracao = dec;
        // Must be set before initComponents, which hands parent to TabFormularios.
        parent = dad;
        initComponents();
        init(declaracao);
    }

    public void init(Declaracao declaracao) {
        this.declaracao = declaracao;

        // With a null declaration the tables keep their current rows; from the constructor they
        // are still empty.
        if (declaracao == null) {
            return;
        }

        // DADOS GERAIS
        pnlDadosGerais.getTxtDataReferencia().setText(Utils.dateToString(declaracao.getMesReferencia(), "yyyy/MM"));
        pnlDadosGerais.getTxtDesc().setText(declaracao.getDescricao());
        // A non-null euro header switches every amount below to the euro format.
        boolean euro = (declaracao.getEuroHeader() != null);

        // CalcTotais supplies the row arrays for the establishment and individual totals tables.
        CalcTotais ct = new CalcTotais();
        ct.setDeclaracao(declaracao);

        // CONTRIBUINTES
        while (pnlContribuintes.getTableContent().getRowCount() != 0) {
            // Removing row 0 until none remain empties the table before it is refilled.
            pnlContribuintes.getTableContent().removeRow(0);
        }

        // recalcular os totais em função da declaração
        Object[] linhasTab = ct.getTotContribuintes();
        for (int i = 0; i < linhasTab.length; i++) {
            // conversao das moedas

            CalcTotais.convertCurrency(euro, (Object[]) linhasTab[i]);
            // convertCurrency rewrites the row array in place, so the converted values are what
            // gets added.
            pnlContribuintes.getTableContent().addRow((Object[]) linhasTab[i]);
        }

        // BENEFICIARIOS
        linhasTab = ct.getTotPorBeneficiarios();
        while (pnlBeneficiarios.getTableContent().getRowCount() != 0) {
            pnlBeneficiarios.getTableContent().removeRow(0);
        }
        // The first cell of each row is replaced by its text padded with '0' to
        // Constants.NISS_SIZE, right-aligned.
        for (int i = 0; i < linhasTab.length; i++) {
            ((Object[]) linhasTab[i])[0] = Utils.stringPadd(((Object[]) linhasTab[i])[0].toString(), Constants.NISS_SIZE, '0', Constants.RIGHT_ALIGN);

            // conversao das moedas

            CalcTotais.convertCurrency(euro, (Object[]) linhasTab[i]);
            pnlBeneficiarios.getTableContent().addRow((Object[]) linhasTab[i]);
        }

        // FORMULARIOS
        pnlFormularios.setDeclaracao(declaracao);
        while (pnlFormularios.getTableContent().getRowCount() != 0) {
            pnlFormularios.getTableContent().removeRow(0);
        }
        // Null sheets are skipped here and in the lines loop below.
        for (int i = 0; i < declaracao.getFormulariosListSize(); i++) {
            // Sheets are read by index i with 0 as the first argument; any null entry produces no
            // row.
            Formulario formulario = declaracao.getFormulario(0, i);

            if (formulario != null) {

                // conversao de moeda
                String valor = euro ? "€ " + (new BigDecimal(formulario.getTotalRemuneracoes().toString())).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString().replace('.', ',') : formulario.getTotalRemuneracoes().toString() + "$00";

                // conversao de moeda
                String valorContrib;
                // Euro example: a total of 12345 becomes 123.45 with HALF_UP rounding and is shown
                // as "€ 123,45".
                if (euro) {
                    valorContrib = "€ " + (new BigDecimal(formulario.getTotalContribuicoes().toString())).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString().replace('.', ',');
                } else {
                    // Escudo contributions keep one decimal: 1234 becomes 123.4, resto takes the
                    // tenths digit 4 from the absolute value, and the result reads "123$40"; for
                    // -1234 it reads "-123$40", because toBigInteger keeps the sign.
                    BigDecimal cont = new BigDecimal(formulario.getTotalContribuicoes()).divide(new BigDecimal(10), 1, BigDecimal.ROUND_HALF_UP);
                    BigDecimal resto = new BigDecimal((cont.abs().doubleValue() - cont.abs().longValue()) * 10).setScale(0, BigDecimal.ROUND_HALF_UP);
                    valorContrib = cont.toBigInteger().toString() + "$" + resto  + "0";
                 }
                // Columns: rate with " %", total remunerations, total contributions.
                pnlFormularios.getTableContent().addRow(new Object[]{formulario.getTaxa().toString() + " %", valor, valorContrib});
            }
        }

        // LINHAS (Registos R2)
        while (pnlLinhas.getTableContent().getRowCount() != 0) {
            pnlLinhas.getTableContent().removeRow(0);
        }

        // A second pass over the same sheets lists every R2 line of every Folha.
        for (int i = 0; i < declaracao.getFormulariosListSize(); i++) {
            Formulario formulario = declaracao.getFormulario(0, i);
            if (formulario == null) {
                continue;
            }
            // The raw lists are cast to Folha and R2, so any other element type throws
            // ClassCastException.
            for (int j = 0; j < formulario.getFolhas().size(); j++) {
                Folha folha = (Folha) formulario.getFolhas().get(j);
                for (int k = 0; k < folha.getLinhas().size(); k++) {
                    R2 linha = (R2) folha.getLinhas().get(k);

                    if (linha != null) {
                        // conversao de moeda
                        String valor = euro ? "€ " + (new BigDecimal(linha.getValRem())).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString().replace('.', ',') : (new BigInteger(linha.getValRem())).toString() + "$00";

                        // Sign "0" shows as "+" and any other value as "-"; days worked need at
                        // least three characters, "225" showing as "22.5".
                        pnlLinhas.getTableContent().addRow(new Object[]{
                                    linha.getNissPS(),
                                    linha.getNomBen(),
                                    Utils.toValidDate(linha.getDatNasc(), 3),
                                    formulario.getTaxa().toString() + "%",
                                    linha.getEstabEE(),
                                    Utils.toValidDate(linha.getMRefRem(), 1), // data
                                    linha.getNatRem(),
                                    linha.getSinRem().equals("0") ? "+" : "-",
                                    linha.getDiasTrb().substring(0, 2) + "." + linha.getDiasTrb().substring(2, 3), // dias uteis
                                    valor
                                });
                    }
                }
            }
        }
    }
    

    private void initComponents() {//GEN-BEGIN:initComponents
        tabPrincipal = new JTabbedPane();
        pnlDadosGerais = new TabDadosGeraisDeclaracao();
        pnlContribuintes = new TabContribuintesDecFolhas();
        pnlBeneficiarios = new TabBeneficiariosDecFolhas();
        pnlFormularios = new TabFormularios(parent);
        pnlLinhas = new TabLinhas();

        // The inner listener passes tab changes on only while an outer listener is set, so none
        // need be registered.
        tabPrincipal.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                if (tabChangeListener != null) {
                    tabChangeListener.stateChanged(evt);
                }
            }
        });

        // With a null layout the tab pane needs the fixed bounds given below.
        setLayout(null);

        setFont(new java.awt.Font("SansSerif", 0, 11));
        tabPrincipal.setFont(new java.awt.Font("SansSerif", 0, 11));
        pnlDadosGerais.setLayout(null);

        tabPrincipal.addTab("Dados Gerais", pnlDadosGerais);

        pnlContribuintes.setFont(new java.awt.Font("SansSerif", 0, 11));

        tabPrincipal.addTab("Estabelecimentos", pnlContribuintes);

        pnlBeneficiarios.setFont(new java.awt.Font("SansSerif", 0, 11));

        tabPrincipal.addTab("Pessoas Singulares", pnlBeneficiarios);

        pnlFormularios.setFont(new java.awt.Font("SansSerif", 0, 11));

        tabPrincipal.addTab("Folhas de Remunerações", pnlFormularios);

        pnlLinhas.setFont(new java.awt.Font("SansSerif", 0, 11));

        tabPrincipal.addTab("Registos", pnlLinhas);

        add(tabPrincipal);
        tabPrincipal.setBounds(10, 10, 480, 290);

    }
    
    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setTabChangeListener(ChangeListener newTabChangeListener) {
        tabChangeListener = newTabChangeListener;
    }
    
    public JTabbedPane getTabPrincipal() {
        return tabPrincipal;
    }

}
