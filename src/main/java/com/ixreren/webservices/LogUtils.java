/*
 * Writes message under tag to Android's log at error level.
 */
package com.ixreren.webservices;

import android.util.Log;

public class LogUtils {

    public static void errorLog(String tag, String message) {
        Log.e(tag, message);
    }
}
