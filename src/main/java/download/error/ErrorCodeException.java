/*
 * Checked exception that pairs an integer error code with the cause it wraps.
 */
package download.error;

public class ErrorCodeException extends Exception {
    public int errorCode;

    public ErrorCodeException(int code, Throwable cause) {
        super(cause);
        this.errorCode = code;
    }
}
