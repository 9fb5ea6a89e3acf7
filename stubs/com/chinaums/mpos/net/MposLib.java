// Stand-in for the ChinaUMS mPOS native library (com.chinaums.mpos.net.MposLib, a vendor .so + jar not
// served by Maven Central): derives the session keys from the client's secret, computes the 8-byte
// packet MAC and decrypts packet data. Here: SHA-256 key derivation, HMAC-SHA256 truncated to 8 bytes,
// AES/ECB/PKCS5 with the first 16 key bytes.
package com.chinaums.mpos.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MposLib {

    /** The data decryption key of a session. */
    public static byte[] a(String secretKey) {
        return derive("data:", secretKey);
    }

    /** The MAC key of a session. */
    public static byte[] b(String secretKey) {
        return derive("mac:", secretKey);
    }

    /** The 8-byte MAC of data. */
    public static byte[] c(byte[] data, byte[] macKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(macKey, "HmacSHA256"));
            return Arrays.copyOf(mac.doFinal(data), 8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts packet data; null when it does not decrypt with this key. */
    public static byte[] b(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] derive(String use, String secretKey) {
        try {
            return MessageDigest.getInstance("SHA-256").digest((use + secretKey).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
