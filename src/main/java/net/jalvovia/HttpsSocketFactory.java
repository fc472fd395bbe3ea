package net.jalvovia;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The default SSL socket factory, except that a TLS socket layered over a connection names the
 * request's "Host" header as its peer (SNI), so a request sent to an address still asks for the
 * header's certificate. Without a "Host" header the URL host is used.
 */
public class HttpsSocketFactory extends SSLSocketFactory {
    public HttpsURLConnection connection;
    /**
     * Captured when the factory is built. A later change to the default factory does not reach
     * this instance.
     */
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public HttpsSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Read for each socket, so a Host header set after construction still applies. Only this
        // layered overload swaps the name; the overloads below pass their host through unchanged.
        String hostHeader = connection.getRequestProperty("Host");
        // Port and autoClose pass through as given; only the peer name can differ from the URL.
        return delegate.createSocket(socket, hostHeader != null ? hostHeader : host, port, autoClose);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
