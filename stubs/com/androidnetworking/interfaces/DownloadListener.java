// Stand-in for Fast Android Networking's download listener (not served by the registries here).
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {

    void onDownloadComplete();

    void onError(ANError error);
}
