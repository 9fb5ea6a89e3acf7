/*
 * Converts a short to and from two little-endian bytes, low byte first.
 */
package bytes;

public class ByteConverter {
    /**//* 将short转为byte数组，本方法适用于(低位在前，高位在后)的顺序 */
    public static byte[] shortToBytes(short n) {
        int mask = 0xff;
        int temp = n;
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = new Integer(temp & mask).byteValue();
            temp = temp >> 8;
        }
        return b;
    }

    /**//* 从byte数组中取short数值，本方法适用于(低位在前，高位在后)的顺序，和shortToBytes()配套使用 */
    public static short bytesToShort(byte[] b) {
        short result = (short) (b[0] & 0xFF);
        // For bytes {0x34, 0x12}, result starts at 0x34, then 0x12 shifted left 8 is ORed in,
        // giving 0x1234.
        result |= (b[1] & 0xFF) << 8;
        return result;

    }
}
