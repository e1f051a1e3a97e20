/*
 * Tests the row-editing dialog and the form builder on rows in the sheet table layout, without
 * writing anything to disk. preparaEntidade registers an entity with two establishments as the
 * only application entity before each test. The helpers build rows (linha), forms (formulario) and
 * dialogs (dialogo), and existente calls the static check against the entity's stored sheets.
 * confirma calls the private isAllPopulated and then validateAll by reflection, and returns the
 * dialog's error message when either fails.
 */
package dri.presentationLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dri.businessLogic.Beneficiario;
import dri.businessLogic.Contribuinte;
import dri.businessLogic.Declaracao;
import dri.businessLogic.Entidade;
import dri.businessLogic.Folha;
import dri.businessLogic.Formulario;
import dri.businessLogic.FormularioVsLinhas;
import dri.businessLogic.Mensagens;
import dri.businessLogic.OfflineApplication;
import dri.businessLogic.R2;
import dri.businessLogic.Utils;
import dri.presentationLogic.table.ModeloTabela;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;

import org.junit.Before;
import org.junit.Test;

import pt.valvibex.dri.util.types.SocialSecurityNumber;

/**
 * Regras de uma linha de remunerações: dias, natureza, NISS de 9 dígitos, totais e contribuição.
 */
public class DialogEditarLinhaTest {

    /**
     * Rate of the stored sheet; existente and the dialogs are checked against it, or against 11%
     * where a test says so.
     */
    static final Float TAXA = new Float(34.75f);
    static final Calendar MAIO = Utils.stringToDate("2024/05", "yyyy/MM");

    Entidade ent;

    @Before
    public void preparaEntidade() {
        ent = new Entidade();
        ent.setNissEE(new BigInteger("20123456783"));
        ent.setNif(new BigInteger("512345678"));
        ent.setRazaoSocial("Empresa Teste Lda");
        ent.setMoeda("EUR");
        ent.getContribuintes().add(new Contribuinte(new BigInteger("1"), "Sede"));
        ent.getContribuintes().add(new Contribuinte(new BigInteger("2"), "Filial"));
        ArrayList entidades = new ArrayList();
        entidades.add(ent);
        OfflineApplication.setEntidades(entidades);
    }

    /**
     * Same column order as the sheet table, with the name, birth date and month 2024/05 fixed.
     */
    static Object[] linha(String niss, String estab, String nat, String sinal, String dias, String valor) {
        return new Object[] {niss, "Ana Silva", "1980/01/15", estab, "2024/05", nat, sinal, dias, Utils.addCurrency(valor, true)};
    }

    /**
     * The last argument is the via; existente passes the via of the sheet being edited, or -1 for
     * none.
     */
    static Formulario formulario(ArrayList linhas, Float taxa, int via) {
        return FormularioVsLinhas.getFormulario(linhas, taxa, "2024/05", "Empresa Teste Lda", "00", true,
                "20123456783", "512345678", via);
    }

    /** Confirmar do diálogo: campos preenchidos e validação; devolve a mensagem de erro ou null. */
    static String confirma(DialogEditarLinha d) throws Exception {
        Method preenchidos = DialogEditarLinha.class.getDeclaredMethod("isAllPopulated");
        Method valida = DialogEditarLinha.class.getDeclaredMethod("validateAll");
        preenchidos.setAccessible(true);
        valida.setAccessible(true);
        // && short-circuits, so validateAll runs only when every field is filled; an empty field
        // therefore reports the required-fields message.
        if (((Boolean) preenchidos.invoke(d)).booleanValue() && ((Boolean) valida.invoke(d)).booleanValue()) {
            return null;
        }
        return d.mensagemErro;
    }

    /** Linha da Ana, natureza P de 2024/05, contra as folhas gravadas da entidade. */
    int existente(Calendar dataRef, float valor, float dias, Float taxa, int via) {
        // Ana's identity, the "0001" establishment, nature P and row month 2024/05 are fixed; only
        // the reference date, value, days, rate and via vary.
        return DialogEditarLinha.validateExistingLine(ent, "12345678902", "1980/01/15", dataRef, "2024/05", " P",
                new Float(valor), new Float(dias), taxa, "0001", via, "Ana Silva");
    }

