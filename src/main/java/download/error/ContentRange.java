/*
 * Holds the start, end and total length read from a Content-Range header value, along with the raw
 * text; parse builds one, and toString prints the numbers but not the raw text.
 */
package download.error;

public class ContentRange implements java.io.Serializable {
    public long contentLength;
    public long endIndex;
    public String rawValue;
    public long startIndex;

    public ContentRange(String rawValue, long startIndex, long endIndex, long contentLength) {
        this.rawValue = rawValue;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.contentLength = contentLength;
    }

    @Override
    public String toString() {
        return "ContentRange{startIndex=" + this.startIndex + ", endIndex=" + this.endIndex + ", contentLength=" + this.contentLength + '}';
    }

    public static ContentRange parse(String header) {
        if (!header.startsWith("bytes ")) {
            return null;
        }
        String[] parts = header.substring(6).split("/");
        if (parts.length < 2) {
            return null;
        }
        String[] range = parts[0].split("-");
        if (range.length < 2) {
            return null;
        }
        try {
            return new ContentRange(header, Long.valueOf(range[0]), Long.valueOf(range[1]), Long.valueOf(parts[1]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }
}
