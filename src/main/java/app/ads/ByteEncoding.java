package app.ads;

import java.util.Base64;

/** Turns bytes into Base64 text and back. */
public final class ByteEncoding {
    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** Throws IllegalArgumentException when the text is not valid Base64. */
    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}
