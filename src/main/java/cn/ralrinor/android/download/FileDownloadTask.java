package cn.ralrinor.android.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StatFs;

import cn.ralrinor.android.download.util.StorageUtils;
import cn.ralrinor.android.util.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Downloads one URL into dirPath + its file name, resuming a partial file with a Range header.
 * Error codes as DownloadEventDispatcher words them: 0 IO, 1 no network, 2 timeout, 3 already complete,
 * 4 no space.
 */
public class FileDownloadTask extends AsyncTask<Void, Integer, Long> {
    public static final int MAX_TASK_COUNT = 100;
    public static final int MAX_RUNNING_COUNT = 3;
    private static final int TIMEOUT = 30000;

    private Context context;
    private String url;
    private URL httpUrl;
    private File file;
    private DownloadTaskListener listener;
    /**
     * volatile because the UI thread sets it while the download loop reads it on the worker
     * thread.
     */
    private volatile boolean paused = false;
    private long downloadSize = 0;
    private long totalSize = 0;
    private int errorCode = 0;

    public FileDownloadTask(Context context, String url, String dirPath,
            DownloadTaskListener listener) throws MalformedURLException {
        this.context = context;
        this.url = url;
        this.httpUrl = new URL(url);
        // dirPath must end with a separator because the name is appended directly, e.g.
        // ".../aduucache/" + "a.apk".
        this.file = new File(dirPath + StorageUtils.getFileName(url));
        this.listener = listener;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public int getDownloadPercent() {
        // When the length is unknown (total 0) the percent is 0, which also avoids dividing by
        // zero.
        if (this.totalSize <= 0)
            return 0;
        // Multiplied before dividing, in long: 512 of 2048 bytes gives 51200 / 2048 = 25.
        return (int) (this.downloadSize * 100 / this.totalSize);
    }

    @Override
    protected void onPreExecute() {
        if (this.listener != null)
            this.listener.onStart(this);
    }

    @Override
    protected Long doInBackground(Void... params) {
        try {
            // The subclasses must be caught before IOException, which would otherwise take them
            // all.
            return download();
        } catch (SocketTimeoutException e) {
            this.errorCode = 2;
        } catch (UnknownHostException e) {
            this.errorCode = 1;
        } catch (ConnectException e) {
            this.errorCode = 1;
        } catch (IOException e) {
            this.errorCode = 0;
        }
        // -1 tells onPostExecute the download failed, and errorCode says why.
        return -1L;
    }

    private long download() throws IOException {
        if (!DeviceInfo.isNetworkAvailable(this.context)) {
            this.errorCode = 1;
            return -1L;
        }
        // Bytes already on disk; the request resumes from this offset.
        long done = this.file.exists() ? this.file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) this.httpUrl.openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (done > 0)
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        int code = conn.getResponseCode();
        // 416 means the range starts at or past the end, and it is treated as a file that is
        // already complete.
        if (code == 416) {
            conn.disconnect();
            this.errorCode = 3;
            return -1L;
        }
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
            throw new IOException("HTTP " + code);
        // a 200 answer sends the whole file again
        if (code == HttpURLConnection.HTTP_OK)
            done = 0;
        // On a 206 this counts only the bytes still to come; it is -1 when unknown.
        long length = conn.getContentLength();
        // Only the remaining bytes are checked against free space. An unknown length skips the
        // check.
        if (length > 0 && length > new StatFs(this.file.getParent()).getAvailableBytes()) {
            conn.disconnect();
            this.errorCode = 4;
            return -1L;
        }
        // The total is the bytes on disk plus this response, e.g. 1000 + 3000 = 4000. It is 0 when
        // the length is unknown.
        this.totalSize = length > 0 ? done + length : 0;
        this.downloadSize = done;
        InputStream in = conn.getInputStream();
        // The file is appended to only when resuming; after a 200 it is truncated and rewritten.
        FileOutputStream out = new FileOutputStream(this.file, done > 0);
        try {
            byte[] buffer = new byte[8192];
            int lastPercent = -1;
            int n;
            // paused is checked before each read. A pause returns the byte count so far, not -1.
            while (!this.paused && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                this.downloadSize += n;
                // Progress is published only when the whole percent changes, so there are at most
                // 101 updates.
                if (getDownloadPercent() != lastPercent) {
                    lastPercent = getDownloadPercent();
                    publishProgress(lastPercent);
                }
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        return this.downloadSize;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (this.listener != null)
            this.listener.onProgress(this);
    }

    @Override
    protected void onPostExecute(Long result) {
        if (this.listener == null)
            return;
        // A paused task that returned normally reports neither finish nor error.
        if (result.longValue() == -1L)
            this.listener.onError(this, this.errorCode);
        else if (!this.paused)
            this.listener.onFinish(this);
    }

    // the scheduler pauses a task through this; the loop stops at its next read
    @Override
    public void onCancelled() {
        this.paused = true;
        cancel(false);
    }
}
