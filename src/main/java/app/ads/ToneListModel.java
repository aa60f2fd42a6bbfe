/*
 * fetchTones answers through Callback, with either the loaded tones or an error message. isPrivate
 * asks for the collected tones.
 */
package app.ads;

import android.content.Context;

import com.galnera.bean.SkyeTones;

import java.util.List;

/** Where tones come from. */
public interface ToneListModel {
    void fetchTones(Context context, Callback callback, boolean isPrivate);

    interface Callback {
        void onTonesLoaded(List<SkyeTones> tonesList);

        void onError(String message);
    }
}
