/*
 * Tests FileOps startup and save-on-exit against a freshly emptied working directory. Before each
 * test the data folder is cleared, the rates file is copied in from basedir, and Log is
 * initialised. The first test checks the defaults loadProperties sets and writes to config.data,
 * compares reloadTaxas with the rates file header read directly, and expects an empty entity list.
 * The second closes the proxy and welcome dialogs through buttons found by label, saves two
 * entities, resets FileOps static fields and reloads to prove that everything came back from disk.
 * The third writes a null principal.data and expects the corruption flag while an existing sheet
 * file survives.
 */
package dri.businessLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import dri.presentationLogic.DialogBoasVindas;
import dri.presentationLogic.DialogConfigurarProxy;

/**
 * Arranque da aplicação (pasta de trabalho nova) e Sair (guardar e voltar a carregar), pelos
 * mesmos passos de FileOps que OfflineApplication.start e exitForm dão. Corre na pasta de
 * trabalho dos testes (target/trabalho).
 */
public class ArranqueTest {

	@Before
	public void pastaDeTrabalhoNova() throws Exception {
		File data = new File("data");
		File[] ficheiros = data.listFiles();
		// listFiles gives null when the folder does not exist yet, which the loop condition
		// covers.
		for (int i = 0; ficheiros != null && i < ficheiros.length; i++) {
			ficheiros[i].delete();
		}
		data.mkdir();
		new File("taxas").mkdir();
		// The source resolves against the basedir property and the target against the working
		// directory; REPLACE_EXISTING stops a copy left by an earlier run from failing the test.
		Files.copy(new File(System.getProperty("basedir"), "taxas/Taxas.data").toPath(),
				new File("taxas/Taxas.data").toPath(), StandardCopyOption.REPLACE_EXISTING);
		Log.initLog();
	}

	@Test
	public void arranqueNumaPastaNovaDaValoresPorOmissaoTaxasDistribuidasEListaVazia() throws Exception {
		// With no config.data present, this call must write one, since the same file is read back
		// just below.
		FileOps.loadProperties();
		// Sem modo de autenticação o arranque testa a ligação e, sem ela, abre Configurar Proxy.
		assertEquals("", FileOps.autenticationMode);
		assertTrue(FileOps.showBoasVindas);
		assertEquals(FileOps.RATES_FILE_NAME, FileOps.ficheiroTaxas);
		assertEquals(BigInteger.ONE, FileOps.formularioIdentity);
		Properties p = new Properties();
		FileInputStream in = new FileInputStream("data/config.data");
		p.load(in);
		in.close();
		assertEquals("true", p.getProperty("showBoasVindas"));
		assertEquals("", p.getProperty("authenticationMode"));

		HashMap taxas = FileOps.reloadTaxas();
		// The header is read in the order float, long, list, the layout reloadTaxas parses.
		ObjectInputStream distribuido = new ObjectInputStream(new FileInputStream("taxas/Taxas.data"));
		float versao = distribuido.readFloat();
		long dataTaxas = distribuido.readLong();
		ArrayList modelos = (ArrayList) distribuido.readObject();
		distribuido.close();
		assertEquals(versao, FileOps.versaoTaxas, 0f);
		assertEquals(dataTaxas, FileOps.dataTaxas);
		assertEquals(modelos.size(), OfflineApplication.taxasByDate.size());
		assertFalse(taxas.isEmpty());

		// No principal.data exists yet, so load must come back empty rather than fail.
		assertTrue(FileOps.load(true).isEmpty());
	}

