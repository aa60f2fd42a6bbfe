package app.ads;

/** Whether a ringing call also vibrates. Stored in the preferences; off until turned on. */
public class VibrateSetting {
    public static final String KEY = "um_setting_vibrate";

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
