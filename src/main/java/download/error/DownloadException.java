/*
 * Plain checked exception with no fields or message of its own.
 */
package download.error;

public class DownloadException extends Exception {
}
