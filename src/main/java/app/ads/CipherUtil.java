/*
 * Encrypts strings with AesCrypto under CryptoKeys.SECRET_KEY and a fresh random 16-byte IV, puts
 * the IV ahead of the ciphertext, and encodes the result with ByteEncoding; decrypt reads the same
 * layout back. Both methods return null rather than throwing when any step fails.
 */
package app.ads;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

public class CipherUtil {
    public static String encrypt(String decrypted) {
        String enc = null;
        ByteArrayOutputStream outputStream = null;
        try {
            byte[] ivBytes = generateIv();
            // Whitespace at either end is removed before encrypting, so decrypt returns the
            // trimmed text; both directions use the platform default charset.
            byte[] dec = decrypted.trim().getBytes();

            byte[] encryption = AesCrypto.encrypt(dec, CryptoKeys.SECRET_KEY, ivBytes);

            outputStream = new ByteArrayOutputStream();

            //iv data
            outputStream.write(ivBytes, 0, ivBytes.length);

            //encrypted data
            outputStream.write(encryption, 0, encryption.length);

            outputStream.flush();

            // Layout is the 16 IV bytes followed by the ciphertext, e.g. a 16-byte ciphertext
            // gives 32 bytes before encoding.
            enc = ByteEncoding.encode(outputStream.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return enc;
    }

    public static String decrypt(String encrypted) {
        String dec = null;
        ByteArrayInputStream inputStream = null;
        try {
            byte[] message = ByteEncoding.decode(encrypted);
            inputStream = new ByteArrayInputStream(message);

            //Extract iv.
            byte[] iv = new byte[16];
            // Everything after the first 16 bytes is ciphertext; a decoded message shorter than 16
            // bytes gives a negative size, which throws and makes decrypt return null.
            byte[] encryptedContent = new byte[message.length - iv.length];

            inputStream.read(iv, 0, iv.length);
            inputStream.read(encryptedContent, 0, encryptedContent.length);

            byte[] decryption = AesCrypto.decrypt(encryptedContent, CryptoKeys.SECRET_KEY, iv);

            dec = new String(decryption);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dec;
    }

    public static byte[] generateIv() {
        byte[] iv = new byte[16];
        // A new IV for each call, so encrypting the same text twice gives different output.
        SecureRandom rnd = new SecureRandom();
        rnd.nextBytes(iv);
        return iv;
    }
}
