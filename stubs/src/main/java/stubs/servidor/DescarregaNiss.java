package stubs.servidor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import pt.valvibex.dri.common.util.types.SimpleEstablishmentModel;
import pt.valvibex.dri.common.util.types.UpdateNissStructure;

/**
 * Parte do SUBSTITUTO do servidor (ver ServidorDri): actualização da identificação das entidades.
 * Ao pedido "?nifs=nif1,nif2,..." responde, no formato "<crc16>;<base64>", com um ArrayList de
 * UpdateNissStructure (serializado por ObjectOutputStream, como UpdateManager o lê) das entidades
 * pedidas que constam do registo niss.txt da pasta de dados.
 */
public class DescarregaNiss implements HttpHandler {

	private File dados;

	public DescarregaNiss(File dados) {
		this.dados = dados;
	}

	public void handle(HttpExchange troca) throws IOException {
		ArrayList lista = procura(nifsPedidos(troca.getRequestURI().getQuery()), new File(dados, "niss.txt"));
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bout);
		out.writeObject(lista);
		out.close();
		ServidorDri.respondeCodificado(troca, bout.toByteArray());
	}

	//******************************************************************************************************
	/** Os NIF do parâmetro "nifs" (separados por vírgulas). */
	private static List nifsPedidos(String pedido) {
		String[] parametros = pedido == null ? new String[0] : pedido.split("&");
		for (int i = 0; i < parametros.length; i++) {
			if (parametros[i].startsWith("nifs="))
				return Arrays.asList(parametros[i].substring(5).split(","));
		}
		return new ArrayList();
	}

	//******************************************************************************************************
	/**
	 * Lê o registo (UTF-8; linhas vazias e começadas por '#' são ignoradas), uma entidade por linha:
	 * NIF;NISS;estabelecimentos, estes separados por vírgulas, cada um "número de contribuinte:código do
	 * estabelecimento". Devolve as entidades cujo NIF foi pedido.
	 */
	static ArrayList procura(List nifs, File registo) throws IOException {
		ArrayList lista = new ArrayList();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(registo), "UTF-8"));
		try {
			String linha;
			while ((linha = in.readLine()) != null) {
				linha = linha.trim();
				if (linha.length() == 0 || linha.startsWith("#"))
					continue;
				String[] c = linha.split(";", -1);
				if (!nifs.contains(c[0]))
					continue;
				ArrayList estabelecimentos = new ArrayList();
				String[] e = c[2].length() == 0 ? new String[0] : c[2].split(",");
				for (int i = 0; i < e.length; i++) {
					String[] par = e[i].split(":");
					estabelecimentos.add(new SimpleEstablishmentModel(Integer.parseInt(par[0].trim()), Short.parseShort(par[1].trim())));
				}
				lista.add(new UpdateNissStructure(Integer.parseInt(c[0]), Long.parseLong(c[1]), estabelecimentos));
			}
		} finally {
			in.close();
		}
		return lista;
	}
}
