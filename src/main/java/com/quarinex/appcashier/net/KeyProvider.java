package com.quarinex.appcashier.net;

import java.nio.charset.StandardCharsets;

/**
 * The fixed answer keys of the plugin, used instead of per-request keys when CardStorage says
 * so. Placeholders: the real keys come with the merchant's plugin setup.
 */
public final class KeyProvider {

    private static final String DECRYPT_KEY = "YOUR_PPPLUGIN_DATA_KEY";
    private static final String MAC_KEY = "YOUR_PPPLUGIN_MAC_KEY";

    public static byte[] getDecryptKey() {
        return DECRYPT_KEY.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] getMacKey() {
        return MAC_KEY.getBytes(StandardCharsets.UTF_8);
    }
}
