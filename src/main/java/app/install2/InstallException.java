/*
 * Checked base for install failures; the constructors forward the message and an optional cause.
 */
package app.install2;

public abstract class InstallException extends Exception{

    public InstallException(String message) {
        super(message);
    }

    public InstallException(String message, Throwable cause) {
        super(message, cause);
    }
}
