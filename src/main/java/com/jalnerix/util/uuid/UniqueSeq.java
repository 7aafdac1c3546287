package com.jalnerix.util.uuid;

import java.security.SecureRandom;

/**
 * 唯一编号生成
 */
public final class UniqueSeq {

	private static final char[] ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final int SHORT_LEN = 16;
	private static final SecureRandom RANDOM = new SecureRandom();

	private UniqueSeq() {}

	/**
	 * 短编号：16 位随机 [0-9a-z]（约 82 位随机量）。
	 * 可直接用于表名、索引名和 node_seq（不含 '.'、'-'）。
	 */
	public static String shortUUID() {
		char[] buf = new char[SHORT_LEN];
		for (int i = 0; i < SHORT_LEN; i++) {
			buf[i] = ALPHABET[RANDOM.nextInt(ALPHABET.length)];
		}
		return new String(buf);
	}

	/** 完整 UUID：32 位小写十六进制，不含连字符 */
	public static String UUID() {
		return java.util.UUID.randomUUID().toString().replace("-", "");
	}
}
