/*
 * Turns an HTTP response into a ResponseInfo, or rebuilds one from JSON. parseResponse reads the
 * status code and headers from the underlying connection. It parses Content-Length and
 * Content-Range. For 2xx responses only, it picks a file name from Content-Disposition, then from
 * Content-Location, then from the request URL. parseJson reads back the same fields from named
 * JSON keys.
 */
package app.download3;

import java.io.IOException;

import download.error.ContentRange;
import download.error.ResponseInfo;

import app.util.Utils;

import net.jalvovia.Connector;
import net.jalvovia.HttpConnector;

import org.json.JSONObject;

public class ResponseParser {

    public ResponseInfo parseResponse(Connector.ConnectionResponse response, String url) throws IOException {

        // The response must be an HttpConnector.HttpConnectionResponse, because each header read
        // below casts to it.
        int code = ((HttpConnector.HttpConnectionResponse) response).connection.getResponseCode();
        String contentLengthStr = ((HttpConnector.HttpConnectionResponse) response).connection.getHeaderField("Content-Length");
        // -1 marks an unknown length. A missing, empty or non-numeric Content-Length leaves it at
        // -1.
        long contentLength = -1L;
        if (!Utils.isEmpty(contentLengthStr)) {
            try {
                contentLength = Long.parseLong(contentLengthStr);
            } catch (NumberFormatException ignore) {
            }
        }

        String contentType = (Utils.nullToEmpty(((HttpConnector.HttpConnectionResponse) response).connection.getHeaderField("Content-Type"))).trim();
        String etag = Utils.nullToEmpty(((HttpConnector.HttpConnectionResponse) response).connection.getHeaderField("ETag")).trim();
        String lastModified = Utils.nullToEmpty(((HttpConnector.HttpConnectionResponse) response).connection.getHeaderField("Last-Modified")).trim();
        String contentDisposition = Utils.nullToEmpty(((HttpConnector.HttpConnectionResponse) response).connection.getHeaderField("Content-Disposition")).trim();
        String contentLocation = Utils.nullToEmpty(((HttpConnector.HttpConnectionResponse) response).connection.getHeaderField("Content-Location")).trim();
        String contentUrl = Utils.nullToEmpty(((HttpConnector.HttpConnectionResponse) response).connection.getHeaderField("Location")).trim();
        String host = Utils.nullToEmpty(((HttpConnector.HttpConnectionResponse) response).connection.getHeaderField("Host")).trim();
        // This header is not trimmed, unlike the others. Its null value is turned into an empty
        // string before it reaches ContentRange.parse.
        String contentRangeStr = Utils.nullToEmpty(((HttpConnector.HttpConnectionResponse) response).connection.getHeaderField("Content-Range"));
        ContentRange contentRange = ContentRange.parse(contentRangeStr);
        String fileName = "";
        // Non-2xx responses such as redirects keep an empty file name, though their Location
        // header is still captured.
        if (code >= 200 && code <= 299) {
            String dispositionFileName = null;
            if (!Utils.isBlank(contentDisposition)) {
                // For attachment; filename="a.apk" the parts are "attachment" and "
                // filename=\"a.apk\"". The second part matches after trimming, and only a part
                // starting exactly with filename= is taken.
                String[] split = contentDisposition.split(";");
                String fileNameStr = null;
                if (split != null) {
                    for (String s : split) {
                        if (s.trim().startsWith("filename=")) {
                            fileNameStr = s;
                            break;
                        }
                    }
                }

                fileNameStr = Utils.trimToEmpty(fileNameStr);
                // A value longer than 9 characters is needed, which is the length of "filename=".
                // Example: filename="a.apk" gives start 10 and end length-1, so the name is a.apk.
                // Unquoted, it starts at 9. A lone quote (filename=") gives an empty name.
                if (fileNameStr.length() > 9) {
                    int start = fileNameStr.charAt(9) == '\"' ? 10 : 9;
                    int end = fileNameStr.charAt(fileNameStr.length() - 1) == '\"' ? fileNameStr.length() - 1 : fileNameStr.length();
                    dispositionFileName = fileNameStr.substring(start, Math.max(start, end));
                }
                if (!Utils.isBlank(dispositionFileName)) {
                    // Keeps only the last path segment, so "dir/a.apk" becomes "a.apk". A name
                    // ending in '/' becomes blank and is then discarded.
                    int index = dispositionFileName.lastIndexOf('/');
                    if (index >= 0) {
                        dispositionFileName = dispositionFileName.substring(index + 1);
                    }
                }
                if (Utils.isBlank(dispositionFileName)) {
                    dispositionFileName = null;
                }
            }
            // Utils.hasText decides which source wins. A disposition name that has been reduced to
            // null falls through to Content-Location and then to the URL.
            if (Utils.hasText(dispositionFileName)) {
                fileName = dispositionFileName;
            } else {
                String contentUrlFileName = Utils.getFileName(contentLocation);
                if (Utils.hasText(contentUrlFileName)) {
                    fileName = contentUrlFileName;
                } else {
                    String urlFileName = Utils.getFileName(url);
                    if (Utils.hasText(urlFileName)) {
                        fileName = urlFileName;
                    }
                }
            }
            fileName = Utils.nullToEmpty(fileName);
        }
        return new ResponseInfo(code, contentType, contentLength, etag, lastModified, contentDisposition, contentLocation, contentUrl, host, contentRange, fileName);
    }

    /**
     * Returns null for null input. Missing keys fall back to optInt 0, optString "" and
     * contentLength -1. The "location" key fills the same slot that the Location header fills in
     * parseResponse.
     */
    public ResponseInfo parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new ResponseInfo(
                json.optInt("code"),
                json.optString("contentType"),
                json.optLong("contentLength", -1),
                json.optString("etag"),
                json.optString("lastModified"),
                json.optString("contentDisposition"),
                json.optString("contentLocation"),
                json.optString("location"),
                json.optString("host"),
                ContentRange.parse(json.optString("contentRange")),
                json.optString("fileName"));
    }
}
