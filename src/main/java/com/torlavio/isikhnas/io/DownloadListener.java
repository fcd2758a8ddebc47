/*
 * Callback contract for download start, progress, cancellation checks and final bytes.
 */
package com.torlavio.isikhnas.io;

public interface DownloadListener {
	boolean onIsCancelled();
	void onStarted();
	void onPublishProgress(int progress);
	void onFinished(byte[] result);
}
