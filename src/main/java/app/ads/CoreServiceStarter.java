package app.ads;

import android.content.Context;
import android.content.Intent;

public class CoreServiceStarter {

    public static void sendStartServiceBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("um_start_core_service_receiver");
        // Sent through the app-local broadcaster, so only receivers registered with it for this
        // action get it.
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }
}
