// Stand-in for Fast Android Networking (com.androidnetworking, not served by the registries here):
// its download API only, handing on to OkHttp.
package com.androidnetworking;

public class AndroidNetworking {

    public static ANRequest download(String url, String dirPath, String fileName) {
        return new ANRequest(url, dirPath, fileName);
    }
}
