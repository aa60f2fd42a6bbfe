/*
 * Robolectric tests of the tone details screen: a pager of VideoPreviewFragment pages, downloads
 * from the local ToneServer, applying a tone as ringtone and call flash, a pending apply replayed
 * on resume, setting tones for chosen contacts through ContactActivity and a fake contacts
 * provider, and interstitials loaded and shown by InterstitialAdManager. Each test opens the
 * screen through open, which also records two refresh broadcasts in actions, and then waits with
 * settle or await before asserting. In these tests the tone at pager position p has id 101 + p, so
 * position 0 is 101 and position 5 is 106.
 */
package com.galnera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnera.TestSupport;
import com.galnera.ui.contact.ContactActivity;
import com.galnera.ui.videodetail.VideoDetailsActivity;
import com.pop.top.callflash.callerid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.ads.AppPreferences;
import app.ads.ApplyChoiceDialog;
import app.ads.CallFlashSwitch;
import app.ads.DirectoryUtils;
import app.ads.DownloadListener;
import app.ads.DownloadManager;
import app.ads.EventCache;
import app.ads.FacebookInterstitial;
import app.ads.InterstitialAdManager;
import app.ads.LoadingDialog;
import app.ads.ReceiverRegistry;
import app.ads.TonePlayHelper;
import app.ads.UserStatus;
import app.ads.VideoDetailsPresenter;
import app.ads.VideoPreviewFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DetailsScreenTest {
    /**
     * The actions of broadcasts seen by open's receiver, in arrival order; each test instance has
     * its own list.
     */
    final List<String> actions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Starts the screen at the given pager position, then registers a receiver for the two refresh
     * actions, so broadcasts sent during setup are not recorded, and settles for three rounds so
     * the first page can start.
     */
    ActivityController<VideoDetailsActivity> open(int position) throws Exception {
        ActivityController<VideoDetailsActivity> controller = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent().putExtra("position", position)).setup();
        IntentFilter filter = new IntentFilter("um_action_refresh_video_list");
        filter.addAction("um_action_set_photo_color_refresh_settings");
        ReceiverRegistry.register(controller.get(), filter, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        });
        TestSupport.settle(100);
        return controller;
    }

    /**
     * Finds the live page for a pager position, or null when the pager has not created it.
     */
    static VideoPreviewFragment page(VideoDetailsActivity activity, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoPreviewFragment && ((VideoPreviewFragment) fragment).getPosition() == position) {
                return (VideoPreviewFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void pagerPlaysTheShownPageReleasesTheLeftOneAndReturnsTheRange() throws Exception {
        VideoDetailsActivity details = open(1).get();
        VideoPreviewFragment first = page(details, 1);
        // The shown page plays with play state 3, while its neighbour at 0 exists without a
        // player.
        assertEquals(3, first.videoView.getCurrentPlayState());
        assertNull(page(details, 0).videoView);

        ((ViewPager) details.findViewById(R.id.details_pager)).setCurrentItem(2);
        TestSupport.settle(100);
        // Moving to position 2 releases page 1's player and gives the new page one.
        assertNull(first.videoView);
        assertNotNull(EventCache.getAll().get("102"));
        assertNotNull(page(details, 2).videoView);
        assertEquals("Download", page(details, 2).titleText.getText().toString());

        // Back returns code 35 with the lowest and highest positions visited, here 1 and 2.
        details.onBackPressed();
        assertEquals(35, shadowOf(details).getResultCode());
        assertEquals(1, shadowOf(details).getResultIntent().getIntExtra("min", -1));
        assertEquals(2, shadowOf(details).getResultIntent().getIntExtra("max", -1));
    }

    @Test
    public void downloadShowsProgressThenPlaysAndAMissingFileEndsInError() throws Exception {
        // The server serves the tone videos, so downloads in this test reach real files; closing
        // it at the end frees the port.
        try (TestSupport.ToneServer server = new TestSupport.ToneServer()) {
            VideoDetailsActivity details = open(3).get();
            VideoPreviewFragment shown = page(details, 3);
            // A tap on bn for a tone not yet on disk starts its download, and await waits for
            // 104.mp4 to appear.
            shown.rootView.findViewById(R.id.bn).performClick();
            TestSupport.await(() -> new File(DirectoryUtils.VIDEO_DIR + "104.mp4").exists());
            TextView button = shown.rootView.findViewById(R.id.d9);
            // Once finished, the button reads 100% but is hidden, the title changes to the apply
            // text, the video plays and a list refresh has been broadcast.
            assertEquals("Downloading 100%", ((com.galnera.ui.widget.DownloadProgressButton) button).currentText.toString());
            assertEquals(View.INVISIBLE, button.getVisibility());
            assertEquals("Set as call flash", shown.titleText.getText().toString());
            assertEquals(3, shown.videoView.getCurrentPlayState());
            assertTrue(actions.contains("um_action_refresh_video_list"));
            assertEquals(1, EventCache.getAll().get("104").download);

            // With the stored click count at 1, just opening position 5 fetches 106.mp4, with no
            // tap.
            AppPreferences.getInstance().putInt("um_click_video_item_count", 1);
            open(5);
            TestSupport.await(() -> new File(DirectoryUtils.VIDEO_DIR + "106.mp4").exists());
            assertTrue(new File(DirectoryUtils.VIDEO_DIR + "106.mp4").exists());

            List<String> heard = new ArrayList<>();
            DownloadManager.getInstance().addListener(new DownloadListener() {
                public void onStart(String url) { heard.add("start"); }
                public void onProgress(int progress, int max) { heard.add("progress"); }
                public void onProgressWithTotal(int id, int percent, int max) { }
                public void onFinish(String path) { heard.add("finish"); }
                public void onError() { heard.add("error"); }
                public void onPause() { heard.add("pause"); }
            });
            String target = DirectoryUtils.VIDEO_DIR + "missing.mp4";
            DownloadManager.getInstance().startDownload(TonePlayHelper.getServerUrl() + "videos/missing.mp4", target);
            // Waits for a second event and then checks that it was an error right after start,
            // with no progress event in between.
            TestSupport.await(() -> heard.size() > 1);
            assertEquals(List.of("start", "error"), heard);
            // A failed download leaves neither the target nor its .part file behind.
            assertFalse(new File(target).exists());
            assertFalse(new File(target + ".part").exists());
        }
    }

    @Test
    public void applyingASoundToneAsksThenSetsRingtoneAndTheAppliedTone() throws Exception {
        CallFlashSwitch.enable();
        ActivityController<VideoDetailsActivity> controller = open(0);
        VideoDetailsActivity details = controller.get();
        VideoPreviewFragment shown = page(details, 0);
        shown.rootView.findViewById(R.id.bn).performClick();
        // The first tap shows an ApplyChoiceDialog that the screen's dialog manager tracks, and
        // pause plus resume dismisses it.
        ApplyChoiceDialog left = (ApplyChoiceDialog) ShadowDialog.getLatestDialog();
        assertEquals(left, details.getDialogManager().getDialog());
        controller.pause().resume();
        assertFalse(left.isShowing());
        shown.rootView.findViewById(R.id.bn).performClick();
        ApplyChoiceDialog choice = (ApplyChoiceDialog) ShadowDialog.getLatestDialog();
        // The second dialog opens with sound checked, and apply_both shows a LoadingDialog while
        // the work goes on.
        assertTrue(choice.isSoundChecked());
        choice.findViewById(R.id.apply_both).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        TestSupport.await(() -> !shown.loadingDialog.isShowing());

        // Applying writes ringtone file 101, makes 101 the current tone playing from its video
        // file, and updates the title, the settings broadcast and the sound flag of the cached
        // event.
        assertTrue(new File(DirectoryUtils.RINGTONE_DIR + "101").exists());
        assertEquals("101", TonePlayHelper.getCurrentId());
        assertEquals(new File(DirectoryUtils.VIDEO_DIR, "101.mp4").getPath(), TonePlayHelper.getPlayUrl());
        assertEquals(details.getString(R.string.b9), shown.titleText.getText().toString());
        assertTrue(actions.contains("um_action_set_photo_color_refresh_settings"));
        assertTrue(EventCache.getAll().get("101").sound);
        // The first broadcast the application sends carries wake=true, the extra WakeReceiver
        // reads.
        Intent wake = shadowOf(details.getApplication()).getBroadcastIntents().get(0);
        assertTrue(wake.getBooleanExtra("wake", false));
        assertTrue(ShadowToast.showedToast(details.getString(R.string.ak)));
        assertFalse(shown.loadingDialog.isShowing());
    }

    @Test
    public void aFailedRingtoneClosesTheLoadingAndAToneFetchedElsewhereIsAppliedWithItsFile() throws Exception {
        VideoPreviewFragment shown = page(open(2).get(), 2);
        // As after a contacts pick: the dialog opens although the tone is not downloaded.
        shown.showApplyDialog();
        // The tone is not on disk, yet the loading dialog must still close after apply_both.
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_both).performClick();
        TestSupport.await(() -> !shown.loadingDialog.isShowing());
        assertFalse(shown.loadingDialog.isShowing());

        File file = new File(DirectoryUtils.VIDEO_DIR, "103.mp4");
        // With 103.mp4 placed in the video directory, a tap on bn opens the dialog, and applying
        // uses that file as the play URL.
        Files.copy(Paths.get("stubs/tones/videos/103.mp4"), file.toPath());
        shown.rootView.findViewById(R.id.bn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_both).performClick();
        TestSupport.await(() -> "103".equals(TonePlayHelper.getCurrentId()));
        assertEquals(file.getPath(), TonePlayHelper.getPlayUrl());
    }

    @Test
    public void withoutNetworkApplyingAsksForPermissionsAndReplaysOnResume() throws Exception {
        ActivityController<VideoDetailsActivity> controller = open(1);
        ConnectivityManager connectivity = controller.get().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The real network info is kept to restore later; setting null makes the screen offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page(controller.get(), 1).rootView.findViewById(R.id.bn).performClick();
        // Offline, the tap requests permissions and stores position 1 under settingItem instead of
        // applying, so no tone is current.
        assertNotNull(shadowOf(controller.get()).getLastRequestedPermission());
        assertEquals(1, AppPreferences.getInstance().getInt("settingItem"));
        assertEquals("", TonePlayHelper.getCurrentId());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Back online, resume replays the stored apply for 102 and resets settingItem to -1.
        controller.pause().resume();
        TestSupport.await(() -> "102".equals(TonePlayHelper.getCurrentId()));
        assertEquals("102", TonePlayHelper.getCurrentId());
        assertEquals(-1, AppPreferences.getInstance().getInt("settingItem"));
    }

    /** The phone's contacts: three people, and the ringtones set on them. */
    public static class FakeContacts extends ContentProvider {
        /**
         * Each update as "contactId=ringtone"; the list is static so the test can read what the
         * provider instance saw, and it is cleared when the test starts.
         */
        static final List<String> ringtones = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Returns the same three rows for every query; each row fills the requested columns in
            // order, so MatrixCursor.addRow throws unless exactly two columns are asked for.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"1", "Ann"});
            cursor.addRow(new Object[]{"2", "Bob"});
            cursor.addRow(new Object[]{"3", "Cat"});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Records the contact id from the URI's last segment with the new custom ringtone and
            // reports one row changed.
            ringtones.add(uri.getLastPathSegment() + "=" + values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void setForContactsPicksTwoAndSetsTheirRingtoneAndVideo() throws Exception {
        FakeContacts.ringtones.clear();
        // Registering the fake under the contacts authority makes the app's contact queries and
        // updates reach it.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        ActivityController<VideoDetailsActivity> controller = open(0);
        VideoDetailsActivity details = controller.get();
        details.findViewById(R.id.details_contacts).performClick();
        // Without permission, the first tap asks for two; once they are granted, the second tap
        // starts ContactActivity for a result.
        assertEquals(2, shadowOf(details).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(details.getApplication()).grantPermissions(VideoDetailsPresenter.CONTACTS_PERMISSIONS);
        details.findViewById(R.id.details_contacts).performClick();
        TestSupport.settle(0);
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(ContactActivity.class.getName(), request.intent.getComponent().getClassName());

        ContactActivity nobody = Robolectric.buildActivity(ContactActivity.class, request.intent).setup().get();
        // Confirming with nothing checked finishes without a result.
        nobody.findViewById(R.id.contact_confirm).performClick();
        assertTrue(nobody.isFinishing());
        assertNull(shadowOf(nobody).getResultIntent());

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, request.intent).setup().get();
        ListView list = contacts.findViewById(R.id.contact_list);
        assertEquals(3, list.getCount());
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        contacts.findViewById(R.id.contact_confirm).performClick();
        assertTrue(contacts.isFinishing());
        // Rows 0 and 2 are checked, so the result, with code 101, lists Ann and Cat.
        assertEquals(101, shadowOf(contacts).getResultCode());
        List<?> chosen = (List<?>) shadowOf(contacts).getResultIntent().getSerializableExtra("changeList");
        assertEquals("[Ann, Cat]", chosen.toString());

        // As on a phone, the result arrives before the page resumes, and the dialog it shows stays.
        controller.pause();
        shadowOf(details).receiveResult(request.intent, 101, shadowOf(contacts).getResultIntent());
        controller.resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_both).performClick();
        // Updates arrive in row order, for contacts 1 and 3; the per-contact store keeps tone 101
        // for contact 3 while the global current tone stays empty.
        TestSupport.await(() -> FakeContacts.ringtones.size() == 2);
        assertEquals(2, FakeContacts.ringtones.size());
        assertTrue(FakeContacts.ringtones.get(0).startsWith("1="));
        assertTrue(FakeContacts.ringtones.get(1).startsWith("3="));
        SharedPreferences stored = details.getSharedPreferences("um_contact_videos", Context.MODE_PRIVATE);
        assertTrue(stored.getString("3", "").contains("\"vid\":\"101\""));
        assertEquals("", TonePlayHelper.getCurrentId());
        assertTrue(ShadowLog.getLogsForTag("Analytics").toString().contains("set_for_some_one_success"));
    }

    @Test
    public void interstitialLoadsFacebookFirstShowsOnTheMainThreadThenLoadsTheNext() throws Exception {
        VideoDetailsActivity details = open(0).get();
        // The default unit loads facebookInterstitial first and makes no mopubInterstitial.
        InterstitialAdManager first = details.adLoader;
        assertTrue(first.facebookInterstitial.isLoaded());
        assertNull(first.mopubInterstitial);
        // showAd called from another thread changes nothing at once; the show runs on the main
        // thread during settle, after which a toast appears and a new, ready loader replaces the
        // old one.
        Thread other = new Thread(details::showAd);
        other.start();
        other.join();
        assertEquals(first, details.adLoader);
        TestSupport.settle(0);
        assertTrue(ShadowToast.showedToast(details.getString(R.string.ak)));
        assertNotEquals(first, details.adLoader);
        assertTrue(details.adLoader.isReady());

        InterstitialAdManager mopubOnly = new InterstitialAdManager();
        // With "other_unit", no facebookInterstitial is made and mopubInterstitial alone becomes
        // ready.
        mopubOnly.loadInterstitial(details, "other_unit", null);
        TestSupport.settle(0);
        assertNull(mopubOnly.facebookInterstitial);
        assertTrue(mopubOnly.isReady());
        // A Facebook unit loaded after it: show shows that one ad alone.
        mopubOnly.loadInterstitial(details, "YOUR_AD_UNIT_ID", null);
        TestSupport.settle(0);
        mopubOnly.showInterstitial();
        // Showing used up facebookInterstitial and left mopubInterstitial ready.
        assertFalse(mopubOnly.facebookInterstitial.isLoaded());
        assertTrue(mopubOnly.mopubInterstitial.isReady());

        // An ad-free user gets a loader with neither interstitial.
        UserStatus.getInstance().setAdFree(true);
        InterstitialAdManager none = open(1).get().adLoader;
        assertNull(none.facebookInterstitial);
        assertNull(none.mopubInterstitial);
    }

    /**
     * Replaces FacebookInterstitial.load so that every load fails at once with "No fill" through
     * the listener.
     */
    @Implements(FacebookInterstitial.class)
    public static class ShadowNoFillFacebook {
        @Implementation
        protected void load(Context context, String placementId, FacebookInterstitial.Listener listener) {
            listener.onInterstitialFailed(null, "No fill");
        }
    }

    @Test
    @Config(shadows = ShadowNoFillFacebook.class)
    public void interstitialFallsBackToMoPubWhenFacebookFails() throws Exception {
        InterstitialAdManager loader = open(0).get().adLoader;
        // On that failure the loader falls back to mopubInterstitial, which becomes ready.
        assertTrue(loader.mopubInterstitial.isReady());
        assertTrue(loader.isReady());
    }
}
