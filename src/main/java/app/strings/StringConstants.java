/*
 * Holds sixteen string constants, each produced by StringDecryptor.decode when the class is first
 * initialized, plus a mutable debug flag.
 */
package app.strings;

public class StringConstants {

    /**
     * Static initializers run in declaration order on first use of the class, so an exception from
     * decode here fails class initialization and every later access.
     */
    public static final String firstDecoded = StringDecryptor.decode("", "");

    public static final String secondDecoded = StringDecryptor.decode("", "");

    public static final String thirdDecoded = StringDecryptor.decode("", "");

    public static final String fourthDecoded = StringDecryptor.decode("", "");

    public static final String fifthDecoded = StringDecryptor.decode("", "");

    public static final String sixthDecoded = StringDecryptor.decode("", "");

    public static final String seventhDecoded = StringDecryptor.decode("", "");

    public static final String eighthDecoded = StringDecryptor.decode("", "");

    public static final String ninthDecoded = StringDecryptor.decode("", "");

    public static final String tenthDecoded = StringDecryptor.decode("", "");

    public static final String eleventhDecoded = StringDecryptor.decode("", "");

    public static final String twelfthDecoded = StringDecryptor.decode("", "");

    public static final String thirteenthDecoded = StringDecryptor.decode("", "");

    public static final String fourteenthDecoded = StringDecryptor.decode("", "");

    public static final String fifteenthDecoded = StringDecryptor.decode("", "");

    public static final String sixteenthDecoded = StringDecryptor.decode("", "");
    /**
     * Not final, so any code can change it at runtime; it starts false and is not persisted.
     */
    public static boolean debugEnabled = false;

}
