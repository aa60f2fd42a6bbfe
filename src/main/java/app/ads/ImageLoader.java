package app.ads;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.galnera.ui.glide.UmGlideModule;

/** Loads images into views with Glide, set up once with the app's Glide module. */
public final class ImageLoader {
    private static boolean initialized;

    /** Sets Glide up with UmGlideModule on the first call; later calls do nothing. */
    public static synchronized void init(Context context) {
        if (initialized) return;
        UmGlideModule module = new UmGlideModule();
        GlideBuilder builder = new GlideBuilder();
        module.applyOptions(context, builder);
        Glide.init(context, builder);
        Glide glide = Glide.get(context);
        module.registerComponents(context, glide, glide.getRegistry());
        initialized = true;
    }

    public static void load(Context context, String url, ImageView view) {
        init(context.getApplicationContext());
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, String url, int width, int height, ImageView view) {
        init(context.getApplicationContext());
        Glide.with(context).load(url).override(width, height).into(view);
    }
}
