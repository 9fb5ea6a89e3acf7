/*
 * Loads an RSA public key from a PEM stream and encrypts byte arrays of any length with it by
 * splitting them into PKCS#1 blocks.
 */
package com.quarinex.appcashier.common;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a PEM public key (X.509 SubjectPublicKeyInfo), PKCS#1 v1.5 padding.
 */
public class RsaUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // Reads the whole stream and then closes it, so the caller's stream can't be used
        // afterwards.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Drops the armor lines, such as the BEGIN and END PUBLIC KEY markers, and all whitespace,
        // which leaves the base64 body of the DER key.
        String pem = out.toString("UTF-8")
                .replaceAll("-----[A-Z ]+-----", "")
                .replaceAll("\\s", "");
        byte[] der = Base64.decode(pem, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /**
     * Encrypts in blocks of (key bytes - 11), the most one PKCS#1 block holds.
     */
    public static byte[] encrypt(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // getOutputSize(1) is the modulus length in bytes. For a 2048-bit key that is 256, so each
        // block holds 245 bytes, and 500 input bytes split as 245+245+10 give 3 blocks of 256, 768
        // bytes of output. Empty input gives an empty array.
        int blockSize = cipher.getOutputSize(1) - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
