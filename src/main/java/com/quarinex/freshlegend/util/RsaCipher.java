/*
 * Reads an RSA public key from PEM text and encrypts bytes with it. loadPublicKey supplies the key
 * that encrypt takes.
 */
package com.quarinex.freshlegend.util;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA public-key encryption (PKCS#1 v1.5) with a key read from a PEM file ("-----BEGIN PUBLIC KEY-----").
 */
public class RsaCipher {

    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines starting with "-----" (header and footer) are dropped, and the rest are
                // trimmed and joined into one Base64 string of the X.509 key bytes.
                if (!line.startsWith("-----")) {
                    sb.append(line.trim());
                }
            }
        }
        byte[] der = Base64.decode(sb.toString(), Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /**
     * PKCS#1 v1.5 padding limits input to the key size in bytes minus 11, for example 117 bytes
     * for a 1024-bit key; doFinal throws for longer data. The padding is random, so equal input
     * gives different cipher text.
     */
    public static byte[] encrypt(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
