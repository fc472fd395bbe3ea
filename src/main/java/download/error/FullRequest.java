/*
 * A request for a whole file by URL, with an optional host. getPath returns the URL, and toJson
 * leaves out the host when it is empty.
 */
package download.error;

import app.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class FullRequest implements Request {
    public String url;
    public String host;

    public FullRequest(String url, String host) {
        super();
        this.url = url;
        this.host = host;
    }

    @Override
    public String getPath() {
        return url;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", this.url);
            if (Utils.isNotEmpty(this.host)) json.put("host", this.host);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String toString() {
        // The URL is logged after passing through Utils.formatUrl together with the host, not as
        // the raw url field.
        return String.format("FullRequest{url='%s'}", Utils.formatUrl(url, host));
    }
}
