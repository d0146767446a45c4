/*
 * Runs one fetch on an AsyncTask thread and reports the outcome to a DownloadListener. fetch reads
 * file and asset paths directly and fetches anything else over HTTP. The body goes into memory, or
 * into outputFile when startToFile was given a path. Failures are not thrown out of the background
 * thread. They are stored in error, and deliverResult turns the stored state into at most one
 * listener call and then resets the task. cancel only sets a flag that the copy loop and the
 * redirect loop check, so a cancelled task still ends through deliverResult.
 */
package com.lanmetra.util.download;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.AppStorage;
import com.lanmetra.util.ConnectionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask {
    /**
     * reset clears this after each delivery.
     */
    private DownloadListener listener;
    private Throwable error = null;
    private File outputFile = null;
    /**
     * Set by cancel and read by the copy loop, the redirect loop and deliverResult.
     */
    private boolean cancelled = false;

    /**
     * For subclasses, which set their listener afterwards with setListener.
     */
    protected FileDownloadTask() {
        reset();
    }

    public FileDownloadTask(DownloadListener listener) {
        reset();
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] urls) {
        // urls is the one-element String array built in startToFile.
        return fetch((String[]) urls);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread with fetch's return value.
        deliverResult((byte[]) result);
    }

    protected byte[] fetch(String... params) {
        byte[] result = null;
        try {
            String path = params[0];
            // File and asset paths skip HTTP.
            if (AppStorage.isFilePath(path) || AppStorage.isAssetPath(path)) {
                result = openLocal(path);
            } else {
                if (outputFile == null) {
                    result = downloadBytes(path);
                } else {
                    // result stays null here, which deliverResult reads as a saved file.
                    downloadToFile(path, outputFile);
                }
            }
        } catch (OutOfMemoryError e) {
            error = e;
        } catch (Exception e) {
            error = e;
        }
        return result;
    }

    private byte[] openLocal(final String path) throws IOException {
        
        InputStream is;
        if (AppStorage.isFilePath(path)){
            is = new FileInputStream(path);
        }else{
        	// The asset prefix is stripped before AssetManager opens the path.
        	String nonAssetPath = AppStorage.stripAssetPrefix(path);
        	is = TheChurchApp.getAppContext().getAssets().open(nonAssetPath);
        }
        byte[] buffer = null;
        if (outputFile != null) {
            FileOutputStream file = new FileOutputStream(outputFile);
            // available() is used only as the total reported to progress.
            copyStream(is, file, is.available());
            file.close();
        } else {
            ByteArrayOutputStream buff = new ByteArrayOutputStream(is.available());
            copyStream(is, buff, is.available());
            buffer = buff.toByteArray();
            buff.close();
        }
        // Null when the content was written to a file.
        return buffer;
    }

    private byte[] downloadBytes(final String path) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        downloadTo(path, output);
        return output.toByteArray();
    }

    private void downloadToFile(String urlString, File file) throws IOException {
        FileOutputStream output = new FileOutputStream(file);
        downloadTo(urlString, output);
        output.close();
    }

    /**
     * If resolving fails or ends on a status other than 200, the error is recorded and nothing is
     * written. Once connected, the connection is disconnected even if the copy throws.
     */
    private void downloadTo(String urlString, OutputStream output) throws IOException {
        InputStream is = null;
        DownloadResponse response = null;
        try {
            response = resolveConnection(urlString);
        } catch (Exception e) {
            error = e;
        }
        // A status other than 200 is an error too, so the listener hears of it.
        if (response == null && error == null && !cancelled) {
            error = new IOException("No content at " + urlString);
        }

        if (response != null) {
            try {
                is = response.connection.getInputStream();
                int contentLength = response.connection.getContentLength();
                // getContentLength is -1 when the server sends no length, and it is passed to
                // progress as the total.
                copyStream(is, output, contentLength);
            } finally {
                response.connection.disconnect();
            }
        }
    }

    //Follows redirects manually until a non-redirect status is received or the task is cancelled.
    protected DownloadResponse resolveConnection(final String path) throws IOException {
        DownloadResponse result = null;
        HttpURLConnection connection = null;
        int status = -1;
        URL url = new URL(path);
        do {
            Log.d("AsyncHttpDownloader", "Trying to download:" + url.toString());
            if (connection != null) {
                connection.disconnect();
            }
            // A fresh connection is opened for each hop, after the previous one is disconnected
            // above.
            connection = (HttpURLConnection) url.openConnection();
            ConnectionUtils.applyDefaults(connection);
            // Redirects are handled here so each Location can be rewritten before it is followed.
            connection.setInstanceFollowRedirects(false);
            status = connection.getResponseCode();

            String newUrl = connection.getHeaderField("Location");
            if (newUrl != null) {
                Log.d("AsyncHttpDownloader", "Found redirect URL: " + newUrl);
                newUrl = newUrl.replaceAll(" ", "%20");
                newUrl = newUrl.replaceAll("feed://", "http://");
                // A relative location is resolved against the URL that answered.
                url = new URL(url, newUrl);
            }
            // A cancel stops after the current hop, and the last status decides what is returned.
            if (cancelled) {
                break;
            }
        }
        // Only 301, 302 and 303 are followed. Any other status, such as 404, ends the loop.
        while (status != HttpURLConnection.HTTP_OK &&
                (status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_SEE_OTHER));

        // Only a 200 connection is returned, still open, for the caller to read and disconnect.
        // Any other is closed, and null is returned.
        if (status == HttpURLConnection.HTTP_OK) {
            result = new DownloadResponse(this);
            result.connection = connection;
            result.url = url.toString();
        } else if (connection != null) {
            connection.disconnect();
        }
        return result;
    }

    /**
     * Copies in 4096-byte chunks, flushing and reporting progress after each one. For a 10000-byte
     * body, progress reports 4096, 8192, then 10000. It closes the input, and the caller closes
     * the output.
     */
    private void copyStream(InputStream is, OutputStream os, int contentLength) throws IOException {
        byte[] buffer = new byte[4096];
        long total = 0;
        int read;
        while (!cancelled && (read = is.read(buffer)) > 0) {
            os.write(buffer, 0, read);
            os.flush();
            total += read;
            onProgress(total, contentLength);
        }
        is.close();
    }

    public void onProgress(long soFar, long total) {
        listener.onProgress(soFar, total);
    }

    protected void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * A null file path keeps the body in memory.
     */
    public FileDownloadTask start(String path) {
        startToFile(path, null);
        return this;
    }

    public FileDownloadTask startToFile(String path, String filepath) {
        if (filepath != null) {
            outputFile = new File(filepath);
        }
        // From API 11 on, tasks run in parallel on the thread pool instead of the default serial
        // executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{path});
        } else {
            super.execute(new String[]{path});
        }
        return this;
    }

    public void cancel() {
        this.cancelled = true;
    }

    private void reset() {
        error = null;
        listener = null;
        outputFile = null;
        cancelled = false;
    }

    /**
     * Lets subclasses record a failure for deliverResult to report.
     */
    public void setError(Throwable error) {
        this.error = error;
    }

    protected void deliverResult(final byte[] result) {
        // Checked in order, so a cancel outranks an error. The Throwable is wrapped in an
        // Exception so that an OutOfMemoryError fits onError.
        if (cancelled) {
            listener.onCancelled();
        } else if (error != null) {
            Exception e = new Exception(error);
            listener.onError(e);
        } else if (outputFile != null && result == null) {
            listener.onFileSaved();
        } else if (result != null && result.length > 0) {
            listener.onSuccess(result);
        }
        // The listener is cleared after delivery, so the task reports only once.
        reset();
    }
}
