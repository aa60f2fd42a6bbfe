package app.ads;

/** Whether call flash is on. Stored in the preferences; off until turned on. */
public class CallFlashSwitch {
    public static final String KEY = "um_setting_call_flash";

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
