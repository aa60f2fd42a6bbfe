package app.ads;

/** Whether a ringing call also flashes the LED. Stored in the preferences; off until turned on. */
public class LedFlashSetting {
    public static final String KEY = "um_setting_led_flash";

    public static boolean isEnabled() {
        return AppPreferences.getInstance().getBoolean(KEY);
    }

    public static void enable() {
        AppPreferences.getInstance().putBoolean(KEY, true);
    }

    public static void disable() {
        AppPreferences.getInstance().putBoolean(KEY, false);
    }
}
