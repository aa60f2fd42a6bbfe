package app.ads;

import android.content.Context;

/** A Glide module: hooks for the registry and for the builder. */
public interface tx {
    void W(Context context, qr registry);

    void W(Context context, rr builder);
}
