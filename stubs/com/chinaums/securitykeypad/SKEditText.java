// Stand-in for the ChinaUMS secure keypad SDK (com.chinaums.securitykeypad, a vendor library not served
// by Maven Central): the password field the secure keypad types into. Here it is a plain EditText; the
// "encrypted" forms are an HMAC-SHA256 of the text keyed with the server's one-time key and key id, hex.
package com.chinaums.securitykeypad;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SKEditText extends EditText {

    public SKEditText(Context context) {
        super(context);
    }

    public SKEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPasswordLength(int length) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public String getEncryptedData(String serverKey, String keyId) {
        String text = getText() == null ? "" : getText().toString();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            String key = (serverKey == null ? "" : serverKey) + ":" + (keyId == null ? "" : keyId);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getEncryptedText(String serverKey, String keyId) {
        return getEncryptedData(serverKey, keyId);
    }

    public String getCipherText(String serverKey, String keyId) {
        return getEncryptedData(serverKey, keyId);
    }

    public String encryptValue(String serverKey, String keyId) {
        return getEncryptedData(serverKey, keyId);
    }

    public void clear() {
        setText("");
    }

    public void clearText() {
        setText("");
    }

    public void release() {
        setText("");
    }
}
