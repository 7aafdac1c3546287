package com.jalnerix.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the user-info exchange (key from the {@code aesPassword} setting). The 128-bit key is
 * the first 16 bytes of SHA-256 of the UTF-8 password; AES/ECB/PKCS5Padding; the ciphertext is
 * standard Base64 text and the plain text UTF-8. The counterpart system must use the same
 * parameters.
 */
public final class AESUtil {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private AESUtil() {}

	/** Encrypts {@code content} and returns it as Base64 text. */
	public static String encrypt(String content, String password) throws Exception {
		requireArgs(content, password);
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE, password);
		// PKCS5 padding always adds 1 to 16 bytes. For example, 16 bytes of UTF-8 text become 32
		// cipher bytes, which is 44 Base64 characters.
		return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Decrypts Base64 text made by {@link #encrypt}. Line breaks and spaces in the text are
	 * ignored. A wrong password normally fails with a {@link GeneralSecurityException}
	 * (bad padding).
	 */
	public static String decrypt(String content, String password) throws Exception {
		requireArgs(content, password);
		// Unlike the basic Base64 decoder, the MIME decoder skips characters outside the Base64
		// alphabet, so wrapped text decodes.
		byte[] data = Base64.getMimeDecoder().decode(content.trim());
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, password);
		return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String password) throws GeneralSecurityException {
		// The 32-byte SHA-256 digest is cut to its first 16 bytes, which gives an AES-128 key. The
		// same password always yields the same key.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
		// A new Cipher is made on each call because Cipher instances are stateful and not
		// thread-safe.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
		return cipher;
	}

	private static void requireArgs(String content, String password) {
		if (content == null) {
			throw new IllegalArgumentException("content is null");
		}
		// The password is checked before any key is derived, so a missing setting fails with a
		// clear message.
		if (password == null || password.isEmpty()) {
			throw new IllegalArgumentException("The AES password is empty (setting aesPassword)");
		}
	}
}
