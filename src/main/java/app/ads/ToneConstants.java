package app.ads;

import android.content.res.Resources;

import com.pop.top.callflash.callerid.R;

import java.util.Arrays;
import java.util.List;

/**
 * Ad settings read from the bundled ad settings: the native ad units of the list's ad rows 6, 13
 * and 20, and whether interstitials are shown. reset reads them again.
 */
public class ToneConstants {
    public static List<String> ids;
    public static boolean enabled;

    static {
        reset();
    }

    public static void reset() {
        Resources resources = ContextProvider.getContext().getResources();
        ids = Arrays.asList(resources.getStringArray(R.array.native_ad_ids));
        enabled = resources.getBoolean(R.bool.interstitial_enabled);
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
