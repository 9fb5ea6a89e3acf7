/*
 * Talks to the card in ISO 7816 command frames. A SELECT of the PPSE name returns a directory, and
 * its first 4F value is the application selected next. READ RECORD then walks files 1 to 4, up to
 * 8 records each, until a number turns up. find parses the BER-TLV answers, hex turns values into
 * digits, and ok checks the trailing status word. Each read call opens and closes the connection
 * itself.
 */
package com.chinaums.pppay;

import android.nfc.tech.IsoDep;

import com.quarinex.appcashier.task.TaskResult;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a bank card's number and expiry over NFC: selects the card's payment application (via
 * the PPSE directory) and scans its records for the card number (tag 5A, or track 2 data 57)
 * and expiry (5F24).
 */
final class EmvCardReader {

    private static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII);

    /** {card number, expiry yyMM}; empty strings when the card gives none. */
    static TaskResult.Value read(IsoDep card) throws Exception {
        card.connect();
        try {
            byte[] directory = card.transceive(select(PPSE));
            byte[] aid = find(directory, 0x4F);
            // With no application id, or a refused SELECT, the read ends with two empty strings
            // rather than an exception.
            if (aid == null || !ok(card.transceive(select(aid)))) {
                return new TaskResult.Value("", "");
            }
            String pan = "";
            String expiry = "";
            for (int sfi = 1; sfi <= 4 && pan.isEmpty(); sfi++) {
                for (int record = 1; record <= 8; record++) {
                    /**
                     * P1 is the record number, and P2 puts the file number in its top five bits
                     * with 4 below, so file 1 gives 0x0C and file 2 gives 0x14.
                     */
                    byte[] answer = card.transceive(new byte[]{0x00, (byte) 0xB2, (byte) record, (byte) ((sfi << 3) | 4), 0x00});
                    if (!ok(answer)) {
                        // A refused record ends the current file, and the outer loop moves on to
                        // the next one.
                        break;
                    }
                    byte[] number = find(answer, 0x5A);
                    byte[] track2 = find(answer, 0x57);
                    byte[] date = find(answer, 0x5F24);
                    if (number != null) {
                        // The number is padded with F nibbles to fill whole bytes: bytes 12 34 5F
                        // give "12345F", then "12345".
                        pan = hex(number).replace("F", "");
                    } else if (track2 != null) {
                        String t = hex(track2);
                        // Track 2 holds the number, a D separator and then yyMM, so "1234D2512..."
                        // gives "1234" and "2512".
                        int sep = t.indexOf('D');
                        if (sep > 0) {
                            pan = t.substring(0, sep);
                            expiry = t.substring(sep + 1, Math.min(t.length(), sep + 5));
                        }
                    }
                    if (date != null) {
                        // 5F24 is yyMMdd, so only its first four digits are kept, and it overrides
                        // an expiry taken from track 2 in the same record.
                        expiry = hex(date).substring(0, 4);
                    }
                    if (!pan.isEmpty()) {
                        break;
                    }
                }
            }
            return new TaskResult.Value(pan, expiry);
        } finally {
            card.close();
        }
    }

    private static byte[] select(byte[] name) {
        ByteArrayOutputStream apdu = new ByteArrayOutputStream();
        apdu.write(0x00);
        apdu.write(0xA4);
        apdu.write(0x04);
        apdu.write(0x00);
        apdu.write(name.length);
        apdu.write(name, 0, name.length);
        apdu.write(0x00);
        return apdu.toByteArray();
    }

    private static boolean ok(byte[] answer) {
        return answer != null && answer.length >= 2 && answer[answer.length - 2] == (byte) 0x90 && answer[answer.length - 1] == 0x00;
    }

    /** The value of the first TLV with this tag (one or two tag bytes), searching nested templates. */
    private static byte[] find(byte[] data, int tag) {
        int i = 0;
        // end stops the scan before the two status bytes at the tail.
        int end = data.length - 2;
        while (i < end) {
            int t = data[i++] & 0xFF;
            boolean constructed = (t & 0x20) != 0;
            if ((t & 0x1F) == 0x1F && i < end) {
                // A first byte with its low five bits all set means a second tag byte follows, so
                // 5F then 24 becomes 0x5F24.
                t = (t << 8) | (data[i++] & 0xFF);
            }
            if (i >= end) {
                break;
            }
            int length = data[i++] & 0xFF;
            // 0x81 and 0x82 mean the length sits in the next one or two bytes; 81 C8 gives 200.
            if (length == 0x81 && i < end) {
                length = data[i++] & 0xFF;
            } else if (length == 0x82 && i + 1 < end) {
                length = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
                i += 2;
            }
            if (i + length > data.length) {
                break;
            }
            if (t == tag) {
                byte[] value = new byte[length];
                System.arraycopy(data, i, value, 0, length);
                return value;
            }
            // A constructed template's value is not skipped, so the scan steps into it and finds
            // nested tags.
            if (!constructed) {
                i += length;
            }
        }
        return null;
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }
}
