// Stand-in for Walle's channel reader (com.meituan.android.walle, not served by Maven Central).
// Reads the channel JSON that Walle writes into the APK Signing Block (id 0x71777777) of the
// installed APK; an APK without that block (any plain build) gives null.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_MAGIC = 0x06054b50;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static ChannelInfo getChannelInfo(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return null;
        }
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        try {
            String json = readChannelBlock(new File(apkPath));
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            Map<String, String> extra = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!"channel".equals(key)) {
                    extra.put(key, object.optString(key));
                }
            }
            return new ChannelInfo(object.optString("channel", null), extra);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            // End of central directory: 22 bytes plus a comment of at most 65535 bytes.
            int tail = (int) Math.min(length, 22 + 0xFFFF);
            ByteBuffer end = read(file, length - tail, tail);
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) == EOCD_MAGIC) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long centralDirOffset = end.getInt(eocd + 16) & 0xFFFFFFFFL;
            if (centralDirOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!SIG_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            // Pairs of (uint64 length, uint32 id, value) between the two size fields.
            ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                if (pairLength < 4 || pairLength > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) pairLength - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
