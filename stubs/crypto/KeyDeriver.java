// Stand-in for the library's key derivation (crash-report keys, download file names): the MD5 digest of the text, in hex.
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class KeyDeriver {
    public String deriveKey(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
