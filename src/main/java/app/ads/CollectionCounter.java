/*
 * Answers membership, count and icon queries by parsing the stored JSON list afresh on every call;
 * tones are matched by sid, and toggle rewrites the whole list.
 */
package app.ads;

import com.galnera.bean.SkyeTones;
import com.pop.top.callflash.callerid.R;

import java.util.Iterator;
import java.util.List;

/** The collected tones, kept as a JSON list under "um_collection_video_list". */
public class CollectionCounter {
    public static final String KEY = "um_collection_video_list";

    public static List<SkyeTones> getList() {
        return JsonUtils.parseList(AppPreferences.getInstance().getString(KEY), SkyeTones.class);
    }

    public static boolean isCollected(String sid) {
        for (SkyeTones tone : getList()) {
            if (tone.getSid().equals(sid)) {
                return true;
            }
        }
        return false;
    }

    /** Removes the tone when it is collected, else adds it at the end. */
    public static synchronized void toggle(SkyeTones tone) {
        // Being synchronized keeps two toggles from reading the same list and dropping each
        // other's change.
        List<SkyeTones> list = getList();
        boolean removed = false;
        for (Iterator<SkyeTones> it = list.iterator(); it.hasNext(); ) {
            // Every entry with the tone's sid is removed, so duplicates go too; e.g. [a, b, a]
            // toggled with a becomes [b].
            if (it.next().getSid().equals(tone.getSid())) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) {
            list.add(tone);
        }
        AppPreferences.getInstance().putString(KEY, JsonUtils.toJson(list));
    }

    public static int getCount() {
        return getList().size();
    }

    public static int getCollectIcon(SkyeTones tone) {
        return isCollected(tone.getSid()) ? R.drawable.ic_collected : R.drawable.ic_collect;
    }
}
