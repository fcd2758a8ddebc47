/*
 * Downloads a URL over HTTP into a file under external storage, in a folder named from the last
 * package name plus "/Download/", reporting progress and outcome to a DownloadProcessListener.
 * downloadFile first needs the write-storage permission; without it only a permission request is
 * made and the call must be repeated later. With URL and file name set, it builds an AsyncTask
 * whose background step streams the body to disk while publishing percent progress, and whose
 * post-execute step checks the file and hands back its Uri. The task starts only when a connection
 * is present, and the listener receives it so it can cancel.
 */
package com.torlavio.docolibs.io;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.torlavio.docolibs.helper.ApplicationHelper;
import com.torlavio.docolibs.helper.LoggerHelper;
import com.torlavio.docolibs.helper.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadRequest {

    /**
     * Relative folder ending in a slash, so fileName can be appended directly as onPostExecute
     * does.
     */
    private static final String FOLDER_NAME = ApplicationHelper.getLastPackageName()+"/Download/";
    private String url;
    private Context context;
    private String fileName;

    public FileDownloadRequest(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    /**
     * Permission, URL, file name and connection are checked in that order; a missing URL or name
     * is reported through onError.
     */
    public void downloadFile(final DownloadProcessListener downloadProcessListener) {

        // Requesting permission does not wait for the answer; this call returns without
        // downloading either way.
        if(!PermissionHelper.checkPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            PermissionHelper.requestPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        else{

            if(url!=null)
            {
                if(fileName!=null){

                    // The task reads url and fileName from the enclosing fields, not from execute
                    // arguments, so setting them after downloadFile but before doInBackground runs
                    // changes what it downloads.
                    final AsyncTask<String, String, String> fileRequest = new AsyncTask<String, String, String>() {
                        @Override
                        protected void onPreExecute() {
                            // Runs on the main thread before the background step starts.
                            downloadProcessListener.onPreDownload();
                        }

                        @Override
                        protected String doInBackground(String... params) {

                            int count;
                            InputStream input = null;
                            OutputStream output = null;
                            try {

                                URL urlCon = null;
                                File file = null;
                                if(url!=null && url.length()>0) {

                                    urlCon = new URL(url);
                                    //open connection
                                    HttpURLConnection con = (HttpURLConnection) urlCon.openConnection();
                                    input = con.getInputStream();
                                    // HttpURLConnection gives -1 here when the server sends no
                                    // length.
                                    int fileLength = con.getContentLength();
                                    if(fileLength<0) {
                                        LoggerHelper.warning("Size of File Negative Value");
                                        // A fallback divisor so progress can still be published
                                        // for bodies of unknown size.
                                        fileLength = 100000;
                                    }
                                    // Same folder path that onPostExecute rebuilds to check the
                                    // result.
                                    String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+FOLDER_NAME;
                                    if (con != null) {
                                        boolean check = true;
                                        File folder = new File(folderPath);

                                        if(!folder.exists()){
                                            // If the folder cannot be created, file stays
                                            // null and only a warning is logged.
                                            check = folder.mkdirs();
                                        }

                                        if(check)
                                            file = new File(folderPath, fileName);

                                        if(file!=null) {
                                            output = new FileOutputStream(file);
                                            // 1 KB buffer; each pass writes only count bytes,
                                            // since a read may fill part of it.
                                            byte[] data = new byte[1024];
                                            long total = 0;
                                            while ((count = input.read(data)) != -1) {
                                                // Cancelling the task handed to onCancellation stops
                                                // the copy at the next chunk; AsyncTask then calls
                                                // onCancelled instead of onPostExecute, so the
                                                // listener gets no final callback.
                                                if(isCancelled()){
                                                    input.close();
                                                    return null;
                                                }
                                                total += count;
                                                if(fileLength>0)
                                                    publishProgress("" + (int) ((total * 100) / fileLength));
                                                output.write(data, 0, count);
                                            }
                                            output.close();
                                            // A non-null result tells onPostExecute that the read
                                            // reached its end.
                                            return fileName;
                                        }
                                        else
                                            LoggerHelper.warning("File NULL");
                                    }
                                }
                                else
                                    LoggerHelper.wtf("URL NULL");
                            }
                            catch (IOException ioe){
                                ioe.printStackTrace();
                                // This path returns null, so onPostExecute then also calls onError
                                // with its own message.
                                downloadProcessListener.onError(ioe.getMessage());
                            } finally {
                                // Closing both streams here covers the early returns and the
                                // exception path.
                                try {
                                    if (input != null)
                                        input.close();
                                    if (output != null)
                                        output.close();
                                } catch (IOException ignored) {
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onProgressUpdate(String... values) {
                            LoggerHelper.debug(values);
                            // Progress travels as a string from publishProgress and is parsed back
                            // to an int here on the main thread.
                            downloadProcessListener.onProgressUpdate(Integer.parseInt(values[0]));
                            super.onProgressUpdate(values);
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            // This path must stay identical to the one built in doInBackground.
                            // Success is a download read to its end (s is set), whose file exists.
                            File file = new File(Environment.getExternalStorageDirectory()+"/"+FOLDER_NAME+fileName);
                            if(s != null && file.exists()) {
                                Uri filePath = Uri.fromFile(file);
                                downloadProcessListener.onDownloadFinished(filePath);
                            }
                            else
                                downloadProcessListener.onError("Error Download File");
                        }
                    };

                    // Without a connection the task is never started and the listener gets no
                    // callback.
                    if (CheckingConnection.isConnected()) {
                        fileRequest.execute();
                        // Handed over after execute, so the listener can cancel a task that is
                        // already queued or running.
                        downloadProcessListener.onCancellation(fileRequest);
                    }
                }
                else downloadProcessListener.onError("FileName NULL");
            }
            else downloadProcessListener.onError("Url NULL");
        }
    }

    /**
     * onPreDownload, onProgressUpdate and onDownloadFinished run on the main thread; onError can
     * come from the caller, the background step or onPostExecute.
     */
    public interface DownloadProcessListener{
        void onPreDownload();
        void onProgressUpdate(int progress);
        void onCancellation(AsyncTask task);
        void onError(String error);
        void onDownloadFinished(Uri uri);
    }
}
