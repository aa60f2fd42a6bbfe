/*
 * Reads screen density and width from the resources' display metrics.
 */
package app.ads;

import android.content.Context;

/** Screen sizes and dp conversion. */
public class DisplayUtils {
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel; e.g. 10dp at density 2.625 is 26.25, giving 26.
        return Math.round(dp * getDensity(context));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
