/*
 * Checks the TLS peer against the request's Host header when one is set, and against the URL host
 * otherwise, using the platform's default hostname verifier.
 */
package net.jalvovia;

import java.net.HttpURLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Verifies the peer against the request's "Host" header, falling back to the URL host.
 */
public class HostHeaderVerifier implements HostnameVerifier {
    public HttpURLConnection connection;

    public HostHeaderVerifier(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        String host = connection.getRequestProperty("Host");
        if (host == null) {
            host = connection.getURL().getHost();
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
    }
}
