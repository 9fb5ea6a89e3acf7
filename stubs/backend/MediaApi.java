// Stand-in handlers of share, H5 and update for the backend stand-in: short links, the scene
// ("echo") codes of mini codes, QR poster images drawn with zxing, and the update APK.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class MediaApi {

    /** short code -> long url, and echo code -> scene, kept for the server's lifetime. */
    static final Map<String, String> SHORT_LINKS = new ConcurrentHashMap<>();
    static final Map<String, String> ECHO_CODES = new ConcurrentHashMap<>();

    private MediaApi() {
    }

    static void register(BackendServer s) {
        s.route("w.shop.example/shortlink/convert", MediaApi::shortLink);
        s.route("miniprogram.shop.example/share/echo", MediaApi::echo);
        s.route("miniprogram.shop.example/share/qrcode", MediaApi::qrCode);
        s.route("img.shop.example/sx/apk/freshlegend.apk", MediaApi::apk);
    }

    /** {url} -> {"code":0,"data":"https://w.shop.example/s/<code>"}; the same url keeps its code. */
    private static Object shortLink(BackendServer.Request r) {
        String url = r.get("url");
        if (url.isEmpty()) {
            return new JSONObject(true).fluentPut("code", 1).fluentPut("message", "url is empty");
        }
        String code = Integer.toString(url.hashCode() & 0x7fffffff, 36);
        SHORT_LINKS.put(code, url);
        return new JSONObject(true).fluentPut("code", 0).fluentPut("data", "https://w.shop.example/s/" + code);
    }

    /** {data: scene} -> {"code":0,"data":"<code of at most 32 chars>"}. */
    private static Object echo(BackendServer.Request r) {
        String scene = r.get("data");
        if (scene.isEmpty()) {
            return new JSONObject(true).fluentPut("code", 1).fluentPut("message", "data is empty");
        }
        String code = "e" + Integer.toString(scene.hashCode() & 0x7fffffff, 36);
        ECHO_CODES.put(code, scene);
        return new JSONObject(true).fluentPut("code", 0).fluentPut("data", code);
    }

    /**
     * {type, link, page, scene} -> PNG: a QR code of the link (type "1") or of page?scene (type
     * "2", standing in for the mini code). 400 when there is nothing to encode.
     */
    private static Object qrCode(BackendServer.Request r) throws Exception {
        String text = "2".equals(r.get("type")) ? r.get("page") + "?" + r.get("scene") : r.get("link");
        if (text.isEmpty() || text.equals("?")) {
            return null;
        }
        return qrPng(text, 300);
    }

    /** The update APK: data/sx/apk/freshlegend.apk when present, else an unsigned stand-in zip. */
    private static Object apk(BackendServer.Request r) throws Exception {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        File dir = new File(System.getProperty("backend.dir",
                hostsFile != null ? new File(hostsFile).getAbsoluteFile().getParent() : "stubs/backend"));
        File file = new File(dir, "data/sx/apk/freshlegend.apk");
        if (file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("unsigned stand-in".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** A black-on-white grey-scale PNG of the text's QR code. */
    static byte[] qrPng(String text, int size) throws Exception {
        Map<EncodeHintType, Object> hints = new java.util.EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(m.get(x, y) ? 0 : 255);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(size);
        d.writeInt(size);
        d.write(new byte[]{8, 0, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
