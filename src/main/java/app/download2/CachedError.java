/*
 * Serializable value record that pairs a key with an error's message, numeric code and stack trace
 * text.
 */
package app.download2;

import java.io.Serializable;

public class CachedError implements Serializable {
    public String key;
    public String message;
    public int errorCode;
    public String stackTrace;

    public CachedError(String key, String message, int errorCode, String stackTrace) {
        this.key = key;
        this.message = message;
        this.errorCode = errorCode;
        this.stackTrace = stackTrace;
    }
}
