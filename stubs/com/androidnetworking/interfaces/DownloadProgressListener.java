// Stand-in for Fast Android Networking's progress listener (not served by the registries here).
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {

    void onProgress(long bytesDownloaded, long totalBytes);
}
