/*
 * Keeps one shared Typeface built from a decoded family name, and tells whether the device
 * language is outside a fixed set of six decoded language codes. The typeface is created on the
 * first getTypeface call and reused after that.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;
import android.graphics.Typeface;

import app.strings.StringDecryptor;

public class FontManager {
    private static FontManager instance;
    private Typeface typeface;

    private FontManager() {

    }

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * Built once per process on the first call; the context argument does not affect the result.
     */
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create(StringDecryptor.decode("", ""), Typeface.NORMAL);
        }

        return typeface;
    }

    /**
     * Returns false when the current configuration's language equals any of the six decoded codes,
     * and true for every other language.
     */
    public boolean isDefaultFontLanguage(Context context) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();

        if (lang.equals(StringDecryptor.decode("", "")) || lang.equals(StringDecryptor.decode("", ""))
                || lang.equals(StringDecryptor.decode("", ""))  || lang.equals(StringDecryptor.decode("", ""))
                || lang.equals(StringDecryptor.decode("", "")) || lang.equals(StringDecryptor.decode("", ""))) {
            return false;
        }

        return true;
    }
}
