package app.ads;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** The app-local broadcaster. */
public class LocalBroadcaster {
    public static LocalBroadcastManager getInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }
}
