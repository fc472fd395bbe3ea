package app.util;

/**
 * Starts a log message: a StringBuilder that already holds the given text, ready for appends.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /**
     * e.g. startMessage("a").append(1) gives "a1".
     */
    public static StringBuilder startMessage(String text) {
        return new StringBuilder(text);
    }
}
