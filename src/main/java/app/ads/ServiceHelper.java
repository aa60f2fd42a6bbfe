/*
 * Holds at most one CallWatcher at a time. start creates it and registers it for call state
 * changes; stop unregisters it and replays an idle state so vibration and blinking end. Each state
 * change reads the settings anew, so a changed switch takes effect at the next call state change.
 */
package app.ads;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Watches the phone's call state while started. A ringing call with call flash on vibrates when
 * vibrate is on and blinks the torch when the flash (type 3) is on; any other state stops both.
 */
public class ServiceHelper {
    /**
     * Wait 0 ms, vibrate 800 ms, pause 800 ms; the repeat index 0 given below loops the pattern
     * until cancel.
     */
    public static final long[] VIBRATE_PATTERN = {0, 800, 800};
    public static CallWatcher watcher;

    public static synchronized void start(Context context) {
        if (watcher == null) {
            watcher = new CallWatcher(context.getApplicationContext());
            watcher.telephony().listen(watcher, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public static synchronized void stop(Context context) {
        if (watcher != null) {
            watcher.telephony().listen(watcher, PhoneStateListener.LISTEN_NONE);
            // The simulated idle state goes through the else branch, cancelling vibration and
            // stopping the flash even while the phone still rings.
            watcher.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, null);
            watcher = null;
        }
    }

    public static class CallWatcher extends PhoneStateListener {
        public final Context context;

        public CallWatcher(Context context) {
            this.context = context;
        }

        public TelephonyManager telephony() {
            return context.getSystemService(TelephonyManager.class);
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            Vibrator vibrator = context.getSystemService(Vibrator.class);
            FlashLightController.Flash flash = FlashLightController.getInstance(context).forType(3);
            // With call flash off, a ringing call takes the else branch and stops anything already
            // running.
            if (state == TelephonyManager.CALL_STATE_RINGING && CallFlashSwitch.isEnabled()) {
                if (VibrateSetting.isEnabled()) {
                    vibrator.vibrate(VibrationEffect.createWaveform(VIBRATE_PATTERN, 0));
                }
                if (flash.isEnabled()) {
                    flash.start();
                }
            } else {
                vibrator.cancel();
                flash.stop();
            }
        }
    }
}
