/*
 * Each decode call builds a fresh hint map: the mode's formats and UTF-8 text first, then any
 * caller hints copied over them. The single MultiFormatReader is reset after every call, whether
 * it found a code or threw.
 */
package decoding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * zxing reader limited by scan mode: MODE_BARCODE (0x100) the shop's bar codes, MODE_QRCODE
 * (0x200) QR codes, MODE_ALL (0x300) both. Hints given to decode win over the mode's formats.
 */
public class ImageDecoder {

    public static final int MODE_BARCODE = 0x100;
    public static final int MODE_QRCODE = 0x200;
    public static final int MODE_ALL = 0x300;

    private final MultiFormatReader reader = new MultiFormatReader();
    private final int mode;

    public ImageDecoder() {
        this(MODE_ALL);
    }

    public ImageDecoder(int mode) {
        this.mode = mode;
    }

    /**
     * Each mode bit adds its own group. MODE_ALL (0x300) has both bits set, so it gives the seven
     * 1D formats followed by QR_CODE, eight in all.
     */
    public static Collection<BarcodeFormat> formats(int mode) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((mode & MODE_BARCODE) != 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.ITF);
        }
        if ((mode & MODE_QRCODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        return formats;
    }

    /**
     * putAll runs last, so a caller's POSSIBLE_FORMATS or CHARACTER_SET replaces the mode's value
     * under the same key. Throws NotFoundException when no allowed code is found.
     */
    public Result decode(BinaryBitmap bitmap, Map<DecodeHintType, Object> hints) throws NotFoundException {
        Map<DecodeHintType, Object> all = new EnumMap<>(DecodeHintType.class);
        all.put(DecodeHintType.POSSIBLE_FORMATS, formats(mode));
        all.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        if (hints != null) {
            all.putAll(hints);
        }
        try {
            return reader.decode(bitmap, all);
        } finally {
            reader.reset();
        }
    }
}
