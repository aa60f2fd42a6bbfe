package app.ads;

import android.app.Activity;

/** Leaves the app: finishes the activity and every one below it in its task. */
public class AppExitHelper {
    public static void exit(Activity activity) {
        activity.finishAffinity();
    }
}
