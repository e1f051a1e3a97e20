/*
 * Runs the monthly remuneration sheet workflow end to end: each test builds sheets from row
 * arrays, stores them in the declaration for their month, saves everything under data/ and reads
 * it back with FileOps.load. preparaDados runs before every test: it empties data/, copies the
 * distributed rates file into taxas/, reloads properties and rates, and registers one entity with
 * two establishments in OfflineApplication. fechaLog closes the log after each test. The helpers
 * taxa, linha, criaFolha and declaracaoGravada share the ent and entidades fields, so a save
 * writes whatever list entidades currently holds.
 */
package dri.businessLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dri.presentationLogic.EditarDeclaracao;
import dri.presentationLogic.EditarFolha;
import dri.presentationLogic.TabFormularios;
import dri.presentationLogic.TabLinhas;
import dri.presentationLogic.TaxElement;
import dri.presentationLogic.table.ModeloTabela;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Criar, consultar/alterar e remover folhas de remunerações, com as classes juntas como os
 * ajudantes e diálogos as juntam, gravadas em data/ e lidas de novo como no arranque.
 */
public class FolhaRemuneracoesTest {

    /**
     * Employer NISS of the test entity; criaFolha passes it to every generated form.
     */
    static final String NISS_EE = "20123456783";

    /**
     * List written by FileOps.save. Tests that edit a reloaded declaration replace it with a list
     * holding that declaration's entity, so the edited copy is the one saved.
     */
    ArrayList entidades;
    /**
     * Built fresh by preparaDados. criaFolha reads its declarations and appends to them.
     */
    Entidade ent;

