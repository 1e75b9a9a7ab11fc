// Stand-in for the ads SDK that BaseApplication reaches under R8 names: it initialises at once and
// never serves an ad (ad services are not rebuilt here).
package adsutil;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Ads";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
