package app.ads;

import android.util.Log;

/** Debug lines to Logcat. */
public class LogUtils {
    public static void log(String message) {
        Log.d("CallFlash", message);
    }
}
