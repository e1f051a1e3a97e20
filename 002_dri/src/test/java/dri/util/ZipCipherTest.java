/*
 * Round-trips text through ZipCipher's encrypting writer and decrypting reader, and checks the
 * header fields written before the payload. The main test copies the bytes through a fresh
 * ObjectInputStream and ObjectOutputStream pair. It then reads the header fields back in order and
 * expects the payload to decrypt unchanged. A second test expects buildCipher to reject a password
 * containing ç.
 */
package dri.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import javax.crypto.Cipher;

import org.junit.Test;

public class ZipCipherTest {

	private static final String TEXTO = "R0 cabeçalho\nR1 linha 1\nR2 linha 2\n";

	private static byte[] cifra(boolean writeName, boolean isSubstitution) throws Exception {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// These arguments are read back at 491–499 in this order: int, float, UTF string, float,
		// then the writeName flag, the file name, the substitution flag, the date and the final
		// int.
		OutputStream out = new ZipCipher("Seguinte").zipEncryptToStream(file, 6001, 4.0F, "51", 2.5F, "SegSoc.txt",
				writeName, isSubstitution, new Date(1234567890000L), 7);
		// Each copy is 36 UTF-8 bytes (ç takes two), so the payload is 7200 bytes.
		for (int i = 0; i < 200; i++)
			out.write(TEXTO.getBytes("UTF-8"));
		out.close();
		return file.toByteArray();
	}

	private static String decifra(byte[] file) throws Exception {
		ByteArrayOutputStream texto = new ByteArrayOutputStream();
		new ZipCipher("Seguinte").decryptUnzipToStream(new ByteArrayInputStream(file), texto);
		return texto.toString("UTF-8");
	}

	@Test
	public void ficheiroEnviadoPeloPostFileDecifraNoServidor() throws Exception {
		// O PostFile copia os dados lidos por um ObjectInputStream; o servidor volta a
		// embrulhá-los num ObjectOutputStream novo.
		ObjectInputStream lido = new ObjectInputStream(new ByteArrayInputStream(cifra(true, true)));
		ByteArrayOutputStream recebido = new ByteArrayOutputStream();
		ObjectOutputStream servidor = new ObjectOutputStream(recebido);
		byte[] b = new byte[4096];
		// read returns only the data, not the object-stream header, so the new ObjectOutputStream
		// supplies its own, and the fields must still parse afterwards.
		for (int i = lido.read(b); i != -1; i = lido.read(b))
			servidor.write(b, 0, i);
		servidor.close();

		ObjectInputStream cabecalho = new ObjectInputStream(new ByteArrayInputStream(recebido.toByteArray()));
		assertEquals(6001, cabecalho.readInt());
		assertEquals(4.0F, cabecalho.readFloat(), 0);
		assertEquals("51", cabecalho.readUTF());
		assertEquals(2.5F, cabecalho.readFloat(), 0);
		assertEquals(true, cabecalho.readBoolean());
		assertEquals("SegSoc.txt", cabecalho.readUTF());
		assertEquals(true, cabecalho.readBoolean());
		// The Date travels as its millisecond value.
		assertEquals(1234567890000L, cabecalho.readLong());
		assertEquals(7, cabecalho.readInt());

		StringBuffer esperado = new StringBuffer();
		for (int i = 0; i < 200; i++)
			esperado.append(TEXTO);
		// The re-wrapped stream must decrypt to exactly 200 concatenated copies of TEXTO.
		assertEquals(esperado.toString(), decifra(recebido.toByteArray()));
		// sem nome nem substituição o cabeçalho lê-se da mesma forma
		assertEquals(esperado.toString(), decifra(cifra(false, false)));
		// ISO-8859-1 maps each byte to one char, so finding "R1 linha" would mean plain text sits
		// in the output.
		assertFalse(new String(cifra(false, false), "ISO-8859-1").contains("R1 linha"));
	}

	@Test(expected = InvalidKeySpecException.class)
	public void passwordComCaracteresEspeciaisRecusada() throws Exception {
		// The password contains ç, and buildCipher is expected to throw InvalidKeySpecException
		// instead of returning a cipher.
		EncryptedOutputStream.buildCipher("utilizaçao", Cipher.ENCRYPT_MODE);
	}
}
