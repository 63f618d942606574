/*
 * Computes a request signature as an MD5 digest over the concatenated key, nonce and timestamp,
 * rendered as lowercase hex.
 */
package com.elnonia.fbs.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 第三方接口签名
 */
public class UtilTools {

    /**
     * 签名 = MD5(appkey + nonce + timestamp)，小写十六进制
     */
    public static String getSec(String appkey, String nonce, String timestamp) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // String concatenation turns a null argument into the text "null" instead of failing.
            byte[] digest = md.digest((appkey + nonce + timestamp).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // For a byte, %02x adds 256 to negative values, so each byte becomes exactly two
                // hex digits. The result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 support is required of every Java platform, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
