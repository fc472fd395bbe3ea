/*
 * Pairs an accepted MIME pattern, whose segments may be "*", with the file-name suffix it
 * requires.
 */
package app.download2;

public class MimeType {
	public String mimeType;
	public String suffix;

	public MimeType(String mimeType, String suffix) {
		this.suffix = suffix;
		this.mimeType = mimeType;
	}
}
