/*
 * Downloads one episode's video over HTTP on an AsyncTask worker thread and reports progress on
 * the UI thread. The response is streamed into a .tmp file beside the final path, which is renamed
 * once the stream ends. Each chunk publishes the running byte count, which onProgressUpdate stores
 * in the entry and draws on its progress bar. When the count reaches the bar's maximum, the
 * episode is recorded in MediaLibrary and the adapter is refreshed. The status ends as COMPLETE or
 * FAILED, with the episode's queued flag cleared.
 */
package com.rendafen.lfchildread.a;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.rendafen.lfchildread.EpisodeAdapter;
import com.rendafen.lfchildread.MediaLibrary;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask {
    private static final String TAG = DownloadTask.class.getSimpleName();
    /**
     * Kept in a field so that onCancelled can disconnect it.
     */
    HttpURLConnection connection;
    final DownloadEntry entry;
    final EpisodeAdapter adapter;

    public DownloadTask(DownloadEntry downloadEntry, EpisodeAdapter episodeAdapter) {
        this.entry = downloadEntry;
        this.adapter = episodeAdapter;
    }

    protected Void download(Void... params) {
        this.entry.setStatus(DownloadStatus.DOWNLOADING);
        try {
            this.connection = (HttpURLConnection) new URL(this.entry.getUrl()).openConnection();
            // A length of zero or less, including -1 when the server sends none or can't be
            // reached, fails the task before any file is written.
            int contentLength = this.connection.getContentLength();
            this.entry.setContentLength(Integer.valueOf(contentLength));
            // The bar counts bytes, so updateProgress can detect the end by comparing against this
            // maximum.
            this.entry.getProgressBar().setMax(contentLength);
            if (contentLength <= 0) {
                updateStatus(DownloadStatus.FAILED);
                return null;
            }
            InputStream inputStream = this.connection.getInputStream();
            String path = DownloadManager.getInstance().buildPath(this.entry.getItem().name);
            // Writing under a .tmp name means findLocalPath sees no file until the rename after
            // the last byte.
            File file = new File(path + ".tmp");
            try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {
                // Reads up to 2048 bytes at a time; a 5000-byte body publishes 2048, 4096, then
                // 5000.
                byte[] buffer = new byte[2048];
                int received = 0;
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    received += read;
                    publishProgress(new Integer[]{Integer.valueOf(received)});
                }
                fileOutputStream.flush();
            } finally {
                this.connection.disconnect();
            }
            file.renameTo(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
            updateStatus(DownloadStatus.FAILED);
            return null;
        }
        updateStatus(DownloadStatus.COMPLETE);
        // Set only after the whole stream was written; markComplete reads it on the UI thread.
        this.entry.getItem().downloaded = true;
        return null;
    }

    void updateStatus(DownloadStatus downloadStatus) {
        this.entry.setStatus(downloadStatus);
        // Clears queued on both outcomes, so downloaded alone then decides whether a tap can queue
        // the episode again.
        this.entry.getItem().queued = false;
    }

    protected void markComplete(Void result) {
        // Only a finished stream restores COMPLETE; a failed task keeps FAILED.
        if (this.entry.getItem().downloaded) {
            this.entry.setStatus(DownloadStatus.COMPLETE);
        }
        // the cell redraws: a failed episode offers its download again
        this.adapter.notifyDataSetChanged();
    }

    protected void updateProgress(Integer... values) {
        int received = values[0].intValue();
        this.entry.setReceivedBytes(Integer.valueOf(received));
        ProgressBar progressBar = this.entry.getProgressBar();
        if (progressBar != null) {
            progressBar.setProgress(this.entry.getReceivedBytes().intValue());
            progressBar.invalidate();
            // Equal only once the received count reaches the content length set as the bar's
            // maximum.
            if (this.entry.getReceivedBytes().intValue() == progressBar.getMax()) {
                MediaLibrary.getInstance().markDownloaded(this.entry.getItem().name);
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The untyped AsyncTask callbacks delegate to the typed methods above.
        return download((Void[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.connection.disconnect();
        // Cancellation counts as a failure, and queued is cleared.
        updateStatus(DownloadStatus.FAILED);
    }

    @Override
    protected void onPostExecute(Object result) {
        markComplete((Void) result);
    }

    @Override
    protected void onPreExecute() {
        this.entry.setStatus(DownloadStatus.DOWNLOADING);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }
}
