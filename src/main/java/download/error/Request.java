/*
 * Serializable request that exposes its path, host and a JSON form.
 */
package download.error;

import java.io.Serializable;

import org.json.JSONObject;

public interface Request extends Serializable {
    String getPath();

    JSONObject toJson();

    String getHost();
}
