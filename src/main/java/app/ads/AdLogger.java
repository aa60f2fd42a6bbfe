package app.ads;

/** Ad lines to Logcat. */
public class AdLogger {
    public static void log(String message) {
        LogUtils.log("ad: " + message);
    }
}
