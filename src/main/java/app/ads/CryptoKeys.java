package app.ads;

import java.nio.charset.StandardCharsets;

/** Keys used by CipherUtil. */
public final class CryptoKeys {
    /** The 16-byte AES-128 key. */
    public static final byte[] SECRET_KEY = "q7Lm2Xv9Tc4Rb8Kz".getBytes(StandardCharsets.US_ASCII);
}
