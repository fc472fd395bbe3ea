package download.error;

/**
 * Parsed "bytes start-end/total" header; the indices are inclusive, as written in the header.
 */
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

    /**
     * "bytes 0-99/1000" gives start 0, end 99 and length 1000; any other shape, or a non-numeric
     * field, returns null.
     */
    public static ContentRange parse(String str) {
        if (!str.startsWith("bytes ")) {
            return null;
        }
        // Skips the six characters of "bytes ".
        String[] strArr = str.substring(6).split("/");
        if (strArr.length < 2) {
            return null;
        }
        String[] strArr2 = strArr[0].split("-");
        if (strArr2.length < 2) {
            return null;
        }
        try {
            return new ContentRange(str, Long.valueOf(strArr2[0]), Long.valueOf(strArr2[1]), Long.valueOf(strArr[1]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }
}
