/*
 * Uploads a data stream in a single HTTP POST whose body is a Java object stream. The body holds
 * the username, then a length-prefixed challenge of 32 random bytes that are compressed and then
 * encrypted with a cipher built from the password, then the bytes read from the caller's stream. A
 * GET to the matching index.jsp is sent first, and the server's response text is returned.
 */
package dri.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

import dri.offline.util.HTTPGetInputStream;
import dri.offline.util.HTTPPostOutputStream;

public class PostFile {

	public static String URL_ENVIAR_FICHEIRO_DEFAULT = "http://servidor.example/NASApp/dri/ReceiveFile";
	
	public static String sendFile(InputStream in, String username, String password, String url, boolean useProxy, String host, int port, boolean useAuth, String user, String passwd) throws IOException, InvalidKeySpecException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		//Pedido GET a index.jsp antes do envio
		String urlIndex = url.replace("ReceiveFile", "index.jsp");
		// The URL comes from replacing ReceiveFile in url; when url lacks that text the GET goes
		// to url itself, and the returned stream is discarded.
		new HTTPGetInputStream(new URL(urlIndex), useProxy, host, port, useAuth, user, passwd, true);
		// Abrir conexao post
		HTTPPostOutputStream pout = new HTTPPostOutputStream(url, useProxy, host, port, useAuth, user, passwd);
		// Stream de objectos escrito no corpo do post
		ObjectOutputStream objectOut = new ObjectOutputStream(pout);
		// Enviar parametros
		objectOut.writeUTF(username);
		byte[] randomBytes = new byte[32];
		SecureRandom random = new SecureRandom();

		random.nextBytes(randomBytes);

		ByteArrayOutputStream challange = new ByteArrayOutputStream();
		CipherOutputStream cipherOut = new CipherOutputStream(challange, EncryptedOutputStream.buildCipher(password, Cipher.ENCRYPT_MODE));
		// GZIPOutputStream wraps the cipher stream, so bytes are compressed before encryption;
		// closing zipOut finishes both and writes the final cipher block into challange.
		GZIPOutputStream zipOut = new GZIPOutputStream(cipherOut);
		zipOut.write(randomBytes);
		zipOut.close();

		// The length is written before the bytes so the reader knows how many belong to the
		// challenge.
		objectOut.writeInt(challange.size());
		objectOut.write(challange.toByteArray());
		challange = null;

		// Abrir inputstream para os dados a enviar
		ObjectInputStream objectIn = new ObjectInputStream(in);
		byte[] b = new byte[4096];

		// Enviar dados...
		int i = objectIn.read(b);
		while (i != -1) {
			objectOut.write(b, 0, i);
			i = objectIn.read(b);
		}

		objectIn.close();
		// Closing the object stream ends the body before the server response is read.
		objectOut.close();
		return pout.getPostResponse();
	}
}
