/*
 * Turns each byte into two upper-case hex digits, with negative bytes shown unsigned, so {0x0A,
 * (byte) 0xFF} gives "0AFF". Null or empty input gives an empty string.
 */
package com.chinaums.pppay.util;

/**
 * Bytes as upper-case hex text.
 */
public class ByteEncoder {

    public static String encode(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                hex.append(String.format("%02X", b));
            }
        }
        return hex.toString();
    }
}
