/*
 * Computes the MD5 of a string encoded in the given charset, as hex; an unknown charset becomes an
 * IllegalStateException.
 */
package com.talrivex.mos.wo.common.baiduface;

import java.security.MessageDigest;

/**
 * MD5 摘要（32位小写十六进制），人脸库的用户 ID 由用户名得出
 */
public class Md5 {

    public static String MD5(String text, String charset) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(charset))) {
                // Masking with 0xff makes each byte non-negative and %02x pads it, so byte -1
                // gives "ff" and 5 gives "05"; 16 bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
