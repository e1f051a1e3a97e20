package stubs.servidor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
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
		String nifs = ServidorDri.parametros(troca).getProperty("nifs");
		ArrayList lista = procura(nifs == null ? new ArrayList() : Arrays.asList(nifs.split(",")), new File(dados, "niss.txt"));
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bout);
		out.writeObject(lista);
		out.close();
		ServidorDri.respondeCodificado(troca, bout.toByteArray());
	}

	//******************************************************************************************************
	/**
	 * Lê o registo (UTF-8; linhas vazias e começadas por '#' são ignoradas), uma entidade por linha:
	 * NIF;NISS;estabelecimentos, estes separados por vírgulas, cada um "número de contribuinte:código do
	 * estabelecimento". Devolve as entidades cujo NIF foi pedido.
	 */
	static ArrayList procura(List nifs, File registo) throws IOException {
		ArrayList lista = new ArrayList();
		ArrayList linhas = ServidorDri.linhas(registo);
		for (int l = 0; l < linhas.size(); l++) {
			String[] c = ((String) linhas.get(l)).split(";", -1);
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
		return lista;
	}
}
