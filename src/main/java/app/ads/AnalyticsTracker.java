/*
 * One shared tracker whose events become Logcat lines tagged Analytics; get ignores its context.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

/** The one analytics tracker; events go to Logcat. */
public class AnalyticsTracker {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker get(Context context) {
        return INSTANCE;
    }

    public void track(Context context, String event, String value) {
        // A null value logs just the event, else "event=value".
        Log.i("Analytics", value == null ? event : event + "=" + value);
    }

    public void track(Context context, String event) {
        track(context, event, null);
    }
}
