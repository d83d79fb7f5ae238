/*
 * Streams a url's body into a target file on a background thread through the OkHttpFinal shared
 * client. onPreExecute stamps the start time and calls onStart. doInBackground copies the body in
 * 8 KB chunks and publishes each running total. onProgressUpdate turns those totals into a percent
 * and an average speed, and onPostExecute reports onDone or onFailure from the boolean result. A
 * null callback only silences the hooks; the download still runs.
 */
package cn.finalteam.okhttpfinal;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a url into a file, reporting progress to an optional callback.
 */
public class FileDownloadTask extends AsyncTask<Void, Long, Boolean> {
    private final String url;
    private final File target;
    private final FileDownloadCallback callback;
    private long previousTime;

    public FileDownloadTask(String url, File target, FileDownloadCallback callback) {
        this.url = url;
        this.target = target;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Start time for the speed in onProgressUpdate, which averages over the whole download
        // rather than the latest chunk.
        previousTime = SystemClock.elapsedRealtime();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try (Response response = OkHttpFinal.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // contentLength is -1 when the server sends no length, which onProgressUpdate reports
            // as 0 percent.
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            boolean complete = false;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // A cancelled task returns false here, and the finally below then deletes the
                    // partial file.
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    publishProgress(done, total);
                }
                complete = true;
            } finally {
                // complete is set only after the loop reaches end of stream, so an exception or
                // early return leaves no partial file.
                if (!complete) {
                    target.delete();
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            ILogger.e(e);
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        if (callback == null) {
            return;
        }
        long done = values[0];
        long total = values[1];
        // Whole seconds since start, at least 1 so the division is never by zero; e.g. 2500 ms
        // gives 2, and 1,000,000 bytes done gives 500000 bytes per second.
        long seconds = Math.max(1, (SystemClock.elapsedRealtime() - previousTime) / 1000);
        // e.g. 4096 of 8192 bytes gives 50; multiplying before dividing keeps small fractions from
        // truncating to 0.
        int progress = total > 0 ? (int) (done * 100 / total) : 0;
        callback.onProgress(progress, done / seconds);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onDone();
        } else {
            callback.onFailure();
        }
    }
}
