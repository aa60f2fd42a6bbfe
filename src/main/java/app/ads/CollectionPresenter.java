package app.ads;

import android.app.Activity;

import com.galnera.bean.SkyeTones;
import com.pop.top.callflash.callerid.R;

import java.util.List;

/** The collection screen: the collected tones in the main screen's grid. */
public class CollectionPresenter extends BasePresenter<CollectionView> implements ToneListView {
    public final Activity activity;
    public final ToneListAdapter adapter;
    public ToneListPresenter toneListPresenter;

    public CollectionPresenter(Activity activity) {
        this.activity = activity;
        adapter = MainPresenter.showGrid(activity, R.id.collection_tone_list, true);
        toneListPresenter = new ToneListPresenter(this);
    }

    /** Loads the collected tones again. */
    public void refresh() {
        toneListPresenter.loadTones(activity, true);
    }

    @Override
    public void showTones(List<SkyeTones> tones) {
        adapter.setTones(tones);
    }

    /** Stops delivering tones to this screen. */
    public void release() {
        toneListPresenter.view = null;
    }
}
