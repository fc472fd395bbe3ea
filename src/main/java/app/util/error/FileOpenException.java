/*
 * An IOException carrying only the given file's path as its message.
 */
package app.util.error;

import java.io.File;
import java.io.IOException;

public class FileOpenException extends IOException {
    public FileOpenException(File file) {
        super(file.getPath());
    }
}
