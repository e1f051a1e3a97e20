package stubs.servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import dri.offline.update.DialogAutoUpdate;
import dri.offline.util.HTTPSendReceive;
import pt.valvibex.dri.models.TaxModel;

/**
 * O serviço de actualização automática do servidor substituto, pedido como o DialogAutoUpdate o pede
 * (HTTPSendReceive, através do substituto do Internet Explorer).
 */
public class ActualizacaoAutomaticaTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private HttpServer servidor;
	private String url;

	@Before
	public void publica() throws IOException {
		File dados = pasta.newFolder("dados");
		escreve(new File(dados, "actualizacao/publicacao.properties"),
				"versaoAplicacao=4.0.51\nclassesAplicacao=classes\n");
		escreve(new File(dados, "taxas.txt"), "1.1\n2012-01-01\n1;34.75;Regime geral;1900-01-01;;S\n");
		escreve(new File(dados, "classes/dri/A.class"), "classe");
		servidor = ServidorDri.start(0, dados);
		url = "http://127.0.0.1:" + servidor.getAddress().getPort() + ServidorDri.PREFIXO + "DriAutoUpdate";
	}

	@After
	public void desliga() {
		servidor.stop(0);
	}

	@Test
	public void procuraEDescarregaAsTaxasMaisRecentes() throws Exception {
		assertTrue(procura("4.0", 51, "1.0"));
		assertEquals("4.0.51", HTTPSendReceive.appVersion);
		assertEquals("1.1", HTTPSendReceive.taxasVersion);

		File taxas = pasta.newFile();
		HTTPSendReceive.getSaveURLFile(new URL(url + DialogAutoUpdate.REQUEST_OPTION + DialogAutoUpdate.OPTION_GET_UPDATE_TAXAS), taxas);
		assertEquals(HTTPSendReceive.taxasBytes, taxas.length());
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(taxas));
		assertEquals(1.1F, in.readFloat(), 0);
		in.readLong();
		TaxModel taxa = (TaxModel) ((ArrayList) in.readObject()).get(0);
		in.close();
		assertEquals(34.75F, taxa.getValue(), 0);

		File jar = pasta.newFile();
		HTTPSendReceive.getSaveURLFile(new URL(url + DialogAutoUpdate.REQUEST_OPTION + DialogAutoUpdate.OPTION_GET_UPDATE_JAR), jar);
		assertEquals(HTTPSendReceive.jarBytes, jar.length());
		ZipInputStream zip = new ZipInputStream(new FileInputStream(jar));
		assertEquals("dri/A.class", zip.getNextEntry().getName());
		zip.close();
	}

	/** O pedido de DialogAutoUpdate.searchForUpdates. */
	private boolean procura(String versao, long build, String versaoTaxas) throws IOException {
		return HTTPSendReceive.getURLBytes(new URL(url + DialogAutoUpdate.REQUEST_OPTION + DialogAutoUpdate.OPTION_CHECK_UPDATE
				+ DialogAutoUpdate.OPTION_VERSION + versao + DialogAutoUpdate.OPTION_BUILD + build
				+ DialogAutoUpdate.OPTION_TAXAS_VERSION + versaoTaxas));
	}

	private static void escreve(File ficheiro, String texto) throws IOException {
		ficheiro.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(ficheiro);
		out.write(texto.getBytes("UTF-8"));
		out.close();
	}
}
