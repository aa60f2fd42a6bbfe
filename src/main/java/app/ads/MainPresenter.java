/*
 * Builds the main screen from an activity. It shows the grid, wires the settings control, and asks
 * ToneListPresenter for the tones, which come back through showTones. Two app-local broadcast
 * actions, and handleIntent, trigger a reload through the same loadTones call. The receiver
 * registered in the constructor is unregistered in detachView, so detachView must run before the
 * activity goes away.
 */
package app.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnera.bean.SkyeTones;
import com.galnera.ui.settings.SettingsActivity;
import com.galnera.ui.videodetail.VideoDetailsActivity;
import com.pop.top.callflash.callerid.R;

import java.util.List;

/**
 * The main screen: the catalog's tones in a two-column grid, reloaded when a tone is downloaded or
 * applied. A tapped tone opens its details; the settings control opens the settings.
 */
public class MainPresenter extends BasePresenter<MainView> implements ToneListView {
    public final Activity activity;
    public final ToneListAdapter adapter;
    public final ToneListPresenter toneListPresenter;
    /**
     * Reloads on any action in the filter built in the constructor; the intent's contents are not
     * read.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            toneListPresenter.loadTones(activity, false);
        }
    };

    public MainPresenter(final Activity activity) {
        this.activity = activity;
        // The adapter is created first because showTones fills it, so it must exist before any
        // tones arrive.
        adapter = showGrid(activity, R.id.main_tone_list, false);
        activity.findViewById(R.id.main_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, SettingsActivity.class));
            }
        });
        // This presenter is passed as the ToneListView, so loaded tones come back to showTones.
        toneListPresenter = new ToneListPresenter(this);
        toneListPresenter.loadTones(activity, false);
        // The video list refresh and the photo color settings refresh both lead to the same
        // reload.
        IntentFilter filter = new IntentFilter("um_action_refresh_video_list");
        filter.addAction("um_action_set_photo_color_refresh_settings");
        ReceiverRegistry.register(activity, filter, refreshReceiver);
    }

    /**
     * Puts a tone grid in the activity's RecyclerView: a tapped tone counts in
     * "um_click_video_item_count" and opens the details at its position.
     */
    public static ToneListAdapter showGrid(final Activity activity, int gridId, final boolean isFromCollection) {
        RecyclerView grid = activity.findViewById(gridId);
        // Two columns; the position of a tapped cell is the adapter position passed to the details
        // screen.
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        ToneListAdapter adapter = new ToneListAdapter(activity);
        adapter.setOnToneClickListener(new ToneListAdapter.OnToneClickListener() {
            @Override
            public void onToneClick(View view, int position, SkyeTones tone) {
                AppPreferences preferences = AppPreferences.getInstance();
                // A negative stored count is treated as 0, so the first tap stores 1, and a stored
                // 4 becomes 5.
                preferences.putInt("um_click_video_item_count", Math.max(preferences.getInt("um_click_video_item_count"), 0) + 1);
                Intent intent = new Intent(activity, VideoDetailsActivity.class);
                intent.putExtra("position", position);
                // The flag given to showGrid is passed on unchanged, so one grid setup serves both
                // callers.
                intent.putExtra("isFromCollection", isFromCollection);
                activity.startActivity(intent);
            }
        });
        grid.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void showTones(List<SkyeTones> tones) {
        adapter.setTones(tones);
    }

    public void handleIntent(Intent intent) {
        toneListPresenter.loadTones(activity, false);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Pairs with the register in the constructor and must receive the same receiver instance.
        ReceiverRegistry.unregister(activity, refreshReceiver);
    }
}
