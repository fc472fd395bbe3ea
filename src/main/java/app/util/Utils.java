/*
 * Stateless static helpers grouped by topic, with no shared state between them. Most stand alone.
 * formatSize and its siblings all go through fileSize, appendFileInfo uses formatSize,
 * readSignature hex-encodes through DigestUtils.HEX_DIGITS, and the fragment argument helpers wrap
 * a reader in LazyFragmentArg.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import androidx.fragment.app.Fragment;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.digest.DigestUtils;
import app.util.function.Function;
import app.util.function.Predicate;

import k.a.c.args.OptionalStringArgReader;
import k.a.c.args.IntArgReader;
import k.a.c.args.LazyFragmentArg;
import k.a.c.args.ParcelableArgReader;
import k.a.c.args.StringArgReader;

import kotlin.properties.ReadOnlyProperty;

/**
 * The app's small static helpers: text, sizes, dates, files, storage, fragment arguments.
 */
public final class Utils {

    private Utils() {
    }

    // ---- text ----

    public static boolean isEmpty(CharSequence text) {
        // null and "" count as empty, but " " does not; isBlank treats it differently.
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }
        }
        // null, "" (the loop does not run) and all-whitespace text all give true.
        return true;
    }

    /** True when the text holds at least one non-blank character. */
    public static boolean hasText(CharSequence text) {
        return !isBlank(text);
    }

    public static boolean hasItems(Collection<?> items) {
        return items != null && !items.isEmpty();
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String trimToEmpty(String text) {
        return text == null ? "" : text.trim();
    }

    public static boolean textEquals(String first, String second, boolean ignoreCase) {
        if (first == null || second == null) {
            // Two nulls compare equal; exactly one null compares unequal.
            return first == second;
        }
        return ignoreCase ? first.equalsIgnoreCase(second) : first.equals(second);
    }

    public static String replace(String text, String target, String replacement) {
        // Replaces every literal occurrence, not a regex match; a null text throws.
        return text.replace(target, replacement);
    }

    /** Trims an ETag and drops its weak marker and quotes, so equal tags compare equal. */
    public static String normalize(String etag) {
        if (etag == null) {
            return null;
        }
        String value = etag.trim();
        // Trim first, then the weak marker, then the quotes: ` W/"abc" ` becomes `abc`.
        if (value.startsWith("W/")) {
            value = value.substring(2);
        }
        // The length check keeps a lone `"` from reaching substring(1, 0), which would throw.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    /** Drops the parameters (";charset=...") and lower-cases a MIME type. */
    public static String normalizeMimeType(String mimeType) {
        int index = mimeType.indexOf(';');
        // "Text/HTML; charset=utf-8" gives "text/html"; a null mimeType throws.
        return (index >= 0 ? mimeType.substring(0, index) : mimeType).trim().toLowerCase(Locale.US);
    }

    public static void appendElement(Appendable appendable, Object element, Function<Object, CharSequence> transform) {
        try {
            // transform wins even for a null element; without it a null goes through the
            // CharSequence branch and Appendable writes "null".
            if (transform != null) {
                appendable.append(transform.apply(element));
            } else if (element == null || element instanceof CharSequence) {
                appendable.append((CharSequence) element);
            } else if (element instanceof Character) {
                appendable.append((Character) element);
            } else {
                appendable.append(element.toString());
            }
        } catch (IOException e) {
            // Appendable declares IOException, so it is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static void appendJsonObject(StringBuilder builder, JSONObject object, int indent) throws JSONException {
        // toString(n) indents each nesting level by n spaces, so indent 0 gives 2 spaces, and the
        // output spans several lines.
        builder.append(object.toString(2 + indent));
    }

    public static void appendJsonArray(StringBuilder builder, JSONArray array, int indent) throws JSONException {
        builder.append(array.toString(2 + indent));
    }

    // ---- urls ----

    /** Resolves a redirect location against the URL it came from. */
    public static String join(String url, String location) {
        try {
            return new URL(new URL(url), location).toString();
        } catch (MalformedURLException e) {
            return location;
        }
    }

    /** Puts the Host header's value, a host with or without its port, into the URL (requests may go to an IP with a Host header). */
    public static String buildUrl(String url, String host) {
        if (isEmpty(host) || url == null) {
            return url;
        }
        try {
            URL parsed = new URL(url);
            return new URL(parsed, "//" + host + parsed.getFile()).toString();
        } catch (MalformedURLException e) {
            return url;
        }
    }

    public static String formatUrl(String url, String host) {
        return buildUrl(url, host);
    }

    /** The last path segment of a URL, without query or fragment. */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int index = path.indexOf('?');
        if (index >= 0) {
            path = path.substring(0, index);
        }
        index = path.indexOf('#');
        if (index >= 0) {
            path = path.substring(0, index);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileExtension(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        // "a.tar.gz" gives "gz", "README" gives "", ".bashrc" gives "bashrc".
        return index >= 0 ? name.substring(index + 1) : "";
    }

    // ---- sizes and dates ----

    /** "1.5 GB", "12.3 MB", "512 KB", "100 B"; the short form drops the space and the "B". */
    public static String fileSize(long bytes, boolean shortForm) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        // Divides until the value is below 1024 or TB is reached: 1536 gives 1.5 in KB, and 5 TB
        // of bytes stays in TB; negative sizes stay in B.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain byte counts stay integers ("100 B"); larger values get two decimals with a '.'
        // separator whatever the device locale, so 1536 gives "1.50 KB".
        String number = unit == 0 ? String.valueOf(bytes) : String.format(Locale.US, "%.2f", value);
        if (shortForm) {
            // Only the unit's first letter is kept: "1.50K", "100B".
            return number + (unit == 0 ? "B" : units[unit].substring(0, 1));
        }
        return number + " " + units[unit];
    }

    public static String formatSize(long bytes) {
        return fileSize(bytes, false);
    }

    public static String formatFileSize(long bytes) {
        return fileSize(bytes, false);
    }

    public static String shortFileSize(long bytes) {
        return fileSize(bytes, true);
    }

    public static String formatDate(Date date, String pattern, Locale locale) {
        // A fresh formatter is built on each call, so no SimpleDateFormat instance is shared
        // between threads.
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    public static String formatTimestamp(long time, Locale locale) {
        // Millisecond precision, with a space before the milliseconds.
        return formatDate(new Date(time), "yyyy-MM-dd HH:mm:ss SSS", locale);
    }

    public static String formatYMD(long time) {
        return formatDate(new Date(time), "yyyy-MM-dd", Locale.getDefault());
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- checks and collections ----

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static void checkExpressionNotNull(Object value, String name) {
        checkNotNull(value, name);
    }

    public static <T> List<T> filter(Iterable<T> items, Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                // A null predicate keeps every item; null items give an empty list, and a new list
                // is returned in every case.
                if (predicate == null || predicate.test(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** The default item first, then the given items (which may be null). */
    public static <T> List<T> prependDefault(List<? extends T> items, T defaultItem) {
        List<T> result = new ArrayList<>();
        // The default goes first even when it is null.
        result.add(defaultItem);
        if (items != null) {
            result.addAll(items);
        }
        return result;
    }

    // ---- files and storage ----

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void createNewFileOrThrow(File file) throws IOException {
        File parent = file.getParentFile();
        // The second exists check accepts a directory that appeared even though mkdirs returned
        // false.
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("Unable to create directory: " + parent.getPath());
        }
        // createNewFile returns false for an existing file; that case passes, so an existing file
        // is accepted.
        if (!file.createNewFile() && !file.exists()) {
            throw new IOException("Unable to create file: " + file.getPath());
        }
    }

    /**
     * The given file when it is free, otherwise "name(1).ext", "name(2).ext" ... up to maxCount
     * (with keepExtension false the number goes after the whole name).
     */
    public static File uniqueFile(File file, boolean keepExtension, int maxCount) {
        if (!file.exists()) {
            return file;
        }
        String name = file.getName();
        // The first dot splits the name: "app.v2.apk" gives "app(1).v2.apk"; ".hidden" has its dot
        // at 0 and gives ".hidden(1)".
        int dot = keepExtension ? name.indexOf('.') : -1;
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; i <= maxCount; i++) {
            File candidate = new File(file.getParentFile(), base + "(" + i + ")" + extension);
            if (!candidate.exists()) {
                return candidate;
            }
        }
        // When every numbered name up to maxCount is taken, the original, existing file comes
        // back.
        return file;
    }

    /** The roots of the external storage volumes; with includeUnmounted false only mounted ones. */
    public static File[] getStorageDirs(Context context, boolean includeUnmounted) {
        List<File> dirs = new ArrayList<>();
        for (File filesDir : context.getExternalFilesDirs(null)) {
            // Entries for unavailable volumes are null.
            if (filesDir == null) {
                continue;
            }
            if (!includeUnmounted && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(filesDir))) {
                continue;
            }
            String path = filesDir.getPath();
            int index = path.indexOf("/Android/data/");
            // "/storage/emulated/0/Android/data/pkg/files" is cut back to "/storage/emulated/0"; a
            // path without that segment is kept whole.
            dirs.add(index > 0 ? new File(path.substring(0, index)) : filesDir);
        }
        return dirs.toArray(new File[0]);
    }

    /** The external cache directories, then the internal one. */
    public static File[] getAppCacheDirs(Context context) {
        List<File> dirs = new ArrayList<>();
        for (File dir : context.getExternalCacheDirs()) {
            if (dir != null) {
                dirs.add(dir);
            }
        }
        // The internal cache is always last, after the external directories that are present.
        dirs.add(context.getCacheDir());
        return dirs.toArray(new File[0]);
    }

    public static void appendFileInfo(StringBuilder builder, File file, String label) throws IOException {
        if (label != null) {
            builder.append(label).append(": ");
        }
        // Produces "label: path{free=…, total=…}"; getCanonicalPath may throw IOException, which
        // propagates.
        builder.append(file.getCanonicalPath());
        if (file.exists()) {
            StatFs statFs = new StatFs(file.getPath());
            builder.append("{free=").append(formatSize(statFs.getAvailableBytes()))
                    .append(", total=").append(formatSize(statFs.getTotalBytes())).append("}");
        } else {
            builder.append("{not exists}");
        }
    }

    // ---- APK signatures ----

    /**
     * MD5 (hex) of the certificate that signed the APK, or "" when it is not signed. A file that
     * cannot be read throws UncheckedIOException.
     */
    public static String readSignature(File apkFile) {
        try (JarFile jar = new JarFile(apkFile)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            if (entry == null) {
                throw new FileNotFoundException("AndroidManifest.xml not found in " + apkFile.getPath());
            }
            // Certificates are known only after the entry has been read to the end.
            byte[] buffer = new byte[8192];
            try (InputStream in = jar.getInputStream(entry)) {
                while (in.read(buffer) != -1) {
                }
            }
            // Only available after the full read above, and null for an unsigned entry.
            Certificate[] certificates = entry.getCertificates();
            if (certificates == null || certificates.length == 0) {
                return "";
            }
            // Only the first certificate is hashed.
            byte[] digest = MessageDigest.getInstance("MD5").digest(certificates[0].getEncoded());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // High nibble, then low; masking maps the signed byte into 0..15, so a byte of -1
                // gives indexes 15 and 15.
                hex.append(DigestUtils.HEX_DIGITS[(b >> 4) & 0xf]).append(DigestUtils.HEX_DIGITS[b & 0xf]);
            }
            return hex.toString();
        } catch (IOException e) {
            // A missing manifest surfaces here as well, since FileNotFoundException is an
            // IOException.
            throw new UncheckedIOException(e);
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            // MD5 is a required MessageDigest algorithm on the Java platform, so these are treated
            // as impossible-state errors.
            throw new IllegalStateException(e);
        }
    }

    public static String readSignature(String apkPath) {
        return readSignature(new File(apkPath));
    }

    /** A signature as stored is already in readSignature's form. */
    public static String decodeSignature(String signature) {
        // Returns its input unchanged.
        return signature;
    }

    // ---- fragment arguments (read on first use) ----

    public static ReadOnlyProperty<Fragment, String> stringArg(Fragment fragment, String name) {
        return new LazyFragmentArg<>(new StringArgReader(fragment, name));
    }

    public static ReadOnlyProperty<Fragment, String> optionalStringArg(Fragment fragment, String name) {
        return new LazyFragmentArg<>(new OptionalStringArgReader(fragment, name));
    }

    /**
     * Each call builds a new property; the reader gets the fragment, the argument name and, here,
     * the default value.
     */
    public static ReadOnlyProperty<Fragment, Integer> intArg(Fragment fragment, String name, int defaultValue) {
        return new LazyFragmentArg<>(new IntArgReader(fragment, name, defaultValue));
    }

    public static <T extends android.os.Parcelable> ReadOnlyProperty<Fragment, T> bindParcelableArg(Fragment fragment, String name) {
        return new LazyFragmentArg<>(new ParcelableArgReader(fragment, name));
    }
}
