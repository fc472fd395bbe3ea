/*
 * Not an HttpException: carries the Location value and host of a 301, 302, 303 or 307 response so
 * the caller can follow it.
 */
package download.error;

public class RedirectException extends Exception {
    public String host;
    public String location;
    public ResponseInfo responseInfo;

    public RedirectException(String location, String host, ResponseInfo responseInfo) {
        this.location = location;
        this.host = host;
        this.responseInfo = responseInfo;
    }
}
