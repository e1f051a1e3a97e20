package stubs.servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import dri.businessLogic.VerificadorDeclaracao;
import dri.util.PostFile;

public class RecebeFicheiroTest {

	private File pasta;

	private HttpServer servidor;

	@Before
	public void arranca() throws Exception {
		pasta = Files.createTempDirectory("servidor").toFile();
		FileOutputStream out = new FileOutputStream(new File(pasta, "utilizadores.properties"));
		out.write("11111111111=segredo\n".getBytes("ISO-8859-1"));
		out.close();
		servidor = ServidorDri.start(0, pasta);
	}

	@After
	public void desliga() {
		servidor.stop(0);
		apaga(pasta);
	}

	private static void apaga(File f) {
		File[] filhos = f.listFiles();
		for (int i = 0; filhos != null && i < filhos.length; i++)
			apaga(filhos[i]);
		f.delete();
	}

	private String envia(File cifrado, String utilizador, String password) throws Exception {
		return PostFile.sendFile(new FileInputStream(cifrado), utilizador, password, "http://127.0.0.1:"
				+ servidor.getAddress().getPort() + ServidorDri.PREFIXO + "ReceiveFile", false, "", 0, false, "", "");
	}

	@Test
	public void envioAceiteERecusadoComPalavraChaveErrada() throws Exception {
		// ficheiro cifrado como o ajudante o gera antes do envio (modo "validar e enviar")
		File texto = new File(pasta, "decl.txt");
		String registos = "R0 cabeçalho\nR1 folha\nR2 linha\n";
		Files.write(texto.toPath(), registos.getBytes("ISO-8859-1"));
		new VerificadorDeclaracao().exportFile(texto.getPath(), pasta + "/envio", true, true, true, false, null, 0);
		File cifrado = new File(pasta, "envio_CIF.EUR");

		String resposta = envia(cifrado, "11111111111", "segredo");
		assertTrue(resposta, resposta.startsWith("111012 Ficheiro decl.txt recebido com o número de recepção 1 "));
		assertEquals(registos, new String(Files.readAllBytes(new File(pasta, "recebidos/1.txt").toPath()), "ISO-8859-1"));
		assertTrue(Arrays.equals(Files.readAllBytes(cifrado.toPath()),
				Files.readAllBytes(new File(pasta, "recebidos/1.cif").toPath())));

		assertEquals("111002 Palavra-chave errada para o utilizador 11111111111", envia(cifrado, "11111111111", "Segredo"));
		assertEquals("111001 Utilizador desconhecido: 22222222222", envia(cifrado, "22222222222", "segredo"));
		// as recusas não guardam nada
		assertEquals(2, new File(pasta, "recebidos").list().length);
	}
}
