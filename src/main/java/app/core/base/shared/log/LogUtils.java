/*
 * Writes message at debug level to Android's log under tag.
 */
package app.core.base.shared.log;

import android.util.Log;

public class LogUtils {

    public static void printLog(String tag, String message) {
        Log.d(tag, message);
    }
}
