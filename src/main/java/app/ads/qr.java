package app.ads;

import com.bumptech.glide.Registry;

/** Wraps Glide's registry for a module. */
public class qr {
    public final Registry registry;

    public qr(Registry registry) {
        this.registry = registry;
    }
}
