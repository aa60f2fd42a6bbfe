/*
 * init must run after the activity's layout is set, because it looks up the pager and the contacts
 * control by id. The pager's page count is read once from the chosen list, and the intent's
 * position is then applied through handleIntent. Every selected page adds its position to values,
 * which as a set keeps each position once. setForContacts checks both contacts permissions before
 * it sends the success action through the activity.
 */
package app.ads;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnera.ui.videodetail.VideoDetailsActivity;
import com.pop.top.callflash.callerid.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The details screen: a pager of tone pages from the catalog, or the collection, starting at
 * "position". values keeps the positions shown. The "set for contacts" control tells the shown
 * page to pick contacts once the contacts permission is held, and asks for it otherwise.
 */
public class VideoDetailsPresenter extends BasePresenter<VideoDetailsView> {
    public static final int CONTACTS_REQUEST = 1002;
    public static final String[] CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    public final VideoDetailsActivity activity;
    public final Set<Integer> values = new HashSet<>();
    public ViewPager pager;

    public VideoDetailsPresenter(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    public void init() {
        final boolean isFromCollection = activity.getIntent().getBooleanExtra("isFromCollection", false);
        // The count is fixed when init runs. If the catalog or the collection changes later, the
        // adapter still reports the old size.
        final int count = (isFromCollection ? CollectionCounter.getList() : TonePlayHelper.getDefaultTones()).size();
        pager = activity.findViewById(R.id.details_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return VideoPreviewFragment.newInstance(position, false, isFromCollection);
            }

            @Override
            public int getCount() {
                return count;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                values.add(position);
            }
        });
        // This comes after the adapter and listener are attached, so setCurrentItem has pages to
        // move to. handleIntent also adds the start position to values itself.
        handleIntent(activity.getIntent());
        activity.findViewById(R.id.details_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setForContacts();
            }
        });
    }

    public void handleIntent(Intent intent) {
        // With no "position" extra, the pager opens at 0. For example, position 5 in a 10-tone
        // list shows the sixth tone.
        int position = intent.getIntExtra("position", 0);
        values.add(position);
        // false jumps straight to the page without the scroll animation.
        pager.setCurrentItem(position, false);
    }

    public void setForContacts() {
        for (String permission : CONTACTS_PERMISSIONS) {
            // If either permission is missing, both are requested together and the method returns.
            // The action is sent only when every entry of CONTACTS_PERMISSIONS is granted.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, CONTACTS_PERMISSIONS, CONTACTS_REQUEST);
                return;
            }
        }
        activity.sendAction("um_action_d_check_contact_success");
    }
}
