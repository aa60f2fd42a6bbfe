package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Registers receivers for, and sends, the app's own actions through the app-local broadcaster. */
public class ReceiverRegistry {
    public static void register(Context context, IntentFilter filter, BroadcastReceiver receiver) {
        LocalBroadcaster.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcaster.getInstance(context).unregisterReceiver(receiver);
    }

    public static void send(Context context, Intent intent) {
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }
}
