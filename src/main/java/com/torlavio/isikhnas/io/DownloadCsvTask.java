/*
 * Runs the same connection, redirect and length logic as DownloadTask but does not read the body
 * itself: it passes the possibly gzip-wrapped stream and an estimated length to handleStream. The
 * value handleStream returns becomes this param's share of the byte total summed in
 * doInBackground, so the base onPostExecute reports an error when every call returns 0.
 * StreamHandler and onFinished from the base class are not used on this path.
 */
package com.torlavio.isikhnas.io;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

public class DownloadCsvTask<Params, Progress, Result> extends DownloadTask<Params, Progress, Result> {
	public DownloadCsvTask(Context context) {
		super(context);
	}

	/**
	 * The lifecycle overrides only delegate, so the wake lock, progress bar and result toast all
	 * come from DownloadTask.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Progress... progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
	}

	@SuppressLint("DefaultLocale")
	public long download(Params param, int redirect) {
		InputStream input = null;
		ByteArrayOutputStream output = null;
		HttpURLConnection connection = null;

		try {
			if(!alreadyCheckedInternetPermission)
				checkForInternetPermissions(context);

			connection = prepareConnection(param);

			// Check for too many redirects
			if (redirect > MAX_REDIRECTS) {
				// Reached on the sixth recursive call, after five Location hops, and caught below,
				// so the result is 0.
				throw new IOException("Too many redirects for "
						+ (param instanceof HttpParam ? ((HttpParam)param).getUrl() : param.toString()));
			}

			Log.d(DownloadTask.class.getName(),"Resp Code: "+connection.getResponseCode());

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(DownloadTask.class.getName(), "Server returned HTTP " + connection.getResponseCode() + " " 	+ connection.getResponseMessage());
				// check for redirect
				String url = connection.getHeaderField("Location");

				// Only HttpParam can follow a redirect; without a Location header the code goes
				// on, and for an error status getInputStream throws into the catch.
				if (url != null && param instanceof HttpParam) {
					((HttpParam)param).setUrl(url);
					return download(param, redirect + 1);
				}
			}

			// Get length of file
			int lengthOfFile = connection.getContentLength();
			// Check for Transfer-Encoding: chunked and use separate method to find file length
			if (lengthOfFile == -1) {
				Map<String, List<String>> headerfields = connection.getHeaderFields();
				Iterator<Entry<String, List<String>>> it = headerfields.entrySet().iterator();
				while (it.hasNext()) {
					Entry<String, List<String>> headervalue = it.next();
					if (headervalue.getKey() != null) {
						if (headervalue.getKey().toLowerCase().equals("content-length")) {
							List<String> val = headervalue.getValue();
							if (!val.isEmpty()) {
								String strLength = val.get(0);
								if (strLength != null) {
									lengthOfFile = Integer.parseInt(strLength);
								}
							}
						}
					}
				}
			}
			// Second lookup by header name, used when the scan above found no usable
			// content-length entry; a non-numeric value throws NumberFormatException, and the
			// catch turns it into 0.
			if (lengthOfFile == -1) {
				// obtain the size of the content (by headers)
				String strLength = connection.getHeaderField("Content-Length");
				if (strLength != null) {
					lengthOfFile = Integer.parseInt(strLength);
				}
			}

			Log.d(DownloadTask.class.getName(),"Length download: "+lengthOfFile);

			// Get streams
			input = connection.getInputStream();
			output = new ByteArrayOutputStream();

			// Multiplying with 4 for Gzip multiplier, taking average splitting
			// size of web page
			if (connection != null) {
				String encoding = connection.getHeaderField("Content-Encoding");
				if (encoding != null && encoding.toLowerCase().contains("gzip")) {
					input = new GZIPInputStream(input);
					// A 1000-byte compressed body is estimated as 4000 bytes for handleStream.
					lengthOfFile *= 4;
				}
			}

			// Handle Stream
			return handleStream(input,lengthOfFile, param);
		} catch (Exception e) {
			// Any failure, including a failed permission check, counts as 0 bytes for this param.
			Log.d("ErrIOCSV"+DownloadTask.class.getName(),e.getMessage()+"\r\n"+(e.getStackTrace()).toString());
			return 0;
		} finally {
			// The streams close as soon as handleStream returns, so it must finish reading before
			// returning.
			try {
				if (output != null) {
					output.close();
				}

				if (input != null) {
					input.close();
				}
			} catch (IOException ignored) {
			}

			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Default reads nothing and reports 0 bytes; a subclass overrides it to consume the stream and
	 * return a nonzero count on success.
	 */
	protected Long handleStream(InputStream is,int length,Params param) {
		return 0L;
	}
}