    DialogEditarLinha dialogo(ModeloTabela tabela, Object[] linha) {
        DialogEditarLinha d = new DialogEditarLinha(new JDialog(), false, true, TAXA, "0001", true);
        d.init(ent, MAIO, tabela, -1);
        d.setLinha(linha);
        return d;
    }

    @Test
    public void diasSomadosComFolhasGravadasNaoPassamDe30ELinhaIgualERecusada() throws Exception {
        // The entity gets one stored May sheet at 34.75% with Ana's P row of 20 days and 1000.00,
        // via 0.
        ArrayList gravadas = new ArrayList();
        gravadas.add(linha("12345678902", "0001", " P", "+", "20.0", "1000.00"));
        Declaracao dec = new Declaracao(MAIO, "Remunerações do mês 2024/05", ent);
        dec.addFormulario(formulario(gravadas, TAXA, 0));
        ent.getDeclaracoes().add(dec);
        Calendar junho = Utils.stringToDate("2024/06", "yyyy/MM");

        // Same value and days as the stored row is an error. 20 + 15 = 35 days exceeds 30, while
        // 20 + 10 = 30 is accepted.
        assertEquals(DialogEditarLinha.VALIDACAO_ERRO, existente(junho, 1000f, 20f, TAXA, -1));
        assertEquals(DialogEditarLinha.VALIDACAO_ERRO_DIAS, existente(junho, 500f, 15f, TAXA, -1));
        assertEquals(DialogEditarLinha.VALIDACAO_OK, existente(junho, 500f, 10f, TAXA, -1));
        // folhas de outra taxa, ou a própria folha em edição (mesmo mês, taxa e via), não contam
        assertEquals(DialogEditarLinha.VALIDACAO_OK, existente(junho, 1000f, 20f, new Float(11f), -1));
        // Same month, rate and via 0 as the stored sheet means that sheet is the one being edited,
        // so its 20 days are not added and 15 passes.
        assertEquals(DialogEditarLinha.VALIDACAO_OK, existente(MAIO, 500f, 15f, TAXA, 0));

        // no diálogo: a linha repetida e os dias a mais chegam com a mensagem; mais de 30 dias fica 30.0
        assertEquals(Mensagens.LINHA_REMUNERACA_EXISTENTE, confirma(dialogo(null, linha("12345678902", "0001", " P", "+", "20", "1000.00"))));
        DialogEditarLinha d = dialogo(null, linha("12345678902", "0001", " P", "+", "15", "500.00"));
        assertEquals(Mensagens.LINHA_REMUNERACA_EXISTENTE_DIAS, confirma(d));
        // With no stored sheets only the 30-day cap applies: 45 days are accepted and rewritten as
        // 30.0.
        ent.getDeclaracoes().clear();
        d = dialogo(null, linha("12345678902", "0001", " P", "+", "45", "500.00"));
        assertNull(confirma(d));
        assertEquals("30.0", d.getLinha()[7]);
    }

    @Test
    public void naturezaExigeDiasCompativeisENaoSeRepeteNaTabela() throws Exception {
        String incompativel = "N\u00e3o \u00e9 compat\u00edvel o n\u00famero de dias com o c\u00f3digo natureza escolhido.";
        // C needs 0 days and P needs more than 0; nature 2 accepts 12 days.
        assertEquals(incompativel, confirma(dialogo(null, linha("12345678902", "0001", " C", "+", "5", "100.00"))));
        assertEquals(incompativel, confirma(dialogo(null, linha("12345678902", "0001", " P", "+", "0", "100.00"))));
        assertNull(confirma(dialogo(null, linha("12345678902", "0001", " C", "+", "0", "100.00"))));
        assertNull(confirma(dialogo(null, linha("12345678902", "0001", " 2", "+", "12", "100.00"))));

        // A table already holding Ana's P row rejects another P row for her, while an F row with 0
        // days is accepted.
        ModeloTabela tabela = new CriarFolhaStepFive().getTableContent();
        tabela.addRow(linha("12345678902", "0001", " P", "+", "30.0", "1500.00"));
        assertTrue(confirma(dialogo(tabela, linha("12345678902", "0001", " P", "+", "10", "100.00"))).startsWith("J\u00e1 existe uma remunera\u00e7\u00e3o"));
        assertNull(confirma(dialogo(tabela, linha("12345678902", "0001", " F", "+", "0", "100.00"))));
    }

