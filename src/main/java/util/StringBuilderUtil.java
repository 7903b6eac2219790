/*
 * Appends a boolean's text and then one character to the caller's builder, which stays changed,
 * and returns the builder's whole contents as a string.
 */
package util;

public final class StringBuilderUtil {

    public static String appendBooleanAndChar(StringBuilder builder, boolean flag, char character) {
        builder.append(flag);
        builder.append(character);
        // The result includes any earlier text in the builder: starting from "x", with true and
        // ';', it returns "xtrue;".
        return builder.toString();
    }
}
