package app.ads;

import android.content.Context;

/** Loads tones for a ToneListView: the catalog, or the collected ones when private. */
public interface ToneListContract {
    void loadTones(Context context, boolean isPrivate);
}
