package stubs.servidor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import pt.valvibex.dri.models.TaxModel;

/**
 * Parte do SUBSTITUTO do servidor (ver ServidorDri): publica o ficheiro de taxas.
 * Lê a tabela de taxas em texto taxas.txt da pasta de dados e responde, no formato
 * "<crc16>;<base64>", com um ficheiro de taxas tal como FileOps.reloadTaxas o lê: a versão (float),
 * a data (long) e a lista (ArrayList) de TaxModel.
 */
public class DescarregaTaxas implements HttpHandler {

	private File dados;

	public DescarregaTaxas(File dados) {
		this.dados = dados;
	}

	public void handle(HttpExchange troca) throws IOException {
		ServidorDri.respondeCodificado(troca, ficheiroTaxas(new File(dados, "taxas.txt")));
	}

	//******************************************************************************************************
	/**
	 * Constrói o ficheiro de taxas a partir da tabela em texto (UTF-8). Linhas vazias e começadas
	 * por '#' são ignoradas; a primeira linha é a versão, a segunda a data (aaaa-mm-dd) e cada uma
	 * das seguintes uma taxa: código;valor;descrição;início;fim;tem dias (fim vazio: taxa em vigor).
	 */
	static byte[] ficheiroTaxas(File tabela) throws IOException {
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
		float versao = 0;
		long data = 0;
		ArrayList taxas = new ArrayList();
		ArrayList linhas = ServidorDri.linhas(tabela);
		try {
			for (int n = 0; n < linhas.size(); n++) {
				String linha = (String) linhas.get(n);
				if (n == 0)
					versao = Float.parseFloat(linha);
				else if (n == 1)
					data = formato.parse(linha).getTime();
				else {
					String[] c = linha.split(";", -1);
					taxas.add(new TaxModel(Integer.parseInt(c[0]), Float.parseFloat(c[1]), c[2], formato.parse(c[3]),
							c[4].length() == 0 ? null : formato.parse(c[4]), c[5]));
				}
			}
		} catch (ParseException ex) {
			throw new IOException("Data inválida em " + tabela + ": " + ex.getMessage());
		}

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bout);
		out.writeFloat(versao);
		out.writeLong(data);
		out.writeObject(taxas);
		out.close();
		return bout.toByteArray();
	}
}
