/*
 * Hashes streams, strings and files with MessageDigest and renders the digest as lowercase hex.
 * sha512OfString and md5File wrap their input in a stream, delegate to hash and close the stream
 * themselves. hash reads the stream but does not close it.
 */
package app.util.digest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util.Utils;

public class DigestUtils {

    public static final char[] HEX_DIGITS = new char[]
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String hash(InputStream inputStream, String algorithm) throws IOException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name becomes an unchecked exception.
            throw new RuntimeException(e);
        }

        byte[] buffer = new byte[8192];

        int n;
        // Reads 8 KB at a time until the end of the stream, so the whole stream is consumed.
        while ((n = inputStream.read(buffer)) != -1) {
            md.update(buffer, 0, n);
        }

        byte[] digest = md.digest();
        StringBuilder builder = new StringBuilder();
        int length = digest.length;

        for (n = 0; n < length; ++n) {
            byte b = digest[n];
            // Each byte gives two hex digits, high nibble first. Byte -1 is 255, which gives "ff";
            // byte 10 gives "0a".
            builder.append(HEX_DIGITS[(b & 0xFF) / 16]);
            builder.append(HEX_DIGITS[(b & 0xFF) % 16]);
        }

        return builder.toString();
    }

    public static String sha512OfString(String text) {
        // Null hashes the same as an empty string.
        if (text == null) {
            text = "";
        }

        // getBytes uses the platform default charset, so non-ASCII text hashes according to that
        // charset.
        byte[] bytes = text.getBytes();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);

        String result;
        try {
            result = sha512(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            Utils.closeQuietly(inputStream);
        }

        return result;
    }

    public static String md5File(File file) {
        String result;
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            return hash(inputStream, "MD5");
        } catch (IOException e) {
            e.printStackTrace();
            // An open or read failure returns an empty string instead of throwing. A missing file
            // throws FileNotFoundException, an IOException, and ends up here.
            result = "";
        } finally {
            Utils.closeQuietly(inputStream);
        }

        return result;
    }

    public static String sha512(InputStream inputStream) throws IOException {
        return hash(inputStream, "SHA-512");
    }
}
