/*
 * A serializable record of one download attempt: a timestamp string, the request, the response and
 * a throwable text, which can be turned into a JSONObject.
 */
package download.error;

import app.util.Utils;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRecord implements Serializable {
    public String time;
    public Request request;
    public ResponseInfo response;
    public String throwable;

    public DownloadRecord(Request request) {
        // The current time is formatted with millisecond precision, and Locale.US keeps its digits
        // and separators the same on every device locale.
        this.time = Utils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss SSS", Locale.US);
        this.request = request;
    }

    public DownloadRecord(String time, Request request, ResponseInfo response, String throwable) {
        this.time = time;
        this.request = request;
        this.response = response;
        this.throwable = throwable;
    }
    
    /**
     * Keys are added only when there is something to add: request and response are left out when
     * null, and throwable when Utils.isNotEmpty rejects it. A JSONException is printed, and the
     * object filled so far is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("time", this.time);
            if (this.request != null) json.put("request", this.request.toJson());
            if (this.response != null) json.put("response", this.response.toJson());
            if (Utils.isNotEmpty(this.throwable)) json.put("throwable", this.throwable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public Request getRequest() { return this.request; }
    
    public ResponseInfo getResponse() { return this.response; }
}
