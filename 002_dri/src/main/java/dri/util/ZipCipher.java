package dri.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 * Ficheiros cifrados (_CIF.EUR / _CIF.PTE). Todo o ficheiro é um único ObjectOutputStream só com
 * dados primitivos, para poder ser lido e copiado por um ObjectInputStream (PostFile):
 * <pre>
 * writeInt(código) writeFloat(versão) writeUTF(build) writeFloat(versão das taxas)
 * writeBoolean(writeName)      [writeUTF(nome do ficheiro)]
 * writeBoolean(isSubstitution) [writeLong(data de envio em ms) writeInt(número sequencial)]
 * bytes do texto comprimido (GZIP) e depois cifrado com EncryptedOutputStream.buildCipher(chave)
 * </pre>
 */
public class ZipCipher {

	private String key;

	public ZipCipher(String key) {
		this.key = key;
	}

	/**
	 * Escreve o cabeçalho em out e devolve o stream onde se escreve o texto, que é comprimido e
	 * cifrado para out. Fechar o stream devolvido fecha out.
	 */
	public OutputStream zipEncryptToStream(OutputStream out, int code, float version, String build, float ratesVersion,
			String fileName, boolean writeName, boolean isSubstitution, Date sendDate, int seq)
			throws IOException, GeneralSecurityException {
		// The cipher is built before anything is written. A key or algorithm error therefore
		// throws while out is still empty.
		Cipher cipher = EncryptedOutputStream.buildCipher(key, Cipher.ENCRYPT_MODE);

		// The ObjectOutputStream constructor writes its own stream header at once, and the
		// ObjectInputStream on the reading side expects it there.
		ObjectOutputStream oOut = new ObjectOutputStream(out);
		oOut.writeInt(code);
		oOut.writeFloat(version);
		oOut.writeUTF(build);
		oOut.writeFloat(ratesVersion);
		oOut.writeBoolean(writeName);
		if (writeName)
			oOut.writeUTF(fileName);
		oOut.writeBoolean(isSubstitution);
		if (isSubstitution) {
			oOut.writeLong(sendDate.getTime());
			oOut.writeInt(seq);
		}

		// Text is compressed first and then encrypted, so GZIP must be the outer stream. Only
		// closing it writes the last GZIP bytes and the final padded cipher block, and flushes
		// oOut.
		return new GZIPOutputStream(new CipherOutputStream(oOut, cipher));
	}

	/**
	 * Lê o cabeçalho e escreve em out o texto original. Não fecha nenhum dos streams.
	 */
	public void decryptUnzipToStream(InputStream in, OutputStream out) throws IOException, GeneralSecurityException {
		Cipher cipher = EncryptedOutputStream.buildCipher(key, Cipher.DECRYPT_MODE);

		ObjectInputStream oIn = new ObjectInputStream(in);
		// Header fields are read in the order they were written and then discarded. The two
		// booleans decide whether the optional fields follow, so both sides must keep the same
		// layout.
		oIn.readInt();
		oIn.readFloat();
		oIn.readUTF();
		oIn.readFloat();
		if (oIn.readBoolean())
			oIn.readUTF();
		if (oIn.readBoolean()) {
			oIn.readLong();
			oIn.readInt();
		}

		// The encrypted data is read through oIn, not in, because oIn may already have buffered
		// bytes past the header.
		InputStream zIn = new GZIPInputStream(new CipherInputStream(oIn, cipher));
		byte[] b = new byte[4096];
		// Bytes are copied in 4096-byte blocks until read returns -1. out is neither flushed nor
		// closed here.
		int size = zIn.read(b);
		while (size != -1) {
			out.write(b, 0, size);
			size = zIn.read(b);
		}
	}
}