	@Test
	public void sairGuardaEntidadesEConfiguracaoQueOArranqueSeguinteRecupera() throws Exception {
		FileOps.loadProperties();
		JFrame janela = new JFrame();

		// Configurar Proxy com proxy, utilizador e senha; o Assistente com "Mostrar no início" desligado.
		DialogConfigurarProxy proxy = new DialogConfigurarProxy(janela, true, FileOps.host, FileOps.port);
		// Switching off "no proxy" and switching on authentication before filling the fields is
		// what makes the dialog record the proxy-with-authentication mode.
		botao(proxy, "Não uso Proxy").setSelected(false);
		botao(proxy, "Necessito Autenticação").setSelected(true);
		ArrayList campos = new ArrayList();
		// Only direct children of the content pane are collected, and the test relies on their
		// component order being host, port, user, password.
		camposDeTexto(proxy.getContentPane(), campos);
		((JTextField) campos.get(0)).setText("proxy.local");
		((JTextField) campos.get(1)).setText("3128");
		((JTextField) campos.get(2)).setText("joao");
		((JTextField) campos.get(3)).setText("segredo");
		// Closing with Fechar puts the typed values into FileOps; they reach config.data only when
		// FileOps.save runs below.
		botao(proxy, "Fechar").doClick();
		DialogBoasVindas assistente = new DialogBoasVindas(janela, true);
		botao(assistente, "Mostrar Assistente de Navegação no início").setSelected(false);
		botao(assistente, "Fechar").doClick();
		janela.dispose();

		ArrayList entidades = new ArrayList();
		entidades.add(entidade("Zulmira Lda", "500000001"));
		entidades.add(entidade("Alfa SA", "500000002"));
		FileOps.save(entidades);

		// Overwriting the fields with values unlike the saved ones proves the assertions that
		// follow read them from the file.
		FileOps.autenticationMode = null;
		FileOps.host = "";
		FileOps.showBoasVindas = true;
		FileOps.loadProperties();
		assertEquals("SimpleProxyAuthentication", FileOps.autenticationMode);
		assertEquals("proxy.local", FileOps.host);
		assertEquals("3128", FileOps.port);
		assertTrue(FileOps.requiresAuth);
		assertEquals("joao", FileOps.username);
		// passwd holds the password encoded; decodePassword must return the exact text typed.
		assertEquals("segredo", FileOps.decodePassword(FileOps.passwd));
		assertFalse(FileOps.showBoasVindas);
		ArrayList lidas = FileOps.load(true);
		assertEquals(2, lidas.size());
		// load returns the entities in a different order from the one they were saved in: the
		// second added comes first.
		assertEquals("Alfa SA", ((Entidade) lidas.get(0)).getNome());
		assertEquals(new BigInteger("500000001"), ((Entidade) lidas.get(1)).getNif());

		// "Não uso Proxy" guarda só o modo; o resto fica como estava.
		janela = new JFrame();
		// The dialog reopens with the host and port that were just reloaded.
		proxy = new DialogConfigurarProxy(janela, true, FileOps.host, FileOps.port);
		botao(proxy, "Não uso Proxy").setSelected(true);
		botao(proxy, "Fechar").doClick();
		janela.dispose();
		FileOps.save(lidas);
		FileOps.autenticationMode = null;
		FileOps.loadProperties();
		assertEquals("NoProxy", FileOps.autenticationMode);
		// Choosing no proxy changes only the mode, so the earlier host is still read back.
		assertEquals("proxy.local", FileOps.host);
	}

	@Test
	public void principalDataANullAvisaENaoApagaAsFolhasGuardadas() throws Exception {
		// Writing null yields a well-formed stream whose single object is null, a case load treats
		// as a corrupt file.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("data/principal.data"));
		out.writeObject(null);
		out.close();
		File folha = new File("data/F7.data");
		folha.createNewFile();
		assertTrue(FileOps.load(true).isEmpty());
		assertTrue(FileOps.ficheiroCorrompido);
		// The flag is static, so it is cleared to keep it from leaking into other tests.
		FileOps.ficheiroCorrompido = false;
		assertTrue(folha.exists());
	}

	/**
	 * Builds a saveable entity; both test entities share the same NISS and currency and differ
	 * only by name and NIF.
	 */
	private static Entidade entidade(String nome, String nif) {
		Entidade e = new Entidade();
		e.setNome(nome);
		e.setNif(new BigInteger(nif));
		e.setNissEE(new BigInteger("20000000001"));
		e.setMoeda("EUR");
		return e;
	}

	/**
	 * Looks only at direct children of the dialog's content pane and needs an exact label match;
	 * when none matches, the AssertionError names the label that was looked for.
	 */
	private static AbstractButton botao(javax.swing.JDialog dialogo, String texto) {
		Component[] c = dialogo.getContentPane().getComponents();
		for (int i = 0; i < c.length; i++) {
			if (c[i] instanceof AbstractButton && texto.equals(((AbstractButton) c[i]).getText())) {
				return (AbstractButton) c[i];
			}
		}
		throw new AssertionError("sem o botão " + texto);
	}

	private static void camposDeTexto(Container c, ArrayList campos) {
		Component[] filhos = c.getComponents();
		for (int i = 0; i < filhos.length; i++) {
			if (filhos[i] instanceof JTextField) {
				campos.add(filhos[i]);
			}
		}
	}
}
