/*
 * Checks that AESUtil.encrypt gives Base64 text that does not show the plain JSON, and that
 * decrypt with the same password returns it unchanged. Decrypting with another password must throw
 * a GeneralSecurityException rather than return garbage.
 */
package com.jalnerix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.GeneralSecurityException;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class AESUtilTest {

	private static final String USER_INFO = "{\"user_id\":\"u001\",\"user_name\":\"张三\"}";

	@Test
	void encryptThenDecryptGivesTheText() throws Exception {
		String cipher = AESUtil.encrypt(USER_INFO, "secret-pwd");

		assertFalse(cipher.contains("u001"));
		// decode throws IllegalArgumentException on anything that is not valid Base64, so this
		// call is itself the check.
		Base64.getDecoder().decode(cipher); // plain Base64 text
		assertEquals(USER_INFO, AESUtil.decrypt(cipher, "secret-pwd"));
	}

	@Test
	void wrongPasswordFails() throws Exception {
		String cipher = AESUtil.encrypt(USER_INFO, "secret-pwd");

		assertThrows(GeneralSecurityException.class, () -> AESUtil.decrypt(cipher, "other-pwd"));
	}
}