    @Before
    public void preparaDados() throws Exception {
        // Deletes each entry directly under data/ so no declaration saved by an earlier test is
        // loaded again.
        File data = new File("data");
        if (data.exists()) {
            File[] fs = data.listFiles();
            for (int i = 0; i < fs.length; i++) {
                fs[i].delete();
            }
        }
        // Recreated after clearing so the saves below have a directory to write to.
        data.mkdirs();
        Log.initLog();
        new File("taxas").mkdirs();
        // The source path comes from the basedir system property, or the working directory when it
        // is unset. REPLACE_EXISTING overwrites any earlier copy, so every test reads the same
        // rates.
        Files.copy(new File(System.getProperty("basedir", "."), "taxas/Taxas.data").toPath(),
                new File("taxas/Taxas.data").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Static state is cleared before properties are reloaded, so a value left by an earlier
        // test in the same JVM is not reused.
        FileOps.formularioIdentity = null;
        FileOps.loadProperties();
        FileOps.ficheiroTaxas = FileOps.RATES_FILE_NAME;
        // The rates just reloaded from the copied file become the application's rates.
        OfflineApplication.setTaxas(FileOps.reloadTaxas());

        ent = new Entidade();
        ent.setNissEE(new BigInteger(NISS_EE));
        ent.setNif(new BigInteger("512345678"));
        ent.setNome("Empresa Teste");
        ent.setRazaoSocial("Empresa Teste Lda");
        ent.setMoeda("EUR");
        // Establishment codes 1 and 2 correspond to the "0001" and "0002" establishment columns
        // used by the rows in these tests.
        ent.getContribuintes().add(new Contribuinte(new BigInteger("1"), "Sede"));
        ent.getContribuintes().add(new Contribuinte(new BigInteger("2"), "Filial"));
        entidades = new ArrayList();
        entidades.add(ent);
        OfflineApplication.setEntidades(entidades);
    }

    @After
    public void fechaLog() throws Exception {
        Log.closeLog();
    }

    /** Taxa escolhida no passo 4, do ficheiro de taxas distribuído. */
    static Float taxa(String mes, float valor) {
        // Picks the offered rate equal to the wanted value and returns that Float object itself. A
        // rate not offered for the month fails the test with AssertionError rather than returning
        // null.
        TaxElement[] taxas = new Taxas().getTaxaForCombo(Utils.stringToDate(mes, "yyyy/MM"));
        for (int i = 0; i < taxas.length; i++) {
            if (taxas[i].getValue().floatValue() == valor) {
                return taxas[i].getValue();
            }
        }
        throw new AssertionError("taxa " + valor + " não existe em " + mes);
    }

    static Object[] linha(String niss, String nome, String estab, String mes, String nat, String dias, String valor) {
        // Column order of the sheet table: NISS, name, a fixed birth date, establishment, month,
        // nature (given with a leading space, as in " P"), sign "+", days and the
        // currency-formatted value. Index 4 is the month, and 7 and 8 are the days and value that
        // later tests edit.
        return new Object[] {niss, nome, "1980/01/15", estab, mes, nat, "+", dias, Utils.addCurrency(valor, true)};
    }

    /** Passos 5 e 6 do MainCriarFolha: formulário a partir das linhas, gravado na declaração do mês. */
    Formulario criaFolha(String mes, Float taxa, ArrayList linhas) throws Exception {
        // Turns the rows into a form for the month at the given rate; the final 0 is the via
        // number, which DialogEditarLinhaTest also passes in this position.
        Formulario f = FormularioVsLinhas.getFormulario(linhas, taxa, mes, ent.getRazaoSocial(), "00", true,
                ent.getNissEE().toString(), ent.getNif().toString(), 0);
        Calendar dataRef = Utils.stringToDate(mes, "yyyy/MM");
        Declaracao dec = null;
        // Reuses an existing declaration for the same month, so a second sheet for May lands
        // beside the first, as removerFolha relies on.
        for (int i = 0; i < ent.getDeclaracoes().size(); i++) {
            if (Utils.compareDate(((Declaracao) ent.getDeclaracoes().get(i)).getMesReferencia(), dataRef, 1) == 0) {
                dec = (Declaracao) ent.getDeclaracoes().get(i);
            }
        }
        // A month with no declaration gets a new one with the R0 header before it joins the
        // entity's list.
        if (dec == null) {
            dec = new Declaracao(dataRef, "Remunerações do mês " + mes, ent);
            dec.setEuroHeader(R0.getInstance());
            ent.getDeclaracoes().add(dec);
        }
        // Links both ways: the declaration holds the form and the form points back to the
        // declaration.
        dec.addFormulario(f);
        f.setDeclaracao(dec);
        // Each creation saves the whole list, so data/ always holds every sheet created so far.
        FileOps.save(entidades);
        return f;
    }

    ArrayList tresLinhas() {
        ArrayList linhas = new ArrayList();
        // Ana has two rows, natures P and C. Bruno's 9-digit number is converted to 11234567892,
        // which the first test expects in row 2. The three values sum to 2570.75.
        linhas.add(linha("12345678902", "Ana Silva", "0001", "2024/05", " P", "30.0", "1500.00"));
        linhas.add(linha("12345678902", "Ana Silva", "0001", "2024/05", " C", "0.0", "250.50"));
        linhas.add(linha(Utils.updateBeneficiarioFrom9To11("123456789"), "Bruno Costa", "0001", "2024/05", " P", "15.0", "820.25"));
        return linhas;
    }

    /** Declaração do mês tal como o arranque a lê de data/. */
    static Declaracao declaracaoGravada(String mes) throws Exception {
        // Reads data/ afresh, so the result shows only what was saved; the first loaded entity is
        // taken as the test entity.
        ArrayList lidas = FileOps.load(false);
        Entidade e = (Entidade) lidas.get(0);
        for (int i = 0; i < e.getDeclaracoes().size(); i++) {
            Declaracao d = (Declaracao) e.getDeclaracoes().get(i);
            // Sets the back-link on each declaration as it is scanned, so callers can reach the
            // reloaded entity through getEntidade.
            d.setEntidade(e);
            if (Utils.dateToString(d.getMesReferencia(), "yyyy/MM").equals(mes)) {
                return d;
            }
        }
        // null when no saved declaration has that month, which removerFolha asserts for June.
        return null;
    }

    @Test
    public void criarFolhaGravaAsLinhasETotaisNaDeclaracaoDoMes() throws Exception {
        criaFolha("2024/05", taxa("2024/05", 34.75f), tresLinhas());

        Declaracao dec = declaracaoGravada("2024/05");
        // One sheet, and its file must exist under data/ with the name the declaration reports.
        assertEquals(1, dec.getFormulariosListSize());
        assertTrue(new File("data/" + dec.getFileName(0)).exists());
        Folha folha = (Folha) dec.getFormulario(Declaracao.F_READONLY, 0).getFolhas().get(0);
        // The third row is Bruno's, stored with the 11-digit NISS.
        assertEquals("11234567892", ((R2) folha.getLinhas().get(2)).getNissPS());
        // 1500,00 + 250,50 + 820,25 = 2570,75; 34,75% dá 893,335625, arredondado a 893,34
        assertEquals(new BigInteger("257075"), folha.getTotalRemuneracoes());
        assertEquals(new BigInteger("89334"), folha.getTotalContribuicoes());
        // The rate 34.75 is stored as "3475", and the trailer counts 3 records padded to six
        // digits.
        assertEquals("3475", folha.getTrailer().getTaxa());
        assertEquals("000003", folha.getTrailer().getTotRegs());
        // The declaration total equals the sheet total because the declaration holds only this
        // sheet.
        assertEquals(new BigInteger("89334"), dec.getTotalContribuicoes());
    }

    @Test
    public void criarFolhaComBaseNoutraCopiaAsLinhasParaONovoMes() throws Exception {
        Float taxa = taxa("2024/05", 34.75f);
        Formulario base = criaFolha("2024/05", taxa, tresLinhas());

        // passo 4 com base noutra folha: as linhas do mês da base passam para o novo mês
        ArrayList linhas = FormularioVsLinhas.getLinhas(base, true, true);
        // Rewriting column 4, the month, moves every copied row to June before the new sheet is
        // built.
        for (int i = 0; i < linhas.size(); i++) {
            ((Object[]) linhas.get(i))[4] = "2024/06";
        }
        criaFolha("2024/06", taxa, linhas);

        Declaracao junho = declaracaoGravada("2024/06");
        Folha folha = (Folha) junho.getFormulario(Declaracao.F_READONLY, 0).getFolhas().get(0);
        // June gets all 3 rows with reference month 202406 and the same 2570.75 total. May still
        // has one sheet, so the copy left the base unchanged.
        assertEquals(3, folha.getLinhas().size());
        assertEquals("202406", ((R2) folha.getLinhas().get(0)).getMRefRem());
        assertEquals(new BigInteger("257075"), folha.getTotalRemuneracoes());
        assertEquals(1, declaracaoGravada("2024/05").getFormulariosListSize());
    }

    @Test
    public void alterarFolhaGravaLinhaAlteradaELinhaRemovida() throws Exception {
        criaFolha("2024/05", taxa("2024/05", 34.75f), tresLinhas());
        // Edits the reloaded declaration and saves its entity, so the assertions check the round
        // trip of a change made to loaded data.
        Declaracao dec = declaracaoGravada("2024/05");
        entidades = new ArrayList();
        entidades.add(dec.getEntidade());

        // DialogAbrirFolha: formulário aberto para escrita, editado no EditarFolha e gravado ao fechar
        Formulario form = dec.getFormulario(Declaracao.F_READWRITE, 0);
        EditarFolha ef = new EditarFolha(form, null);
        ModeloTabela tabela = ef.getPnlLinhas().getTableContent();
        // Row 2 (Bruno) is edited to 20 days and 1000.00 before row 1 (Ana's C row) is removed.
        // Removing first would shift Bruno to index 1.
        tabela.setValueAt("20.0", 2, 7);
        tabela.setValueAt(Utils.addCurrency("1000.00", true), 2, 8);
        tabela.removeRow(1);
        // Only the rebuilt sheets are copied into the open form, which keeps its place in the
        // declaration.
        form.setFolhas(ef.getFormularioNovo().getFolhas());
        FileOps.save(entidades);

        Folha folha = (Folha) declaracaoGravada("2024/05").getFormulario(Declaracao.F_READONLY, 0).getFolhas().get(0);
        // Ana's 1500.00 plus Bruno's 1000.00 gives 2500.00; 34.75% of that is exactly 868.75. The
        // 20.0 days are stored as "200".
        assertEquals(2, folha.getLinhas().size());
        assertEquals("200", ((R2) folha.getLinhas().get(1)).getDiasTrb());
        assertEquals(new BigInteger("250000"), folha.getTotalRemuneracoes());
        assertEquals(new BigInteger("86875"), folha.getTotalContribuicoes());
    }

    @Test
    public void consultarDeclaracaoMostraFolhasELinhasEEditarUmaFolhaGrava() throws Exception {
        // Two July sheets at different rates: Sede at 11%, and Filial at 34.75% with rows of
        // nature P and N.
        ArrayList sede = new ArrayList();
        sede.add(linha("12345678902", "Ana Silva", "0001", "2024/07", " P", "30.0", "900.00"));
        criaFolha("2024/07", taxa("2024/07", 11.0f), sede);
        ArrayList filial = new ArrayList();
        filial.add(linha("11234567892", "Bruno Costa", "0002", "2024/07", " P", "30.0", "1200.00"));
        filial.add(linha("11234567892", "Bruno Costa", "0002", "2024/07", " N", "0.0", "600.00"));
        criaFolha("2024/07", taxa("2024/07", 34.75f), filial);

        Declaracao dec = declaracaoGravada("2024/07");
        entidades = new ArrayList();
        entidades.add(dec.getEntidade());
        EditarDeclaracao ed = new EditarDeclaracao(dec, null);
        // Tab 3 lists the sheets and tab 4 lists every row of the declaration, 1 + 2 = 3.
        ModeloTabela folhas = ((TabFormularios) ed.getTabPrincipal().getComponentAt(3)).getTableContent();
        assertEquals(2, folhas.getRowCount());
        // Row 1 is the Filial sheet: 1200 + 600 = 1800.00, and 34.75% of that is 625.50, shown
        // with the euro sign and a decimal comma.
        assertEquals("€ 1800,00", folhas.getValueAt(1, 1));
        assertEquals("€ 625,50", folhas.getValueAt(1, 2));
        assertEquals(3, ((TabLinhas) ed.getTabPrincipal().getComponentAt(4)).getTableContent().getRowCount());

        // Editar na folha seleccionada: TabFormularios entrega-a aberta para escrita
        Formulario form = dec.getFormulario(Declaracao.F_READWRITE, 1);
        EditarFolha ef = new EditarFolha(form, null);
        // Row 1 of this sheet is the N row worth 600.00.
        ef.getPnlLinhas().getTableContent().removeRow(1);
        form.setFolhas(ef.getFormularioNovo().getFolhas());
        FileOps.save(entidades);

        // After the reload the Filial sheet shows 1200.00 and 34.75% of it, 417.00.
        ed = new EditarDeclaracao(declaracaoGravada("2024/07"), null);
        folhas = ((TabFormularios) ed.getTabPrincipal().getComponentAt(3)).getTableContent();
        assertEquals("€ 1200,00", folhas.getValueAt(1, 1));
        assertEquals("€ 417,00", folhas.getValueAt(1, 2));
    }

    @Test
    public void removerFolhaApagaOFicheiroEADeclaracaoQuandoEraAUltima() throws Exception {
        // May gets two sheets, at 34.75% and 11%; June gets one.
        Float taxa = taxa("2024/05", 34.75f);
        criaFolha("2024/05", taxa, tresLinhas());
        ArrayList outra = new ArrayList();
        outra.add(linha("11234567892", "Bruno Costa", "0002", "2024/05", " P", "10.0", "300.00"));
        criaFolha("2024/05", taxa("2024/05", 11.0f), outra);
        ArrayList junho = new ArrayList();
        junho.add(linha("11234567892", "Bruno Costa", "0001", "2024/06", " P", "30.0", "900.00"));
        criaFolha("2024/06", taxa, junho);

        // DialogRemoverFormulario, duas vezes: folha de uma declaração com duas e a única de outra
        Declaracao maio = (Declaracao) ent.getDeclaracoes().get(0);
        File ficheiroMaio = new File("data/" + maio.getFileName(0));
        maio.removeFormulario(0);
        Declaracao decJunho = (Declaracao) ent.getDeclaracoes().get(1);
        File ficheiroJunho = new File("data/" + decJunho.getFileName(0));
        // June is cascade-deleted and also dropped from the entity's list, both before the single
        // save.
        decJunho.deleteCascade();
        decJunho.getEntidade().getDeclaracoes().remove(decJunho);
        FileOps.save(entidades);

        assertFalse(ficheiroMaio.exists());
        assertFalse(ficheiroJunho.exists());
        // May keeps only the 11% sheet, whose file still exists, and no June declaration is read
        // back.
        assertEquals(1, declaracaoGravada("2024/05").getFormulariosListSize());
        assertEquals(new Float(11.0f), declaracaoGravada("2024/05").getTaxa(0));
        assertEquals(null, declaracaoGravada("2024/06"));
        assertTrue(new File("data/" + declaracaoGravada("2024/05").getFileName(0)).exists());
    }
}
