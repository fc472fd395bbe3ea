package app.download3;

/**
 * Single-method sink that takes already formatted text.
 */
public interface Printer {
    void print(String content);
}
