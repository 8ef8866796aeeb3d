// Stand-in for Fast Android Networking's error (not served by the registries here).
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause);
    }
}
