/*
 * Decrypts a cipher text with a password through CipherCore and returns the resulting bytes
 * decoded as UTF-8 text.
 */
package app.strings;

import java.nio.charset.StandardCharsets;

import crypto.CipherCore;

public final class StringDecryptor {
    private static final CipherCore decoder = new CipherCore();

    public static String decode(String cipherText, String password) {
        byte[] secret = CipherCore.decrypt(cipherText, password);
        String plainText = new String(secret, StandardCharsets.UTF_8);
        return plainText;
    }
}
