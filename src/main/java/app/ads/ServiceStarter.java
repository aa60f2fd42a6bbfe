package app.ads;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galnera.ui.main.MainTabActivity;

/** Starts services where the platform allows it, and makes the intent that opens the app. */
public class ServiceStarter {
    /** False when the platform refuses the start, as for a background app from Android O on. */
    public static boolean tryStartService(Context context, Intent intent) {
        try {
            return context.startService(intent) != null;
        } catch (IllegalStateException e) {
            LogUtils.log("service not started: " + e);
            return false;
        } catch (SecurityException e) {
            LogUtils.log("service not started: " + e);
            return false;
        }
    }

    public static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
