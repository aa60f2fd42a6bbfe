package app.ads;

import android.content.Context;

/** Funnel steps, a main one and a secondary one per action, passed to the analytics tracker. */
public class EventLogger {
    public static void log(Context context, String step) {
        AnalyticsTracker.get(context).track(context, "funnel", step);
    }

    public static void logSecondary(Context context, String step) {
        AnalyticsTracker.get(context).track(context, "funnel_detail", step);
    }

    /** Each step is written at once, so nothing waits here. */
    public static void flush() {
    }
}
