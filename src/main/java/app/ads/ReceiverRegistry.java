/*
 * Thin wrappers over LocalBroadcastManager, so intents passed to send reach only receivers
 * registered in the same process.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Registers receivers for, and sends, the app's own actions through the app-local broadcaster. */
public class ReceiverRegistry {
    public static void register(Context context, IntentFilter filter, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Removes the receiver from every action it was registered for; it needs the same instance
     * that was given to register.
     */
    public static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
