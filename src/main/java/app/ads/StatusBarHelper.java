/*
 * Used as a chain: with makes a helper, setStatusBarColor stores a colour resource id, and apply
 * resolves that id through ContextCompat and sets it on the window. The colour has to be set
 * before apply.
 */
package app.ads;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/** Colours an activity's status bar. */
public class StatusBarHelper {
    public final Activity activity;
    public int colorRes;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public void setStatusBarColor(int colorRes) {
        this.colorRes = colorRes;
    }

    public void apply() {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
