package app.ads;

import android.content.res.Resources;

import com.pop.top.callflash.callerid.R;

/** The ad unit of each slot and the Facebook placement beside it, from the bundled ad settings. */
public class AdUnitConfig {
    public static final AdUnitConfig INSTANCE = new AdUnitConfig();

    public static AdUnitConfig getInstance() {
        return INSTANCE;
    }

    public String getAdUnitId(int slot) {
        return item(R.array.ad_unit_ids, slot);
    }

    public String getFacebookPlacementId(int slot) {
        return item(R.array.facebook_placement_ids, slot);
    }

    /** A slot beyond the list has no id: "". */
    public String item(int arrayId, int slot) {
        Resources resources = ContextProvider.getContext().getResources();
        String[] items = resources.getStringArray(arrayId);
        return slot < items.length ? items[slot] : "";
    }
}
