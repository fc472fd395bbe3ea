/*
 * Declares a checked exception that has no fields and only the default constructor.
 */
package download.error;

public class GenericDownloadException extends Exception {}
