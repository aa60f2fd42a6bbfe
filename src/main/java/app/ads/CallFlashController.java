package app.ads;

import android.content.Context;
import android.content.Intent;

import com.galnera.show.receiver.WakeReceiver;

/** Starts and stops the call flash services through the wake broadcast to WakeReceiver. */
public class CallFlashController {
    public static final String ACTION_WAKE = "com.galnera.show.action.WAKE";

    public static void start(Context context) {
        sendWake(context, true);
    }

    public static void stop(Context context) {
        sendWake(context, false);
    }

    /** Starts the services again when call flash is on. */
    public static void refreshFlash(Context context) {
        if (CallFlashSwitch.isEnabled()) {
            start(context);
        }
    }

    public static void sendWake(Context context, boolean wake) {
        Intent intent = new Intent(context, WakeReceiver.class);
        intent.setAction(ACTION_WAKE);
        intent.putExtra("wake", wake);
        context.sendBroadcast(intent);
    }
}
