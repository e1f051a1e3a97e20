package stubs.servidor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Properties;
import java.util.StringTokenizer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import dri.offline.util.CRC16;

/**
 * SUBSTITUTO do servidor da Segurança Social com que a aplicação fala (recepção de ficheiros,
 * taxas, actualização de NISS e actualização automática). Não é o servidor verdadeiro: é um
 * pequeno servidor HTTP local, só para correr e testar a aplicação nesta máquina.
 *
 * Uso: ServidorDri porto [pasta de dados]   (pasta por omissão: stubs/dados)
 * Os URLs ficam em http://127.0.0.1:porto/NASApp/dri/...
 */
public class ServidorDri {

	public static final String PREFIXO = "/NASApp/dri/";

	//******************************************************************************************************
	public static HttpServer start(int porto, File dados) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porto), 0);
		servidor.createContext(PREFIXO + "index.jsp", new HttpHandler() {
			public void handle(HttpExchange troca) throws IOException {
				responde(troca, 200, "<html><body>DRI - servidor local</body></html>", "text/html");
			}
		});
		servidor.createContext(PREFIXO + "ReceiveFile", new RecebeFicheiro(dados));
		servidor.createContext(PREFIXO + "DownloadRateContentsFileEncoded", new DescarregaTaxas(dados));
		servidor.createContext(PREFIXO + "DownloadOnlineNissStructure", new DescarregaNiss(dados));
		servidor.createContext(PREFIXO + "DriAutoUpdate", new ActualizacaoAutomatica(dados));
		servidor.start();
		return servidor;
	}

	//******************************************************************************************************
	public static void main(String[] args) throws IOException {
		int porto = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File dados = new File(args.length > 1 ? args[1] : "stubs/dados");
		HttpServer servidor = start(porto, dados);
		System.out.println("Servidor local em http://127.0.0.1:" + servidor.getAddress().getPort() + PREFIXO);
	}

	//******************************************************************************************************
	/** Parâmetros "a=1&b=2" da consulta do pedido. */
	static Properties parametros(HttpExchange troca) throws IOException {
		String consulta = troca.getRequestURI().getRawQuery();
		Properties p = new Properties();
		StringTokenizer st = new StringTokenizer(consulta == null ? "" : consulta, "&");
		while (st.hasMoreTokens()) {
			String par = st.nextToken();
			int i = par.indexOf('=');
			if (i > 0)
				p.setProperty(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), "UTF-8"));
		}
		return p;
	}

	//******************************************************************************************************
	/** Linhas de uma tabela em texto (UTF-8), sem espaços nas pontas; as vazias e as começadas por '#' ficam de fora. */
	static ArrayList linhas(File tabela) throws IOException {
		ArrayList linhas = new ArrayList();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(tabela), "UTF-8"));
		try {
			for (String linha = in.readLine(); linha != null; linha = in.readLine()) {
				linha = linha.trim();
				if (linha.length() > 0 && !linha.startsWith("#"))
					linhas.add(linha);
			}
		} finally {
			in.close();
		}
		return linhas;
	}

	//******************************************************************************************************
	/** Responde com o texto dado. */
	public static void responde(HttpExchange troca, int codigo, String texto, String tipo) throws IOException {
		responde(troca, codigo, texto.getBytes("ISO-8859-1"), tipo + "; charset=ISO-8859-1");
	}

	//******************************************************************************************************
	/** Responde no formato "<crc16>;<base64>" que HTTPGetInputStream lê. */
	public static void respondeCodificado(HttpExchange troca, byte[] conteudo) throws IOException {
		byte[] base64 = Base64.getEncoder().encode(conteudo);
		CRC16 crc = new CRC16();
		for (int i = 0; i < base64.length; i++)
			crc.update(base64[i]);
		responde(troca, 200, crc.value + ";" + new String(base64, "ISO-8859-1"), "text/plain");
	}

	//******************************************************************************************************
	private static void responde(HttpExchange troca, int codigo, byte[] corpo, String tipo) throws IOException {
		troca.getResponseHeaders().set("Content-Type", tipo);
		troca.sendResponseHeaders(codigo, corpo.length);
		OutputStream out = troca.getResponseBody();
		out.write(corpo);
		out.close();
	}
}
