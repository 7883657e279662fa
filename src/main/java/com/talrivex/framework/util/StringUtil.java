/*
 * String helpers. There are checks for blank and digit-only text, and a prefix that marks and
 * recognises framework error messages. compress and unCompress are inverses for UTF-8 text, using
 * GZIP wrapped in Base64.
 */
package com.talrivex.framework.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 框架给出的异常信息前缀 */
	private static final String APP_EXCEPTION_PREFIX = "系统异常：";

	public static boolean isBlank(String str) {
		// Whitespace-only text counts as blank.
		return str == null || str.trim().length() == 0;
	}

	public static String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	public static boolean isDigit(String str) {
		// "007" is true; "-1", "1.5" and blank text are false.
		return !isBlank(str) && str.matches("\\d+");
	}

	/** 把异常描述包装成框架的异常信息 */
	public static String getAppException4MOS(String message) {
		return APP_EXCEPTION_PREFIX + message;
	}

	/** 是否框架的异常信息 */
	public static boolean isExcetionInfo(String str) {
		// Recognises text built by getAppException4MOS by its prefix.
		return str != null && str.startsWith(APP_EXCEPTION_PREFIX);
	}

	/** 压缩：GZIP 后转 Base64 文本 */
	public static String compress(String str) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes(StandardCharsets.UTF_8));
		// Closing before reading the buffer flushes the gzip trailer; reading first would return
		// truncated data.
		gzip.close();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** 解压：Base64 文本解码后 GUNZIP */
	public static String unCompress(String str) throws IOException {
		byte[] data;
		try {
			data = Base64.decode(str.trim(), Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			// Malformed Base64 is rethrown as IOException so callers handle a single exception
			// type.
			throw new IOException(e);
		}
		GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			// read returns -1 at end of stream; a 0-byte read just loops again.
			while ((n = gunzip.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Closed in finally so a corrupt stream still releases the inflater.
			gunzip.close();
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
