package com.valnodex.headline.support;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The xor the API bodies go through, and md5 digests as hex text.
 */
public final class CryptoUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CryptoUtils() {
    }

    /**
     * Returns a new array where byte i is data[i] xor key[i % key.length].
     */
    public static byte[] xorEncrypt(byte[] key, byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    /**
     * The xor is its own inverse: decrypting is encrypting again with the same key.
     */
    public static byte[] xorDecrypt(byte[] key, byte[] data) {
        return xorEncrypt(key, data);
    }

    /**
     * The md5 digest of the UTF-8 bytes of text, as 32 lower-case hex digits.
     */
    public static String md5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                hex[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
