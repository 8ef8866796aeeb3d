// Stand-in for Fast Android Networking's download request (not served by the registries here): it
// fetches the url with OkHttp on a thread of its own, writes dirPath/fileName, and reports progress,
// completion and errors on the main thread.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object tag;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private DownloadProgressListener progressListener;

    ANRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public ANRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Requests run at once, each on its own thread, so the priority orders nothing here. */
    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        new Thread(() -> {
            try (Response response = okHttpClient.newCall(new Request.Builder().url(url).tag(tag).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final long bytesDownloaded = done;
                        if (progressListener != null) {
                            mainHandler.post(() -> progressListener.onProgress(bytesDownloaded, total));
                        }
                    }
                }
                mainHandler.post(listener::onDownloadComplete);
            } catch (IOException | IllegalArgumentException e) {
                // Every failure, an HTTP error status included, arrives as an ANError that only
                // wraps the exception; the library's own ANError for a server reply also carries
                // its error code and body, which this stub never sets.
                mainHandler.post(() -> listener.onError(new ANError(e)));
            }
        }).start();
    }
}
