/*
 * Streams one HTTP GET into a file. enqueue runs the request on OkHttp's threads, the body is
 * copied in 8192-byte chunks, and every callback is posted to the main looper through one Handler.
 * Failure and cancellation share one path, failed(), which tells them apart by the Call's
 * cancelled flag.
 */
package com.cmcc.andmusic.common.httpmodule.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file into dir/name on OkHttp's thread; the callback is told on the main thread.
 * Cancelling the returned Call ends the download with onCancel.
 */
public class DownloadManager {

    /**
     * Static, so every DownloadManager shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DownloadCallback<T> {
        void onError(String error);

        void onProgress(long total, long current);

        void onCancel();

        void onSuccess();
    }

    public Call download(String url, final String dir, final String name, final DownloadCallback<File> callback) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // A non-2xx answer is closed unread and reported as an error carrying the
                    // status code, e.g. "HTTP 404".
                    response.close();
                    failed(call, new IOException("HTTP " + response.code()), callback);
                    return;
                }
                File folder = new File(dir);
                // The result is not checked; if the folder cannot be made, opening the file throws
                // and takes the failure path.
                folder.mkdirs();
                File file = new File(folder, name);
                // contentLength is -1 when the server sends no length, and then no progress is
                // posted at all.
                final long total = response.body().contentLength();
                long current = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        // The posted Runnable needs a final copy of the running count; a
                        // 20000-byte body read in full chunks reports progress as 8192, 16384 and
                        // 20000.
                        final long done = current;
                        if (total > 0) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(total, done);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // Cancelling the Call makes the read throw here; the partial file is deleted
                    // and failed() reports onCancel.
                    file.delete();
                    failed(call, e, callback);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        });
        return call;
    }

    private void failed(final Call call, final IOException e, final DownloadCallback<File> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread, so a cancel made before this runs is reported as
                // onCancel rather than onError.
                if (call.isCanceled()) {
                    callback.onCancel();
                } else {
                    callback.onError(e.getMessage());
                }
            }
        });
    }
}
