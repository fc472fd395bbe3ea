/*
 * Maps an exception from a request to a localized message chosen by its type and, for TLS and
 * connection failures, by phrases in its message. TLS handshake failures are split into
 * certificate problems and other handshake failures, connection failures into permission denied,
 * refused and no connection; timeouts and JSON parse errors get their own texts, and anything else
 * falls back to a generic text that includes the exception's toString. The message is computed
 * once, in the constructor.
 */
package app.paging;

import android.app.Application;

import com.renrivo.R;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import com.google.gson.JsonParseException;

import org.json.JSONException;

public final class ThrowableErrorInfo extends ErrorInfo {

        public final String message;

        public ThrowableErrorInfo(Application context, Throwable throwable) {
            super(null);
            String message;
            if (throwable instanceof SSLHandshakeException) {
                String handshakeMessage = throwable.getMessage();
                // A null message is treated as empty so none of the phrase checks below match.
                if (handshakeMessage == null) {
                    handshakeMessage = "";
                }
                boolean isCertificateExpired = handshakeMessage.contains("Certificate expired");
                String[] certificateErrors = {"Could not validate certificate", "current time", "validation time"};
                // Stays true only when the message contains every keyword
                boolean isInvalidCertificate = true;
                // The labelled block breaks past the reset only when every keyword is found; a
                // first miss leaves the loop and reaches the reset below. For example, a message
                // holding "current time" but not "validation time" does not count as an invalid
                // certificate.
                allKeywords: {
                    if (certificateErrors.length != 0) {
                        int length = certificateErrors.length;
                        int index = 0;
                        while (true) {
                            if (index >= length) {
                                break allKeywords;
                            }
                            String keyword = certificateErrors[index];
                            if (!handshakeMessage.contains(keyword)) {
                                break;
                            }
                            index++;
                        }
                    }
                    isInvalidCertificate = false;
                }
                if (isCertificateExpired || isInvalidCertificate) {
                    message = context.getString(R.string.netError_httpsCertificateExpired);
                } else {
                    message = context.getString(R.string.netError_httpsHandshakeFailed);
                }
            } else if ((throwable instanceof ConnectException) || (throwable instanceof UnknownHostException) || (throwable instanceof SocketException)) {
                String connectMessage = throwable.getMessage();
                if (connectMessage == null) {
                    connectMessage = "";
                }
                if (connectMessage.contains("Permission denied")) {
                    // The app name fills the format argument of the permission-denied text.
                    message = context.getString(R.string.netError_connectionDenied, context.getString(R.string.app_name));
                } else if (connectMessage.contains("Connection refused")) {
                    message = context.getString(R.string.netError_connectionRefused);
                } else {
                    message = context.getString(R.string.netError_noConnection);
                }
            } else if (throwable instanceof SocketTimeoutException) {
                message = context.getString(R.string.netError_connectionTimeout);
            } else if ((throwable instanceof JsonParseException) || (throwable instanceof JSONException)) {
                // The parser's own message is placed into the text.
                message = context.getString(R.string.netError_parseJsonException, throwable.getMessage());
            } else {
                String format = context.getString(R.string.netError_unknown);
                // toString gives the exception's class name followed by its message.
                message = String.format(format, throwable.toString());
            }
            this.message = message;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
