/*
 * Sends a local broadcast with the action um_start_core_service_receiver, which reaches only
 * receivers registered with LocalBroadcastManager in this app process.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CoreServiceStarter {

    public static void sendStartServiceBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("um_start_core_service_receiver");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
