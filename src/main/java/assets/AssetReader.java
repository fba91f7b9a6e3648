/*
 * Reads a whole asset file into a String, decoding it as UTF-8.
 */
package assets;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetReader {
    public static String readText(AssetManager assets, String fileName) throws IOException {
        // try-with-resources closes the stream even when a read throws; the IOException still
        // reaches the caller.
        try (InputStream in = assets.open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once over all the bytes, so a multi-byte character split across two
            // 4096-byte reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
