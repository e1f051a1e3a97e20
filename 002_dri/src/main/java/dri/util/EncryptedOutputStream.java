package dri.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class EncryptedOutputStream {

	/**
	 * The algorithm, SALT and ITERACOES are shared by encryption and decryption. Changing any of
	 * them makes files written earlier unreadable.
	 */
	private static final String ALGORITMO = "PBEWithMD5AndDES";

	private static final byte[] SALT = { (byte) 0x44, (byte) 0x52, (byte) 0x49, (byte) 0x2D,
			(byte) 0x4F, (byte) 0x66, (byte) 0x66, (byte) 0x4C };

	private static final int ITERACOES = 20;

	/**
	 * Cifra baseada na password (PBEWithMD5AndDES, salt e número de iterações fixos).
	 * Uma password com caracteres fora do ASCII (ex: "ç") é recusada com InvalidKeySpecException.
	 * 
	 * @param password
	 * @param mode Cipher.ENCRYPT_MODE ou Cipher.DECRYPT_MODE
	 */
	public static Cipher buildCipher(String password, int mode) throws InvalidKeySpecException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITMO);
		SecretKey key = factory.generateSecret(new PBEKeySpec(password.toCharArray()));

		Cipher cipher = Cipher.getInstance(ALGORITMO);
		// Each call returns a newly initialised Cipher, so each stream gets its own and no cipher
		// state is shared between files.
		cipher.init(mode, key, new PBEParameterSpec(SALT, ITERACOES));
		return cipher;
	}
}
