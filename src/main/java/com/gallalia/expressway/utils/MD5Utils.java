/*
 * Computes lowercase hexadecimal MD5 digests of strings, byte arrays and files. All inputs go
 * through one MessageDigest created in the static initializer. The hashing methods are
 * synchronized because they share that digest and digest() resets it after each result. If MD5
 * were unavailable, digest would stay null.
 */
package com.gallalia.expressway.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5Utils ，可生成String 或 File的md5校验值
 *
 */
public class MD5Utils {

	/**
	 * Lowercase digits, so every result is 32 lowercase hex characters for the 16-byte MD5 digest.
	 */
	protected static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	/**
	 * MessageDigest
	 */
	protected static MessageDigest digest = null;

	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			System.err.println(MD5Utils.class.getName()
					+ "初始化失败，MessageDigest不支持MD5Util。");
			e.printStackTrace();
		}
	}

	/**
	 * 获取String的md5校验值
	 * 
	 * @param s
	 * @return
	 */
	public static String md5(String s) {
		// Hashes the string's bytes in the platform default charset.
		return md5(s.getBytes());
	}

	/**
	 * 校验String的md5值是否与给定值一致
	 * 
	 * @param s
	 * @param md5Str
	 * @return
	 */
	public static boolean verify(String s, String md5Str) {
		// Uses exact string equality against lowercase hex, so an uppercase expected value does
		// not match.
		return (md5(s).equals(md5Str));
	}

	/**
	 * 获取文件的MD5校验值
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static synchronized String md5File(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int length = -1;
		// Feeds the file in 1024-byte chunks, and digest() at the end both finishes the hash and
		// resets the shared digest.
		while ((length = is.read(buffer)) > 0) {
			digest.update(buffer, 0, length);
		}
		is.close();
		return toHex(digest.digest());
	}

	/**
	 * JDK md5摘要算法
	 * 
	 * @param btInput
	 * @return
	 */
	public static synchronized String md5(byte[] btInput) {
		digest.update(btInput);
		return toHex(digest.digest());
	}

	private static String toHex(byte bytes[]) {
		return toHexRange(bytes, 0, bytes.length);
	}

	private static String toHexRange(byte bytes[], int offset, int length) {
		StringBuffer builder = new StringBuffer(length * 2);
		int end = offset + length;
		for (int i = offset; i < end; i++) {
			appendHexByte(bytes[i], builder);
		}
		return builder.toString();
	}

	private static void appendHexByte(byte value, StringBuffer builder) {
		// Masking first avoids sign extension: byte 0xAB, which is -85, gives (0xAB & 0xf0) >> 4 =
		// 10, mapping to 'a', and 0xAB & 0xf = 11, mapping to 'b', so it appends "ab".
		char c1 = HEX_DIGITS[(value & 0xf0) >> 4];
		char c2 = HEX_DIGITS[value & 0xf];
		builder.append(c1);
		builder.append(c2);
	}
}
