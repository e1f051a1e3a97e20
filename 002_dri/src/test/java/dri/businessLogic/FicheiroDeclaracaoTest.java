/*
 * Tests the Save File and Validate File wizards and the rules of VerificadorDeclaracao on
 * 118-character declarations written to a temporary folder. valido builds one correct declaration.
 * Each rule test changes one field of it and checks the messages that erros collects by running
 * the same parse and validate steps as the wizard. Wizard tests open the modal wizard with abre,
 * set fields and the step counter, call run, close the window with fecha and read the report with
 * relatorio.
 */
package dri.businessLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dri.presentationLogic.StepCollectFilename;
import dri.util.ZipCipher;

/**
 * Ficheiro ▸ Guardar Ficheiro (MainGuardarFicheiro) e Validar / Enviar ▸ Validar Ficheiro
 * (MainVerificaFicheiro, VerificadorDeclaracao), com declarações no formato de 118 caracteres.
 */
public class FicheiroDeclaracaoTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private static JFrame janela;

	@BeforeClass
	public static void taxasDistribuidas() throws Exception {
		// taxas/ and data/ are relative to the working directory. The distributed rates are
		// installed once for all tests because the rate rule checks against them.
		new File("taxas").mkdir();
		Files.copy(new File(System.getProperty("basedir"), "taxas/Taxas.data").toPath(),
				new File("taxas/Taxas.data").toPath(), StandardCopyOption.REPLACE_EXISTING);
		new File("data").mkdir();
		Log.initLog();
		FileOps.ficheiroTaxas = FileOps.RATES_FILE_NAME;
		FileOps.reloadTaxas();
		janela = new JFrame();
	}

	@AfterClass
	public static void fechaJanela() {
		janela.dispose();
	}

	/**
	 * Pads with spaces up to n characters; a longer s is returned unchanged.
	 */
	private static String a(String s, int n) {
		StringBuffer sb = new StringBuffer(s);
		while (sb.length() < n)
			sb.append(' ');
		return sb.toString();
	}

	private static String r2(String niss, String nome, String valor) {
		// Layout: R2, entity NISS 20000000001, establishment 0001, worker NISS, a 60-character
		// name, birth date, period 202405, fixed text, a 9-digit value and a final digit. That
		// gives 2+11+4+11+60+8+6+6+9+1 = 118 characters.
		return "R2200000000010001" + niss + a(nome, 60) + "19800115" + "202405" + "3000 P" + valor + "0";
	}

	/** Entidade 20000000001 (NIF 123456789), estabelecimento 0001, Maio de 2024 à taxa de 11%. */
	private static String[] valido() {
		// R1 puts the NIF at positions 18 to 26. The trailer totals the two worker lines: 125000 +
		// 80045 = 205045, and 205045 x 0.11 = 22554.95 rounds to the contribution 22555, with rate
		// field 1100 and a count of 000002.
		return new String[] {
				a("R0RC4008  01", 118),
				"R1200000000010001123456789" + a("Empresa Teste Lda", 66) + a("202405", 26),
				r2("11234567892", "Ana Maria Silva", "000125000"),
				r2("10000000018", "Bruno Costa", "000080045"),
				a("R3200000000010001" + "99999999999" + "00000000205045" + "0" + "000000022555" + "0" + "1100" + "000002", 118) };
	}

	private File escreve(String nome, String[] linhas) throws Exception {
		File f = new File(pasta.getRoot(), nome);
		FileOutputStream out = new FileOutputStream(f);
		for (int i = 0; i < linhas.length; i++)
			out.write((linhas[i] + "\n").getBytes("ISO-8859-1"));
		out.close();
		return f;
	}

	private static String texto(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
	}

	private static String decifra(File f) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileInputStream in = new FileInputStream(f);
		// Decrypts a _CIF file with ZipCipher, which skips its header, and returns the plain text.
		new ZipCipher("Seguinte").decryptUnzipToStream(in, out);
		in.close();
		return out.toString("ISO-8859-1");
	}

	/** O texto que o ReportPanel mostra. */
	private static String relatorio(Component c) throws Exception {
		// Walks the component tree and joins the text of every JEditorPane found.
		if (c instanceof JEditorPane)
			return ((JEditorPane) c).getDocument().getText(0, ((JEditorPane) c).getDocument().getLength());
		String r = "";
		for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++)
			r += relatorio(((Container) c).getComponent(i));
		return r;
	}

	/** Os ajudantes são modais: abrem-se na thread do Swing e o teste segue quando já estão à vista. */
	private static void abre(Runnable ajudante) throws Exception {
		SwingUtilities.invokeLater(ajudante);
		// The queued task opens a modal dialog whose setVisible pumps events, including this empty
		// task, so invokeAndWait returns only once the wizard is showing.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private static void fecha(final Window w) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Disposing on the Swing thread ends the modal setVisible call started in abre.
				w.dispose();
			}
		});
	}

	/** Passo 3 do ajudante Guardar Ficheiro, com as folhas já escolhidas no passo 2. */
	private String guarda(ArrayList folhas, String nome, boolean cifrado) throws Exception {
		final MainGuardarFicheiro m = new MainGuardarFicheiro();
		abre(new Runnable() {
			public void run() {
				m.GuardarFicheiro(janela, false, false);
			}
		});
		(cifrado ? m.ecraGuardaFicheiro.getRadExportarDeclaracaoZipped() : m.ecraGuardaFicheiro.getRadExportarDeclaracao()).setSelected(true);
		m.simpleFormularios = folhas;
		m.ecraRecolheFicheiroExp.getTxtNomeFicheiro().setText(nome);
		m.rId = 3;
		m.run();
		fecha(m.GuardarFicheiro);
		assertEquals(4, m.rId);
		return relatorio(m.ecraRelatorio);
	}

	/** O ajudante Validar Ficheiro sobre o ficheiro f: o texto do relatório. */
	private String valida(File f) throws Exception {
		final MainVerificaFicheiro m = new MainVerificaFicheiro();
		abre(new Runnable() {
			public void run() {
				m.verificaFicheiro(janela, false, false);
			}
		});
		m.ecraRecolhaFicheiroInicial.getTxtFile().setText(f.getPath());
		m.run();
		fecha(m.verifyFile);
		assertEquals(2, m.rId);
		return relatorio(m.ecraRelatorio);
	}

	/** Erros de estrutura e funcionais pelos passos de MainVerificaFicheiro.run. */
	private String erros(String[] linhas) throws Exception {
		VerificadorDeclaracao v = new VerificadorDeclaracao();
		Declaracao d = v.fileToStruct(escreve("f.EUR", linhas).getPath(), new JProgressBar());
		// Business rules run only when parsing gives a declaration with no structure errors.
		// Repeated R1 records are checked after every form, and the messages are joined one per
		// line, structure errors first.
		if (d != null && v.getErrosAtomicos().isEmpty()) {
			for (int i = 0; i < d.getFormulariosListSize(); i++)
				v.validateFormulario(d.getFormulario(0, i), d.getEuroHeader() != null);
			v.existeRepeticaoRegistosR1(d);
		}
		StringBuffer sb = new StringBuffer();
		ArrayList todos = new ArrayList(v.getErrosAtomicos());
		todos.addAll(v.getErrosBusiness());
		for (int i = 0; i < todos.size(); i++)
			sb.append(((Exception) todos.get(i)).getMessage()).append('\n');
		return sb.toString();
	}

	@Test
	public void guardarFicheiroEscreveAsFolhasEscolhidasEmTextoECifradas() throws Exception {
		File origem = escreve("origem.EUR", valido());
		Declaracao d = new VerificadorDeclaracao().fileToStruct(origem.getPath(), new JProgressBar());
		ArrayList folhas = new ArrayList();
		folhas.add(new SimpleFormulario(d, d.getTaxa(0), 0, 1));
		String nome = new File(pasta.getRoot(), "decl").getPath();

		assertTrue(guarda(folhas, nome, false).contains("decl.EUR"));
		// Saving the single sheet in plain text gives back the source text exactly, and no .PTE
		// file is written.
		assertEquals(texto(origem), texto(new File(nome + ".EUR")));
		assertFalse(new File(nome + ".PTE").exists());

		assertTrue(guarda(folhas, nome, true).contains("decl_CIF.EUR"));
		assertEquals(texto(origem), decifra(new File(nome + "_CIF.EUR")));
		assertFalse(new File(nome + "_CIF.PTE").exists());
	}

	@Test
	public void validarFicheiroValidoOuComErrosECopiaCifrada() throws Exception {
		File valido = escreve("valido.EUR", valido());
		assertTrue(valida(valido).contains("O ficheiro encontra-se válido!"));

		String[] l = valido();
		// Two structure errors at once: the worker NISS with its last digit changed, and a line
		// cut to 100 characters.
		l[2] = l[2].replace("11234567892", "11234567891");
		l[3] = l[3].substring(0, 100);
		String r = valida(escreve("estrutura.EUR", l));
		assertTrue(r.contains("A Declaração tem erros na estrutura dos campos."));
		assertTrue(r.contains("O NISS é inválido."));
		assertTrue(r.contains("A linha deverá ter 118 caracteres."));

		l = valido();
		// Two business errors: the total is off by one, and the rate is 12.34%, which is not in
		// the rates file.
		l[4] = l[4].replace("00000000205045", "00000000205046").replace("1100000002", "1234000002");
		r = valida(escreve("funcionais.EUR", l));
		assertTrue(r.contains("A Declaração tem erros funcionais."));
		assertTrue(r.contains(VerificadorDeclaracao.REGRA_TOTAL_REMUN_INVALIDO));
		assertTrue(r.contains(VerificadorDeclaracao.REGRA_TAXAS_INVALIDAS));

		// cópia cifrada, como o Validar e Enviar a pede ao verificador depois de validar
		VerificadorDeclaracao v = new VerificadorDeclaracao();
		v.fileToStruct(valido.getPath(), new JProgressBar());
		String copia = new File(pasta.getRoot(), "copia").getPath();
		assertTrue(v.exportFile(valido.getPath(), copia, true, false, v.isNewLayout(), false, null, 0));
		assertEquals(texto(valido), decifra(new File(copia + "_CIF.EUR")));
		// o próprio ficheiro de entrada como saída é recusado e fica intacto
		File entrada = escreve("x_CIF.EUR", valido());
		// Output name x with encryption gives x_CIF.EUR, the input file itself, so the export must
		// return false and leave that file unchanged.
		assertFalse(v.exportFile(entrada.getPath(), new File(pasta.getRoot(), "x").getPath(), true, false, true, false, null, 0));
		assertEquals(texto(valido), texto(entrada));
	}

	@Test
	public void regrasDeEstrutura() throws Exception {
		assertEquals("", erros(valido()));
		String[] l = valido();
		l[2] = l[2].substring(0, 117);
		assertTrue(erros(l).contains("A linha deverá ter 118 caracteres."));
		l = valido();
		l[0] = l[0].replace("RC4008", "RC5008");
		assertTrue(erros(l).contains("Modelo incorrecto"));
		l = valido();
		// The trailer is replaced by a copy of the second worker line, so the file ends with no
		// R3.
		l[4] = l[3];
		assertTrue(erros(l).contains(VerificadorDeclaracao.REGRA_MISSING_TRAILER));
	}

	@Test
	public void regrasDosDigitosDeControlo() throws Exception {
		String[] l = valido();
		// A valid NISS or NIF with only its last digit changed must fail its check digit. The same
		// is tested for the NIF and the entity NISS in R1.
		l[3] = l[3].replace("10000000018", "10000000019");
		assertTrue(erros(l).contains("O NISS é inválido."));
		l = valido();
		l[1] = l[1].replace("123456789", "123456788");
		assertTrue(erros(l).contains("O NIF na posição 18/26 é inválido."));
		l = valido();
		l[1] = l[1].replace("R120000000001", "R120000000002");
		assertTrue(erros(l).contains("O NISS é inválido."));
	}

	@Test
	public void regrasDosTotaisEDaContribuicao() throws Exception {
		String[] l = valido();
		// The count becomes 3 against two worker lines, and that must be the only message.
		l[4] = l[4].replace("1100000002", "1100000003");
		assertEquals(VerificadorDeclaracao.REGRA_TOTAL_REGS_INVALIDO + "\n", erros(l));
		l = valido();
		// 22557 is more than one unit away from 22554.95.
		l[4] = l[4].replace("000000022555", "000000022557");
		assertEquals(VerificadorDeclaracao.REGRA_TOTAL_CONTRIB_INVALIDO + "\n", erros(l));
		// tolerância de menos de uma unidade: 205045 x 0,11 = 22554,95
		l = valido();
		l[4] = l[4].replace("000000022555", "000000022554");
		assertEquals("", erros(l));
		l = valido();
		// Adding one to the first worker value makes the sum 205046, which no longer equals the
		// trailer total.
		l[2] = l[2].replace("000125000", "000125001");
		assertEquals(VerificadorDeclaracao.REGRA_TOTAL_REMUN_INVALIDO + "\n", erros(l));
	}

	@Test
	public void regraDaLinhaRepetida() throws Exception {
		// quatro linhas da mesma pessoa, mês e natureza; a quarta repete o valor e os dias da primeira
		String[] l = valido();
		String[] r = new String[] {l[0], l[1], r2("11234567892", "Ana Maria Silva", "000100000"),
				r2("11234567892", "Ana Maria Silva", "000200000"), r2("11234567892", "Ana Maria Silva", "000300000"),
				r2("11234567892", "Ana Maria Silva", "000100000"), l[4]};
		assertTrue(erros(r).contains(VerificadorDeclaracao.REGRA_LINHA_REPETIDA));
	}

	@Test
	public void nomeDoFicheiroAEnviarQueJaExisteNaoOApaga() throws Exception {
		final MainValidarEnviarFicheiro m = new MainValidarEnviarFicheiro();
		abre(new Runnable() {
			public void run() {
				m.validarEnviarFicheiro(janela, false, false);
			}
		});
		File existente = escreve("existente.EUR", valido());
		String antes = texto(existente);
		// passo 5: o nome do ficheiro a enviar
		Field passo = MainValidarEnviarFicheiro.class.getDeclaredField("rId");
		passo.setAccessible(true);
		passo.setInt(m, 5);
		Field ecra = MainValidarEnviarFicheiro.class.getDeclaredField("collectFilenameScreen");
		ecra.setAccessible(true);
		((StepCollectFilename) ecra.get(m)).getTxtFile().setText(existente.getPath());
		m.run();
		Field ajudante = MainValidarEnviarFicheiro.class.getDeclaredField("validateSendFile");
		ajudante.setAccessible(true);
		fecha((Window) ajudante.get(m));

		// Step 5 must move on to 6 and leave the text of the existing file unchanged.
		assertEquals(6, passo.getInt(m));
		assertEquals(antes, texto(existente));
	}

	@Test
	public void regraDaTaxa() throws Exception {
		// qualquer taxa do ficheiro de taxas serve: 205045 x 0,239 = 49005,76
		String[] l = valido();
		// Rate 23.90% replaces 11%, with contribution 49006, the rounded value of 49005.76.
		l[4] = l[4].replace("000000022555" + "0" + "1100", "000000049006" + "0" + "2390");
		assertEquals("", erros(l));
		// 12,34% não existe, mesmo com a contribuição certa (25302,55)
		l = valido();
		// 25302.55 rounds to 25303, so only the rate is wrong. The business message carries the
		// arrow prefix.
		l[4] = l[4].replace("000000022555" + "0" + "1100", "000000025303" + "0" + "1234");
		assertEquals("     --> Erro:" + VerificadorDeclaracao.REGRA_TAXAS_INVALIDAS + "\n", erros(l));
	}
}
