/*
 * Decrypts Base64-encoded DES or DESede ciphertext back into a string, using a text key of at
 * least 24 characters. The constructor turns the key's UTF-8 bytes into a key spec and gets a key
 * factory and cipher for the chosen scheme, wrapping checked crypto errors in CryptoException.
 * Each decrypt call then builds the secret key, sets the cipher to decrypt, decodes the Base64
 * input and runs the cipher once.
 */
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

public final class DesStringDecrypter {
	private KeySpec keySpec;
	private SecretKeyFactory keyFactory;
	private Cipher cipher;

	public DesStringDecrypter(String scheme, String encryptionKey) throws CryptoException {
		if (encryptionKey == null) {
			throw new IllegalArgumentException("encryption key was null");
		}
		// The length test uses the trimmed key, but the untrimmed UTF-8 bytes become the key spec.
		// DESede reads the first 24 bytes and DES reads the first 8.
		if (encryptionKey.trim().length() < 24) {
			throw new IllegalArgumentException("encryption key was less than 24 characters");
		}
		try {
			byte[] keyAsBytes = encryptionKey.getBytes("UTF8");
			if (scheme.equals("DESede")) {
				this.keySpec = new DESedeKeySpec(keyAsBytes);
			}
			else if (scheme.equals("DES")) {
				this.keySpec = new DESKeySpec(keyAsBytes);
			}
			else {
				throw new IllegalArgumentException("Encryption scheme not supported: " + scheme);
			}
			this.keyFactory = SecretKeyFactory.getInstance(scheme);
			this.cipher = Cipher.getInstance(scheme);
		}
		catch (InvalidKeyException e) {
			throw new CryptoException(e);
		}
		catch (UnsupportedEncodingException e) {
			throw new CryptoException(e);
		}
		catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e);
		}
		catch (NoSuchPaddingException e) {
			throw new CryptoException(e);
		}
	}

	public final String decrypt(String encrypted) throws CryptoException {
		if (encrypted == null || encrypted.trim().length() <= 0) {
			throw new IllegalArgumentException("encrypted string was null or empty");
		}
		try {
			SecretKey key = this.keyFactory.generateSecret(this.keySpec);
			// Initialising here resets the shared cipher, so each call starts a fresh decryption.
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] decode = new Base64Decoder().decode(encrypted);
			byte[] decrypted = this.cipher.doFinal(decode);
			return bytesToString(decrypted);
		}
		catch (Exception e) {
			throw new CryptoException(e);
		}
	}

	private static String bytesToString(byte[] b) {
		StringBuffer dest = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Each byte becomes one char by a plain cast, so byte 65 gives 'A'.
			dest.append((char) b[i]);
		}
		return dest.toString();
	}
}
