/*
 * HTTP error with code 5021, named AppInfoDifferent by ErrorCodeMapper. It holds the package info
 * read from the file, the file and its MD5, so the listener can log expected against actual
 * values.
 */
package app.download2;

import java.io.File;

import app.install2.ApkInfo;
import download.error.HttpException;
import download.error.Request;

public class PackageInfoMismatchException extends HttpException {
	public ApkInfo packageInfo;
	public File file;
	public String fileMd5;

	public PackageInfoMismatchException(download.task.DownloadTask download, Request request, ApkInfo packageInfo, File file, String fileMd5) {
		super(5021, String.format("%s: fileName=%s, fileMd5=%s", ((DownloadTask) download).describe(), file.getName(), fileMd5));
		this.packageInfo = packageInfo;
		this.file = file;
		this.fileMd5 = fileMd5;
	}
}
