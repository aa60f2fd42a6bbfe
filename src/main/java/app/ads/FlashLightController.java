/*
 * Keeps one Flash per type, filled lazily into a SparseArray held by a process-wide singleton. A
 * Flash blinks by toggling the torch on each camera that has a flash and posting itself again
 * after BLINK_MILLIS. start begins that chain only when it is not already running, and stop clears
 * pending runs and turns a lit torch off. Each type's enabled flag lives in the preferences under
 * a key that ends in the type number.
 */
package app.ads;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.SparseArray;

/**
 * Blinks the camera's torch. Each flash type keeps whether it is enabled; type 3 is the flash on a
 * ringing call.
 */
public class FlashLightController {
    /**
     * Each toggle waits this long, so one full on-and-off cycle takes 600 ms.
     */
    public static final long BLINK_MILLIS = 300;
    public static FlashLightController instance;
    public final Context context;
    public final SparseArray<Flash> flashes = new SparseArray<>();

    public FlashLightController(Context context) {
        // The application context is stored, so the singleton does not hold on to the activity or
        // service that was passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized FlashLightController getInstance(Context context) {
        if (instance == null) {
            instance = new FlashLightController(context);
        }
        return instance;
    }

    /**
     * Synchronized so that two callers asking for the same type get the same Flash.
     */
    public synchronized Flash forType(int type) {
        Flash flash = flashes.get(type);
        if (flash == null) {
            flash = new Flash(type);
            flashes.put(type, flash);
        }
        return flash;
    }

    /** Turns the torch of every camera that has a flash on or off. */
    public void setTorch(boolean on) {
        CameraManager manager = context.getSystemService(CameraManager.class);
        try {
            // An exception thrown for one camera ends the loop, so later cameras keep their torch
            // state.
            for (String id : manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(id, on);
                }
            }
        } catch (CameraAccessException e) {
            LogUtils.log("torch unavailable: " + e);
        } catch (IllegalArgumentException e) {
            LogUtils.log("torch unavailable: " + e);
        }
    }

    public class Flash implements Runnable {
        public final int type;
        public boolean blinking;
        public boolean lit;

        public Flash(int type) {
            this.type = type;
        }

        public boolean isEnabled() {
            // For type 3, the flag ringing calls use, the key is "um_flash_light_type_3".
            return AppPreferences.getInstance().getBoolean("um_flash_light_type_" + type);
        }

        public void setEnabled(boolean enabled) {
            AppPreferences.getInstance().putBoolean("um_flash_light_type_" + type, enabled);
            if (!enabled) {
                stop();
            }
        }

        public void start() {
            // This guard stops a second start from running a second toggle chain alongside the
            // first.
            if (!blinking) {
                blinking = true;
                run();
            }
        }

        public void stop() {
            blinking = false;
            BackgroundExecutor.MAIN.removeCallbacks(this);
            // The torch is switched off only if the last toggle left it lit, so no camera call is
            // made when it is already dark.
            if (lit) {
                lit = false;
                setTorch(false);
            }
        }

        @Override
        public void run() {
            // The toggle comes first, so the first run from start lights the torch.
            lit = !lit;
            setTorch(lit);
            BackgroundExecutor.executeDelayed(this, BLINK_MILLIS);
        }
    }
}
