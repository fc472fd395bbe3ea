/*
 * A serializable marker interface; code casts instances to app.download2.DownloadTask to read
 * their fields.
 */
package download.task;

import java.io.Serializable;

public interface DownloadTask extends Serializable {
}
