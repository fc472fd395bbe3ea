package app.install2;

import java.io.File;
import java.io.Serializable;

/**
 * 任务对象
 */
public interface InstallTarget extends Serializable {
    /** The file to install. */
    File getFile();

    /** A short description for logs and notification tags. */
    String toLogString();
}
