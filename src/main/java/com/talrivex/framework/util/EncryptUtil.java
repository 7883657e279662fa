/*
 * Encrypts and decrypts request text with DESede, using the shared key from Constant and carrying
 * ciphertext as Base64 text. Both directions go through threeDES, which wraps any cipher failure
 * in SysException.
 */
package com.talrivex.framework.util;

import android.util.Base64;

import com.talrivex.framework.exception.SysException;
import com.talrivex.framework.pub.Constant;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文加解密：3DES ECB，密文以 Base64 文本传输
 */
public class EncryptUtil {

	private static byte[] threeDES(int mode, byte[] data) throws SysException {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(Constant.DES_KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new SysException("3DES加解密失败", e);
		}
	}

	public static String encryptThreeDESECB(String text) throws SysException {
		byte[] data = threeDES(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decryptThreeDESECB(String text) throws SysException {
		// trim removes spaces or line breaks around the reply, and DEFAULT also accepts wrapped
		// Base64.
		byte[] data = threeDES(Cipher.DECRYPT_MODE, Base64.decode(text.trim(), Base64.DEFAULT));
		return new String(data, StandardCharsets.UTF_8);
	}
}
