/*
 * Abstract checked exception whose only constructor passes its message to Exception.
 */
package download.error;

public abstract class BaseDownloadException extends Exception {
    public BaseDownloadException(String message) {
        super(message);
    }
}
