/*
 * A request for a byte range of a URL. It holds start and end indexes and a content length, with a
 * toString for logs. toJson always writes the range fields but skips an empty host.
 */
package download.error;

import app.util.Utils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PartialRequest implements Request {
    public String url;
    public String host;
    public long startIndex;
    public long endIndex;
    public long contentLength;

    @Override
    public String toString() {
        // For example, startIndex 0, endIndex 1023 and contentLength 4096 print as
        // range='0/1023/4096'. Locale.US keeps those numbers in ASCII digits.
        return String.format(Locale.US, "PartialRequest{url='%s', range='%d/%d/%d'}", Utils.formatUrl(url, host), startIndex, endIndex, contentLength);
    }

    public PartialRequest(String url, String host, long startIndex, long endIndex, long contentLength) {
        super();
        this.url = url;
        this.host = host;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.contentLength = contentLength;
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
            // The three long fields are written even when they are zero, unlike host, which is
            // skipped when empty.
            json.put("startIndex", this.startIndex);
            json.put("endIndex", this.endIndex);
            json.put("contentLength", this.contentLength);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getHost() {
        return host;
    }
}
