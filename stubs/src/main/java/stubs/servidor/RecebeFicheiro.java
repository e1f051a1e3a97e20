package stubs.servidor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import dri.businessLogic.Constants;
import dri.util.EncryptedOutputStream;
import dri.util.ZipCipher;

/**
 * Parte do SUBSTITUTO do servidor (ver ServidorDri): a recepção de ficheiros (POST .../ReceiveFile)
 * para onde o dri.util.PostFile envia as declarações.
 * <p>
 * O corpo é o ObjectOutputStream do PostFile: writeUTF(utilizador), writeInt(n), n bytes do desafio
 * (32 bytes aleatórios comprimidos com GZIP e cifrados com a palavra-chave) e depois os dados do
 * ficheiro cifrado (formato ZipCipher). Os utilizadores e as suas palavras-chave estão em
 * utilizadores.properties na pasta de dados (código=palavra-chave). Um ficheiro aceite fica em
 * recebidos/ com o número de recepção: N.cif (o ficheiro tal como chegou) e N.txt (o texto decifrado).
 * <p>
 * Responde em text/plain "código texto", com os códigos de MainValidarEnviarFicheiro.codigos_retorno:
 * 111012 recebido, 111001 utilizador desconhecido, 111002 palavra-chave errada, 111003 ficheiro ilegível.
 */
public class RecebeFicheiro implements HttpHandler {

	/** Chave do ZipCipher usada pela aplicação (Export, VerificadorDeclaracao). */
	private static final String CHAVE = "Seguinte";

	private File dados;

	public RecebeFicheiro(File dados) {
		this.dados = dados;
	}

	public synchronized void handle(HttpExchange troca) throws IOException {
		String utilizador;
		byte[] desafio;
		ByteArrayOutputStream ficheiro = new ByteArrayOutputStream();
		try {
			ObjectInputStream in = new ObjectInputStream(troca.getRequestBody());
			utilizador = in.readUTF();
			desafio = new byte[in.readInt()];
			in.readFully(desafio);
			// os dados do ficheiro voltam a ser embrulhados num ObjectOutputStream, como o ZipCipher os lê
			ObjectOutputStream out = new ObjectOutputStream(ficheiro);
			byte[] b = new byte[4096];
			for (int i = in.read(b); i != -1; i = in.read(b))
				out.write(b, 0, i);
			out.close();
		} catch (IOException e) {
			ServidorDri.responde(troca, 200, "111003 Pedido ilegível: " + e.getMessage(), "text/plain");
			return;
		}

		Properties utilizadores = new Properties();
		InputStream pin = new FileInputStream(new File(dados, "utilizadores.properties"));
		utilizadores.load(pin);
		pin.close();
		String password = utilizadores.getProperty(utilizador);
		if (password == null) {
			ServidorDri.responde(troca, 200, "111001 Utilizador desconhecido: " + utilizador, "text/plain");
			return;
		}
		if (!desafioValido(desafio, password)) {
			ServidorDri.responde(troca, 200, "111002 Palavra-chave errada para o utilizador " + utilizador, "text/plain");
			return;
		}

		ByteArrayOutputStream texto = new ByteArrayOutputStream();
		String nome = "";
		int codigo;
		try {
			new ZipCipher(CHAVE).decryptUnzipToStream(new ByteArrayInputStream(ficheiro.toByteArray()), texto);
			ObjectInputStream cabecalho = new ObjectInputStream(new ByteArrayInputStream(ficheiro.toByteArray()));
			codigo = cabecalho.readInt();
			cabecalho.readFloat();
			cabecalho.readUTF();
			cabecalho.readFloat();
			if (cabecalho.readBoolean())
				nome = new File(cabecalho.readUTF()).getName();
		} catch (Exception e) {
			ServidorDri.responde(troca, 200, "111003 Ficheiro ilegível: " + e.getMessage(), "text/plain");
			return;
		}

		File recebidos = new File(dados, "recebidos");
		recebidos.mkdirs();
		int numero = 1;
		while (new File(recebidos, numero + ".cif").exists())
			numero++;
		FileOutputStream fout = new FileOutputStream(new File(recebidos, numero + ".cif"));
		ficheiro.writeTo(fout);
		fout.close();
		fout = new FileOutputStream(new File(recebidos, numero + ".txt"));
		texto.writeTo(fout);
		fout.close();

		int linhas = 0;
		byte[] t = texto.toByteArray();
		for (int i = 0; i < t.length; i++)
			if (t[i] == '\n')
				linhas++;
		ServidorDri.responde(troca, 200, "111012 Ficheiro " + nome + " recebido com o número de recepção " + numero
				+ " (" + (codigo == Constants.MAGIC_NUMBER_PTE ? "escudos" : "euros") + ", " + linhas + " registos, utilizador "
				+ utilizador + ")", "text/plain");
	}

	/**
	 * O desafio só se decifra e descomprime com a palavra-chave com que foi cifrado: com outra falha o
	 * padding ou o formato GZIP.
	 */
	private static boolean desafioValido(byte[] desafio, String password) {
		try {
			byte[] zip = EncryptedOutputStream.buildCipher(password, Cipher.DECRYPT_MODE).doFinal(desafio);
			InputStream zin = new GZIPInputStream(new ByteArrayInputStream(zip));
			int lidos = 0;
			while (zin.read() != -1)
				lidos++;
			return lidos == 32;
		} catch (Exception e) {
			return false;
		}
	}
}
