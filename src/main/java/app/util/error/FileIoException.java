/*
 * An IOException whose message is the file's path, optionally with the underlying cause.
 */
package app.util.error;

import java.io.File;
import java.io.IOException;

public class FileIoException extends IOException {
    public FileIoException(File file, Throwable cause) {
        super(file.getPath(), cause);
    }

    public FileIoException(File file) {
        super(file.getPath());
    }
}
