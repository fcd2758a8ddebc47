/*
 * Downloads each given param in the background over HttpURLConnection, following Location
 * redirects and unzipping gzip bodies. Each body is buffered in memory and handed to onFinished,
 * and the byte counts are summed into a Long result. A partial wake lock is held from onPreExecute
 * until onPostExecute or onCancelled. An optional ProgressBar shows percent progress, and a toast
 * reports the outcome. Set the progress bar and stream handler before go(), since the background
 * work reads them. The internet permission flag is static, so it is shared by every task and
 * subclass.
 */
package com.torlavio.isikhnas.io;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

public class DownloadTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	/**
	 * The counter starts at 0 and each redirect adds 1, so up to five Location hops are followed
	 * and the sixth throws.
	 */
	protected static final int MAX_REDIRECTS = 5;
	/**
	 * Size of the buffer used in each read of the copy loop.
	 */
	protected static final int CHUNK_LENGTH = 4096;
	/**
	 * Set only after a successful check, so a failed package lookup leaves it false and the check
	 * runs again next time.
	 */
	protected static boolean alreadyCheckedInternetPermission = false;
	protected Context context;
	protected ProgressBar progressBar = null;
	private PowerManager.WakeLock mWakeLock;
	/**
	 * When set, it receives the stream before the copy loop; whatever it reads is left out of the
	 * byte count and of the data passed to onFinished.
	 */
	private StreamHandler handler = null; 
	

	public DownloadTask(Context context) {
		this.context = context;
	}
	
	public void setStreamHandler(StreamHandler handler){
		this.handler = handler;
	}
	
	public void setProgressBar (ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// take CPU lock to prevent CPU from going off if the user
		// Locks their phone while this is running
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen is off. It is released in
		// onPostExecute, or in onCancelled when the task is cancelled.
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		mWakeLock.acquire();
		
		// Display the progress bar
		if (progressBar != null) {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onProgressUpdate(Progress... progress) {
		super.onProgressUpdate(progress);
		
		// Only an Integer first value is shown, as a percentage against a fixed maximum of 100.
		if (progressBar != null && progress[0] instanceof Integer) {
			progressBar.setIndeterminate(false);
			progressBar.setMax(100);
			progressBar.setProgress((Integer) progress[0]);
		}
	}
	
	@Override
	protected void onPostExecute(Result result) {
		// release the wakelock
		mWakeLock.release();
		
		if (progressBar != null) {
			progressBar.setVisibility(ProgressBar.INVISIBLE);
		}
		
		// A total of 0 bytes means every download failed.
		if (result == null || result.equals(0L)) {
			Toast.makeText(context, "Download error: "+ result, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Result doInBackground(Params... param) {
		// Params are downloaded one after another on the background thread, and cancellation is
		// checked after each.
		long total = 0;

		for (Params aParam : param) {
			total += download(aParam, 0);
			if (isCancelled()) break;
		}

		// The Long sum is what onPostExecute compares with 0L.
		return (Result) (Long) total;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// onPostExecute does not run for a cancelled task
		if (mWakeLock != null)
			mWakeLock.release();
	}

	@SuppressLint("NewApi")
	public void go(Params... params) {
		// Parallel if API level >= 11
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}

	/**
	 * Opens and connects the request: method and headers come from HttpParam, and for POST the
	 * query is written as the body before connect.
	 */
	protected HttpURLConnection prepareConnection(Params param) throws IOException {
		String url = "";
		
		if (param instanceof HttpParam) {
			url = ((HttpParam)param).getUrl();
		}
		
		// A param that is not an HttpParam leaves url empty, so this throws MalformedURLException,
		// which download turns into 0 bytes.
		final URL grab = new URL(url);
		
		Log.d(DownloadTask.class.getName(),"Grab: "+url);
		HttpURLConnection connection = (HttpURLConnection) grab.openConnection();
		if (param instanceof HttpParam) {
			HttpParam p = (HttpParam)param;
			
			connection.setRequestMethod(p.getMethod());
			
			for (Map.Entry<String, String> h : p.getHeader().entrySet())
				connection.setRequestProperty(h.getKey(),h.getValue());

			if (p.getMethod().equals("POST")) {
				connection.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				// writeBytes sends only the low eight bits of each char of the query.
				wr.writeBytes(p.getQuery());
				wr.flush();
				wr.close();
			}
		}
		
		connection.connect();
		
		return connection; 
	}

    @SuppressLint("DefaultLocale")
	public long download(Params param, int redirect) {
		InputStream input = null;
        ByteArrayOutputStream output = null;
		HttpURLConnection connection = null;
		long total = 0;
		long totalSize = 0;
		
        try {
        	// A missing INTERNET permission throws RuntimeException here; the catch below turns it
        	// into a 0-byte result.
        	if(!alreadyCheckedInternetPermission)
				checkForInternetPermissions(context);
        	
            connection = prepareConnection(param);

            // Check for too many redirects
            if (redirect > MAX_REDIRECTS) {
            	throw new IOException("Too many redirects for "+ (param instanceof HttpParam ? ((HttpParam)param).getUrl() : param.toString()));
        	}
            
            Log.d(DownloadTask.class.getName(),"Resp Code: "+connection.getResponseCode());
            
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            	Log.d(DownloadTask.class.getName(),"Server returned HTTP " + connection.getResponseCode() + " "+ connection.getResponseMessage());
            	// check for redirect
            	String url = connection.getHeaderField("Location");

            	// The recursive call's size is returned directly, and this call's finally still
            	// disconnects its own connection.
            	if (url != null && param instanceof HttpParam) {
            		((HttpParam)param).setUrl(url);
            		return download(param, redirect + 1);
            	}
            }
            
            
            
            // Get length of file
            int lengthOfFile = connection.getContentLength();
            // Check for Transfer-Encoding: chunked and use separate method to find file length
            if (lengthOfFile == -1) {
            	// Compares header names without regard to case and takes the first value of a
            	// content-length entry; the key is null for the status line, so it is skipped.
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
            
            // Only the stream is unwrapped here; lengthOfFile stays the compressed size for the
            // progress figure.
            if (connection != null) {
            	String encoding = connection.getHeaderField("Content-Encoding");
            	if (encoding != null && encoding.toLowerCase().contains("gzip")) {
            		input = new GZIPInputStream(input);
            	}
            }

            if(handler != null)
        		handler.readStream(input,param);
            
            byte[] data = new byte[CHUNK_LENGTH];
            int count = 0;
            
            // Cancellation is checked after every read and returns 0 without calling onFinished,
            // while finally still closes everything.
            while (( count = input.read(data)) != -1) {
            	if (isCancelled()) {
            		input.close();
            		return 0;
            	}
            	
            	// Progress is the share of bytes read: 2048 of a 8192-byte length publishes 25.
            	total += count;
            	
            	// Publish progress
            	if (lengthOfFile > 0) // only if total length is known
            		publishProgress((Progress) (Integer) (int) (total * 100 / lengthOfFile));
            	
            	output.write(data, 0, count);
            }
            
            // The buffered size is what this call adds to the total; an exception before this
            // point leaves it 0.
            totalSize = output.size();
            byte[] result = output.toByteArray();
            Log.d("Data"+DownloadTask.class.getName(), new String(data));
            
            // Runs on the background thread with the full body, before the connection is closed in
            // finally.
            onFinished(result, param);
        } catch (Exception e) {
        	Log.d("ErrIO"+DownloadTask.class.getName(),e.getMessage()+"\r\n"+(e.getStackTrace()).toString());
		} finally {
			try {
				if (output != null)
					output.close();
				
				if (input != null) 
					input.close();
	
			} catch (IOException ignored) {
			}
			
			if (connection != null) {
				connection.disconnect();
			}
		}
        
        return totalSize;
	}

	/**
	 * Empty hook for subclasses to consume each downloaded body; it is called from download off
	 * the UI thread.
	 */
	public void onFinished(byte[] result, Params param) {
		
	}
	
	/**
	 * Fail fast check for INTERNET permissions, means app wont bother sending a request if it cant, so no log full of errors
	 */
	protected static void checkForInternetPermissions(Context context) {
		// The RuntimeException thrown on a missing permission is not caught here and reaches
		// download's catch.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			
			String[] requestedPermissions = packageInfo.requestedPermissions;
			if (requestedPermissions == null) {
				throw new RuntimeException("You must add android.permission.INTERNET to your app");
			}
			
			boolean found = false;
			for(String requestedPermission : requestedPermissions) {
				if ("android.permission.INTERNET".equals(requestedPermission)) {
					found = true;
					break;
				}
			}
			if (!found) {
				throw new RuntimeException("You must add android.permission.INTERNET to your app");
			}
			alreadyCheckedInternetPermission = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets the raw (possibly gunzipped) stream and the param before DownloadTask copies the body.
	 */
	public interface StreamHandler{
		void readStream(InputStream is,Object o);
	}
	
}
