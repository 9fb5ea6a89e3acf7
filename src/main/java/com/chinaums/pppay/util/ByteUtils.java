package com.chinaums.pppay.util;

import java.nio.ByteBuffer;

/**
 * Reads the parts of a response packet.
 */
public class ByteUtils {

    /** A 4-byte big-endian length. */
    public static int toInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getInt();
    }

    /** A length-prefixed (4-byte big-endian) data block. */
    public static byte[] readData(ByteBuffer buffer) {
        int length = buffer.getInt();
        byte[] data = new byte[length];
        buffer.get(data);
        return data;
    }
}
