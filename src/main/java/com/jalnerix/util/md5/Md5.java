package com.jalnerix.util.md5;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（32 位小写十六进制）
 */
public final class Md5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private Md5() {}

	/** 字符串（UTF-8 字节）的 MD5 */
	public static String md5(String s) {
		MessageDigest md = newDigest();
		md.update(s.getBytes(StandardCharsets.UTF_8));
		return toHex(md.digest());
	}

	/** 读取流中全部字节并计算 MD5（不关闭流） */
	public static String getFileMD5(InputStream in) throws IOException {
		MessageDigest md = newDigest();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			md.update(buf, 0, n);
		}
		return toHex(md.digest());
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("MD5 不可用", e);
		}
	}

	private static String toHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(out);
	}
}
