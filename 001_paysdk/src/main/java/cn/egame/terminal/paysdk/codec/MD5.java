/*
 * MD5 digests of strings, files and byte arrays as 32 lowercase hex characters; strings are hashed
 * as UTF-8.
 */
package cn.egame.terminal.paysdk.codec;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5
{
	public static String getMD5String(String s) {
		return getMD5String(s.getBytes(StandardCharsets.UTF_8));
	}

	public static String getFileMD5String(File file) throws IOException {
		return getMD5String(Files.readAllBytes(file.toPath()));
	}

	/** 小写十六进制 */
	public static String getMD5String(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// %02x still gives two digits for a negative byte, because Formatter formats a
				// byte by its unsigned value, so -1 becomes ff.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
