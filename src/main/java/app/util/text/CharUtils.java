package app.util.text;

public class CharUtils {

    /**
     * True only when the character is neither Java whitespace nor a Unicode space character.
     */
    public static boolean isNonSpace(char ch) {
        return !Character.isWhitespace(ch) && !Character.isSpaceChar(ch);
    }

    /**
     * Exact match first; with ignoreCase the characters also match when their upper-case or
     * lower-case forms are equal.
     */
    public static boolean charEquals(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }

        if (ignoreCase) {
            if (Character.toUpperCase(first) == Character.toUpperCase(second)) {
                return true;
            } else if (Character.toLowerCase(first) == Character.toLowerCase(second)) {
                return true;
            }
        }

        return false;
    }
}
