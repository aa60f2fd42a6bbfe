package app.ads;

import android.content.Context;

/** Tones from the bundled catalog, or, when private, the collected ones. */
public class ToneListModelImpl implements ToneListModel {
    @Override
    public void fetchTones(Context context, Callback callback, boolean isPrivate) {
        callback.onTonesLoaded(isPrivate ? CollectionCounter.getList() : TonePlayHelper.getDefaultTones());
    }
}
