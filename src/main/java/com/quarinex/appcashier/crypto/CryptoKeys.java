package com.quarinex.appcashier.crypto;

import java.nio.charset.StandardCharsets;

/**
 * The key and IV a card's expiry date is encrypted with before it is sent. Placeholders: the
 * real ones come with the merchant's plugin setup.
 */
public final class CryptoKeys {

    public static final byte[] KEY = "YOUR_EXPIRE_KEY!".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] IV = "YOUR_EXPIRE_IV!!".getBytes(StandardCharsets.US_ASCII);
}
