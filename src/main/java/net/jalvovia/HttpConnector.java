/*
 * Opens an HTTP or HTTPS connection with fixed timeouts, an optional User-Agent and redirects
 * turned off. For HTTPS it also installs a custom socket factory and the Host-header verifier.
 * Caller headers are applied next, then it connects and wraps the live connection in an
 * HttpConnectionResponse.
 */
package net.jalvovia;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnector implements Connector {
    /**
     * 40 * 1000 ms is 40 seconds, for both connecting and reading.
     */
    public int             connectTimeout     = 40 * 1000;
    public int             readTimeout        = 40 * 1000;
    public String          userAgent;

    public ConnectionResponse connect(String url, Map<String, String> headers) throws IOException {
        URL urlObj = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        if (!TextUtils.isEmpty(userAgent)) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        // Redirects are not followed, so a 3xx response comes back to the caller unchanged.
        connection.setInstanceFollowRedirects(false);

        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection sslConn = (HttpsURLConnection) connection;
            sslConn.setSSLSocketFactory(new HttpsSocketFactory(sslConn));
            // The headers are applied after this call but before connect(), so the verifier still
            // sees a "Host" entry from headers.
            sslConn.setHostnameVerifier(new HostHeaderVerifier(connection));
        }
        // Caller headers are set after User-Agent, so a "User-Agent" entry in the map replaces the
        // configured one.
        if (headers != null) {
            if (!headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }

        // The socket factory, the verifier and all headers must be in place before this call.
        connection.connect();
        return new HttpConnectionResponse(connection);
    }

    public static class HttpConnectionResponse implements ConnectionResponse {
        /**
         * Holds the connection that was already connected.
         */
        public HttpURLConnection connection;

        public HttpConnectionResponse(HttpURLConnection connection) {
            this.connection = connection;
        }
    }
}
