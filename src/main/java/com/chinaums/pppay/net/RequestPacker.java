package com.chinaums.pppay.net;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Frames one request for the payment server: version (4 ASCII), function code (8 ASCII, space
 * padded), the session secret (length-prefixed) the answer is keyed with, then the json body
 * (length-prefixed). Lengths are 4-byte big-endian.
 */
public class RequestPacker {

    public static final String VERSION = "0100";

    public static byte[] pack(byte[] body, String functionCode, String secretKey) {
        byte[] code = pad(functionCode == null ? "" : functionCode, 8);
        byte[] key = (secretKey == null ? "" : secretKey).getBytes(StandardCharsets.UTF_8);
        byte[] data = body == null ? new byte[0] : body;
        ByteBuffer out = ByteBuffer.allocate(4 + 8 + 4 + key.length + 4 + data.length);
        out.put(VERSION.getBytes(StandardCharsets.US_ASCII));
        out.put(code);
        out.putInt(key.length).put(key);
        out.putInt(data.length).put(data);
        return out.array();
    }

    private static byte[] pad(String s, int length) {
        byte[] out = new byte[length];
        java.util.Arrays.fill(out, (byte) ' ');
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, out, 0, Math.min(length, b.length));
        return out;
    }
}
