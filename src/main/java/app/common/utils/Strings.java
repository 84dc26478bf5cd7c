/*
 * Returns the platform's line separator, read from the "line.separator" system property.
 */
package app.common.utils;

public class Strings {

    private Strings() {
    }

    public static String lineSeparator() {
        return System.getProperty("line.separator");
    }
}
