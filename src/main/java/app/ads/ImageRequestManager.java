/*
 * Forwards low-memory and trim-memory callbacks to the Glide instance of the stored context, so
 * Glide can release cached images.
 */
package app.ads;

import android.content.Context;

import com.bumptech.glide.Glide;

/** Passes memory callbacks on to Glide. */
public class ImageRequestManager {
    private final Context context;

    public ImageRequestManager(Context context) {
        this.context = context;
    }

    public void onLowMemory() {
        Glide.get(context).onLowMemory();
    }

    public void onTrimMemory(int level) {
        Glide.get(context).trimMemory(level);
    }
}
