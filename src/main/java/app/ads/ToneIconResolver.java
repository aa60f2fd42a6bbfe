/*
 * A tone counts as applied when its sid equals the id that TonePlayHelper stored as current.
 * resolveIcon checks that first, then checks whether ToneFileHelper's file for the tone exists to
 * choose play over download. resolve uses the same applied test to pick the action title.
 */
package app.ads;

import android.content.Context;

import com.galnera.bean.SkyeTones;
import com.pop.top.callflash.callerid.R;

/** The icon and the action title a tone shows: applied, ready to play, or still to download. */
public class ToneIconResolver {
    public static boolean isApplied(SkyeTones tone) {
        // equals is called on the tone's sid, so a null current id just reads as not applied.
        return tone.getSid().equals(TonePlayHelper.getCurrentId());
    }

    public static int resolveIcon(Context context, SkyeTones tone) {
        if (isApplied(tone)) {
            return R.drawable.ic_tone_applied;
        }
        return ToneFileHelper.getToneFile(tone, context).exists() ? R.drawable.ic_tone_play : R.drawable.ic_tone_download;
    }

    public static Result resolve(SkyeTones tone) {
        if (tone == null) {
            // Callers must check for null before calling getTitle.
            return null;
        }
        return new Result(isApplied(tone) ? R.string.b9 : R.string.set_call_flash);
    }

    public static class Result {
        public final int title;

        public Result(int title) {
            this.title = title;
        }

        public int getTitle() {
            return title;
        }
    }
}