    @Test
    public void nissDe9DigitosPassaA11EOsInvalidosSaoRecusados() throws Exception {
        // A 9-digit NISS is accepted and rewritten in column 0 to its 11-digit form.
        DialogEditarLinha d = dialogo(null, linha("123456789", "0001", " P", "+", "30", "900.00"));
        assertNull(confirma(d));
        assertEquals("11234567892", d.getLinha()[0]);
        assertTrue(SocialSecurityNumber.validateNumber(11234567892L));
        assertEquals("00000000000", Utils.updateBeneficiarioFrom9To11("000000000"));

        // An empty NISS gives the required-fields message; a wrong check digit and a 10-digit
        // number each get their own message.
        assertEquals("Preencha os campos obrigat\u00f3rios", confirma(dialogo(null, linha("", "0001", " P", "+", "30", "900.00"))));
        assertEquals("O NISS P. Singular indicado \u00e9 inv\u00e1lido.", confirma(dialogo(null, linha("12345678901", "0001", " P", "+", "30", "900.00"))));
        assertEquals("O NISS P. Singular deve ter 11 ou 9 d\u00edgitos.", confirma(dialogo(null, linha("1234567890", "0001", " P", "+", "30", "900.00"))));

        // confirmar a edição de uma linha de pessoa conhecida não a junta outra vez à entidade
        ent.getBeneficiarios().add(new Beneficiario(new BigInteger("12345678902"), "Ana Silva", Utils.stringToDate("1980/01/15", "yyyy/MM/dd"), -1));
        // The private Confirm handler is invoked by reflection with a null event. Ana is already
        // known to the entity, so the count stays at 1.
        Method confirmar = DialogEditarLinha.class.getDeclaredMethod("cmdConfirmarActionPerformed", ActionEvent.class);
        confirmar.setAccessible(true);
        confirmar.invoke(dialogo(null, linha("12345678902", "0001", " P", "+", "30", "900.00")), new Object[] {null});
        assertEquals(1, ent.getBeneficiarios().size());
    }

    @Test
    public void totaisPorEstabelecimentoComSinalEContribuicaoArredondada() {
        ArrayList linhas = new ArrayList();
        // Rows for establishments 0001 and 0002 yield two sheets. The Sede rows include a nature 6
        // row with sign "-".
        linhas.add(linha("12345678902", "0001", " P", "+", "30.0", "1500.00"));
        linhas.add(linha("11234567892", "0002", " P", "+", "30.0", "0.03"));
        linhas.add(linha("12345678902", "0001", " C", "+", "0.0", "250.50"));
        linhas.add(linha("12345678902", "0001", " 6", "-", "0.0", "179.75"));
        Formulario f = formulario(linhas, TAXA, 0);

        assertEquals(2, f.getFolhas().size());
        Folha sede = (Folha) f.getFolhas().get(0);
        // 1500,00 + 250,50 - 179,75 = 1570,75; 34,75% = 545,835625, arredondado a 545,84
        assertEquals(new BigInteger("157075"), sede.getTotalRemuneracoes());
        assertEquals(new BigInteger("54584"), sede.getTotalContribuicoes());
        assertEquals("000003", sede.getTrailer().getTotRegs());
        // The negative row keeps its sign in sinRem, and its value is stored unsigned as 17975
        // cents padded to nine digits.
        assertEquals("-", ((R2) sede.getLinhas().get(2)).getSinRem());
        assertEquals("000017975", ((R2) sede.getLinhas().get(2)).getValRem());
        // 0,03 a 34,75% = 0,010425, arredondado a 0,01
        assertEquals(new BigInteger("1"), ((Folha) f.getFolhas().get(1)).getTotalContribuicoes());

        ArrayList negativa = new ArrayList();
        // A single negative row of 100.00 at 11% gives totals of -10000 and -1100 cents, with the
        // rate stored as "1100".
        negativa.add(linha("12345678902", "0001", " 6", "-", "0.0", "100.00"));
        Folha folha = (Folha) formulario(negativa, new Float(11f), 0).getFolhas().get(0);
        assertEquals(new BigInteger("-10000"), folha.getTotalRemuneracoes());
        assertEquals(new BigInteger("-1100"), folha.getTotalContribuicoes());
        assertEquals("1100", folha.getTrailer().getTaxa());
    }
}
