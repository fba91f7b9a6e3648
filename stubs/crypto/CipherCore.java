// Stand-in for the string cipher library that the app's hidden strings were made with.
// It decrypts nothing: it hands back the text it is given.
package crypto;

import java.nio.charset.StandardCharsets;

public class CipherCore {
    public static byte[] decrypt(String cipherText, String password) {
        return cipherText.getBytes(StandardCharsets.UTF_8);
    }
}
