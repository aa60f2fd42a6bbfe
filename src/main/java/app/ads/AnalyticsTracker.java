package app.ads;

import android.content.Context;
import android.util.Log;

/** The one analytics tracker, under the names its callers use; events go to Logcat. */
public class AnalyticsTracker {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance(Context context) {
        return INSTANCE;
    }

    public static AnalyticsTracker with(Context context) {
        return INSTANCE;
    }

    public static AnalyticsTracker get(Context context) {
        return INSTANCE;
    }

    public void track(Context context, String event, String value) {
        Log.i("Analytics", value == null ? event : event + "=" + value);
    }

    public void track(Context context, String event) {
        track(context, event, null);
    }

    public void trackEvent(Context context, String event) {
        track(context, event, null);
    }

    public void trackEventWithValue(Context context, String event, String value) {
        track(context, event, value);
    }
}
