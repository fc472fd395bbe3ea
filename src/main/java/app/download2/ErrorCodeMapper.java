/*
 * Gives readable names to six app-specific error codes; any other code falls through to the base
 * formatter.
 */
package app.download2;

import app.download3.StatusFormatter;

public class ErrorCodeMapper extends StatusFormatter {
	@Override
	public String errorName(int code) {
		switch (code) {
			case 5001:
				return "ContentLengthError";
			case 5002:
				return "NoMimeType";
			case 5003:
				return "NotSupportFileType";
			case 5021:
				return "AppInfoDifferent";
			case 5022:
				return "ApkPackageInvalid";
			case 5023:
				return "NotApkError";
		}
		return super.errorName(code);
	}
}
