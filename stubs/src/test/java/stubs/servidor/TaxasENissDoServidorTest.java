package stubs.servidor;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import dri.businessLogic.Contribuinte;
import dri.businessLogic.Entidade;
import dri.businessLogic.FileOps;
import dri.businessLogic.Log;
import dri.businessLogic.OfflineApplication;
import dri.util.HTTPSendReceive;
import dri.util.UpdateManager;

/**
 * Actualizar Taxas e a actualização da identificação das entidades (Recuperar Arquivo) contra o
 * substituto do servidor, que publica stubs/dados/taxas.txt e stubs/dados/niss.txt. A aplicação
 * escreve em data/ da pasta de trabalho; se o teste a criou, apaga-a no fim.
 */
public class TaxasENissDoServidorTest {

	private static HttpServer servidor;
	private static String base;
	private File data = new File("data");
	private boolean criouData;

	@BeforeClass
	public static void arrancaServidor() throws Exception {
		servidor = ServidorDri.start(0, new File(System.getProperty("basedir", "."), "dados"));
		base = "http://127.0.0.1:" + servidor.getAddress().getPort() + ServidorDri.PREFIXO;
	}

	@AfterClass
	public static void paraServidor() {
		servidor.stop(0);
	}

	@Before
	public void preparaData() throws Exception {
		criouData = data.mkdir();
		Log.initLog();
		FileOps.loadProperties();
		FileOps.autenticationMode = HTTPSendReceive.NO_PROXY_AUTHENTICATION;
	}

	@After
	public void limpaData() throws Exception {
		Log.closeLog();
		if (criouData)
			apaga(data);
	}

	@Test
	public void taxasDescarregadasSaoLidasPelaAplicacao() throws Exception {
		File ficheiro = File.createTempFile("taxas", null);
		ficheiro.deleteOnExit();
		HTTPSendReceive.getSaveURLFile(new URL(base + "DownloadRateContentsFileEncoded"), ficheiro);

		FileOps.ficheiroTaxas = ficheiro.getPath();
		HashMap taxas = FileOps.reloadTaxas();
		// mais recente do que o ficheiro distribuído (1.0)
		assertTrue(FileOps.versaoTaxas > 1.0f);
		assertNotNull(taxas.get(new Integer(1)));
		assertEquals(8, OfflineApplication.getTaxasByDate().size());
	}

	@Test
	public void entidadesSemNissRecebemNissEEstabelecimentosDoServidor() throws Exception {
		ArrayList entidades = new ArrayList();
		entidades.add(entidadeAntiga("503000019", "Oficina Exemplo", new String[] {"111111110", "111111129"}));
		entidades.add(entidadeAntiga("503000035", "Sem Registo", new String[] {"333333330"}));
		OfflineApplication.setEntidades(entidades);

		// o pedido que MainRecuperarArquivo faz: os NIF das entidades recuperadas
		InputStream in = HTTPSendReceive.getSaveUpdateNissStructure(new URL(base + "DownloadOnlineNissStructure?nifs=503000019,503000035"));
		UpdateManager actualizador = new UpdateManager();
		assertTrue(actualizador.updateEntidades(in, "data"));
		assertFalse(actualizador.isAllSucessUpdate());

		ArrayList gravadas = FileOps.load(false);
		assertEquals(1, gravadas.size());
		Entidade ent = (Entidade) gravadas.get(0);
		assertEquals(new BigInteger("20000000019"), ent.getNissEE());
		assertEquals(new BigInteger("1"), ((Contribuinte) ent.getContribuintes().get(0)).getCodEstabelecimento());
		assertEquals(new BigInteger("2"), ((Contribuinte) ent.getContribuintes().get(1)).getCodEstabelecimento());
	}

	@Test
	public void servidorDesligadoDaErroNosDoisPedidos() throws Exception {
		HttpServer desligado = ServidorDri.start(0, new File("."));
		int porto = desligado.getAddress().getPort();
		desligado.stop(0);
		String url = "http://127.0.0.1:" + porto + ServidorDri.PREFIXO;
		try {
			HTTPSendReceive.getSaveURLFile(new URL(url + "DownloadRateContentsFileEncoded"), File.createTempFile("taxas", null));
			fail("taxas descarregadas sem servidor");
		} catch (IOException esperada) {
		}
		try {
			HTTPSendReceive.getSaveUpdateNissStructure(new URL(url + "DownloadOnlineNissStructure?nifs=503000019"));
			fail("lista de NISS descarregada sem servidor");
		} catch (IOException esperada) {
		}
	}

	//******************************************************************************************************
	/** Uma entidade de um arquivo antigo: sem NISS, estabelecimentos só com o número de contribuinte. */
	private static Entidade entidadeAntiga(String nif, String nome, String[] contribuintes) {
		Entidade ent = new Entidade();
		ent.setNif(new BigInteger(nif));
		ent.setNome(nome);
		for (int i = 0; i < contribuintes.length; i++)
			ent.getContribuintes().add(new Contribuinte(new BigInteger(contribuintes[i])));
		return ent;
	}

	private static void apaga(File f) {
		File[] filhos = f.listFiles();
		for (int i = 0; filhos != null && i < filhos.length; i++)
			apaga(filhos[i]);
		f.delete();
	}
}
