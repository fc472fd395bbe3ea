/*
 * Record of the response fields the checkers use: status code, content type and length, etag,
 * last-modified, disposition and location headers, host and parsed range. All fields are final
 * except fileName. toJson writes only the fields that carry a value, and toString prints all of
 * them.
 */
package download.error;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Utils;

public class ResponseInfo implements Serializable {
    public final int code;
    public final long contentLength;
    public final String contentType;
    public final String etag;
    public final String lastModified;

    public final String contentDisposition;
    public final String contentLocation;
    public final String location;

    public final String host;
    public final ContentRange contentRange;

    /**
     * The only non-final field, so a name can be set after the response is built.
     */
    public String fileName;

    public ResponseInfo(int code, String contentType, long contentLength, String etag, String lastModified,
                        String contentDisposition, String contentLocation, String location,
                        String host, ContentRange contentRange, String fileName) {
        this.code = code;
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.etag = etag;
        this.lastModified = lastModified;
        this.contentDisposition = contentDisposition;
        this.contentLocation = contentLocation;
        this.location = location;
        this.host = host;
        this.contentRange = contentRange;
        this.fileName = fileName;
    }

    /**
     * code is always written. Strings are written only when non-empty, and contentLength only when
     * above 0, so a code-200 response with nothing else yields {"code":200}.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            if (Utils.isNotEmpty(contentType)) {
                json.put("contentType", contentType);
            }
            if (contentLength > 0) {
                json.put("contentLength", contentLength);
            }
            if (Utils.isNotEmpty(etag)) {
                // Double quotes in etag and contentDisposition get a backslash before being
                // stored, so a quoted etag "abc" is stored as \"abc\".
                json.put("etag", Utils.replace(etag, "\"", "\\\""));
            }
            if (Utils.isNotEmpty(lastModified)) {
                json.put("lastModified", lastModified);
            }
            if (Utils.isNotEmpty(contentDisposition)) {
                json.put("contentDisposition", Utils.replace(contentDisposition, "\"", "\\\""));
            }
            if (Utils.isNotEmpty(contentLocation)) {
                json.put("contentLocation", contentLocation);
            }
            if (Utils.isNotEmpty(location)) {
                json.put("location", location);
            }
            if (Utils.isNotEmpty(host)) {
                json.put("host", host);
            }
            if (contentRange != null) {
                // The raw header text is stored, not the parsed numbers.
                json.put("contentRange", contentRange.rawValue);
            }
            if (Utils.isNotEmpty(fileName)) {
                json.put("fileName", fileName);
            }
        } catch (JSONException e) {
            // On a JSONException the fields already put are kept and the partial object is
            // returned.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        // Null fields print as null inside the quotes; contentRange prints through
        // ContentRange.toString, which leaves out the raw header.
        StringBuilder sb = new StringBuilder();
        sb.append("ResponseInfo{code=");
        sb.append(code);
        sb.append(", contentType='");
        sb.append(contentType);
        sb.append('\'');
        sb.append(", contentLength=");
        sb.append(contentLength);
        sb.append(", etag='");
        sb.append(etag);
        sb.append('\'');
        sb.append(", lastModified='");
        sb.append(lastModified);
        sb.append('\'');
        sb.append(", contentDisposition='");
        sb.append(contentDisposition);
        sb.append('\'');
        sb.append(", contentLocation='");
        sb.append(contentLocation);
        sb.append('\'');
        sb.append(", location='");
        sb.append(location);
        sb.append('\'');
        sb.append(", host='");
        sb.append(host);
        sb.append('\'');
        sb.append(", contentRange='");
        sb.append(contentRange);
        sb.append('\'');
        sb.append(", fileName='");
        sb.append(this.fileName);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
