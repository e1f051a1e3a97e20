package stubs.servidor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Parte do SUBSTITUTO do servidor (ver ServidorDri): o serviço de actualização automática que o
 * dri.offline.update.DialogAutoUpdate consulta.
 *
 * Publica o que diz actualizacao/publicacao.properties da pasta de dados, lido a cada pedido: a versão
 * da aplicação, cujo jar é feito na hora com a pasta de classes indicada; as taxas são as da tabela
 * taxas.txt, as mesmas que DescarregaTaxas publica.
 * option=1 diz se o publicado é mais recente do que a versão, build e versão das taxas pedidas;
 * option=2 devolve o jar e option=3 o ficheiro de taxas; tudo no formato "<crc16>;<base64>".
 */
public class ActualizacaoAutomatica implements HttpHandler {

	private File dados;

	public ActualizacaoAutomatica(File dados) {
		this.dados = dados;
	}

	public void handle(HttpExchange troca) throws IOException {
		Properties pedido = ServidorDri.parametros(troca);
		Properties publicacao = new Properties();
		FileInputStream in = new FileInputStream(new File(dados, "actualizacao/publicacao.properties"));
		publicacao.load(in);
		in.close();

		String opcao = pedido.getProperty("option");
		if ("1".equals(opcao)) {
			String versaoAplicacao = publicacao.getProperty("versaoAplicacao");
			byte[] taxas = DescarregaTaxas.ficheiroTaxas(new File(dados, "taxas.txt"));
			float versaoTaxas = new ObjectInputStream(new ByteArrayInputStream(taxas)).readFloat();
			boolean haActualizacoes = maisRecente(versaoAplicacao, pedido.getProperty("version") + "." + pedido.getProperty("build"))
					|| versaoTaxas > Float.parseFloat(pedido.getProperty("taxasVersion"));

			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bout);
			out.writeBoolean(haActualizacoes);
			if (haActualizacoes) {
				out.writeUTF(versaoAplicacao);
				out.writeLong(jar(publicacao).length);
				out.writeUTF(String.valueOf(versaoTaxas));
				out.writeLong(taxas.length);
			}
			out.close();
			ServidorDri.respondeCodificado(troca, bout.toByteArray());
		} else if ("2".equals(opcao)) {
			ServidorDri.respondeCodificado(troca, jar(publicacao));
		} else if ("3".equals(opcao)) {
			ServidorDri.respondeCodificado(troca, DescarregaTaxas.ficheiroTaxas(new File(dados, "taxas.txt")));
		} else {
			ServidorDri.responde(troca, 400, "Opção desconhecida: " + opcao, "text/plain");
		}
	}

	//******************************************************************************************************
	/** Diz se a versão publicada (números separados por pontos, como 4.0.51) é mais recente do que a pedida. */
	private static boolean maisRecente(String publicada, String pedida) {
		StringTokenizer p = new StringTokenizer(publicada, ".");
		StringTokenizer q = new StringTokenizer(pedida, ".");
		while (p.hasMoreTokens()) {
			long a = Long.parseLong(p.nextToken());
			long b = q.hasMoreTokens() ? Long.parseLong(q.nextToken()) : 0;
			if (a != b)
				return a > b;
		}
		return false;
	}

	//******************************************************************************************************
	/** O jar da aplicação publicada, com os ficheiros da pasta classesAplicacao (relativa à pasta de dados). */
	private byte[] jar(Properties publicacao) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		JarOutputStream out = new JarOutputStream(bout);
		juntaPasta(out, new File(dados, publicacao.getProperty("classesAplicacao")), "");
		out.close();
		return bout.toByteArray();
	}

	//******************************************************************************************************
	private static void juntaPasta(JarOutputStream out, File pasta, String caminho) throws IOException {
		File[] ficheiros = pasta.listFiles();
		for (int i = 0; i < ficheiros.length; i++) {
			if (ficheiros[i].isDirectory()) {
				juntaPasta(out, ficheiros[i], caminho + ficheiros[i].getName() + "/");
			} else {
				out.putNextEntry(new JarEntry(caminho + ficheiros[i].getName()));
				out.write(Files.readAllBytes(ficheiros[i].toPath()));
				out.closeEntry();
			}
		}
	}
}
