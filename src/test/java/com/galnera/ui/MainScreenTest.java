/*
 * Robolectric tests that drive the main tab screen from the user's side: the tone grid's cells,
 * its ad row and footer, the clicks that open details and settings, the collect button with its
 * broadcast and settings badge, the back-twice exit, and the upload of cached events when the
 * activity is destroyed. Each test starts from TestSupport.reset(). Tests that need server answers
 * run inside a TestSupport.ToneServer opened with try-with-resources, so it is closed when the
 * test ends. Work the screen posts is drained with TestSupport.settle or TestSupport.await before
 * anything is asserted.
 */
package com.galnera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.TestSupport;
import com.galnera.bean.SkyeTones;
import com.galnera.common.ddb.UMDO;
import com.galnera.ui.main.MainTabActivity;
import com.galnera.ui.settings.SettingsActivity;
import com.galnera.ui.videodetail.VideoDetailsActivity;
import com.galnera.ui.widget.RoundGiftImageView;
import com.galnera.ui.widget.RoundImageView;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.pop.top.callflash.callerid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.ads.CollectionCounter;
import app.ads.EventCache;
import app.ads.EventUploader;
import app.ads.ReceiverRegistry;
import app.ads.ToneConstants;
import app.ads.ToneIconResolver;
import app.ads.ToneListAdapter;
import app.ads.TonePlayHelper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, because the tests write static state such as ToneConstants.ids
        // and the event cache.
        TestSupport.reset();
    }

    /**
     * Dereferences the holder directly, so it only works for positions the grid has already laid
     * out.
     */
    static View cellAt(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void gridShowsTonesAdRowFooterAndTheAppliedTonesPreview() throws Exception {
        // The server lives for the whole test and closes when the try block exits, even if an
        // assertion fails.
        try (TestSupport.ToneServer server = new TestSupport.ToneServer()) {
            List<SkyeTones> tones = TonePlayHelper.getDefaultTones();
            // Applying before the activity is built means the grid opens with tone 2 already
            // applied; the loop below expects that cell to play video instead of showing its c4
            // image.
            TonePlayHelper.applyRingtone(tones.get(2), tones.get(2).getVoideo_url());
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            RecyclerView grid = main.findViewById(R.id.main_tone_list);
            // Cells fill in asynchronously, so this waits until the ad row at position 6 has a
            // height and position 3's c4 image has a drawable.
            TestSupport.await(() -> cellAt(grid, 6).getHeight() > 0
                    && ((ImageView) cellAt(grid, 3).findViewById(R.id.c4)).getDrawable() != null);

            // The usable content width; for example, a 300-pixel-wide grid with 10 pixels of
            // padding on each side gives 280.
            int full = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            // Position 6 is the ad row and 8 is the footer; every other position up to 7 is a tone
            // cell showing tones.get(position).
            for (int position : new int[]{0, 1, 2, 3, 4, 5, 7}) {
                View cell = cellAt(grid, position);
                SkyeTones tone = tones.get(position);
                assertEquals(tone.getSname(), TestSupport.texts(cell).get(0));
                // Narrower than half the width means the tone cells sit at least two to a row.
                assertTrue(cell.getWidth() < full / 2);
                int sound = cell.findViewById(R.id.c8).getVisibility();
                // INVISIBLE rather than GONE, so a cell without sound keeps the indicator's space.
                assertEquals(tone.isSound() ? View.VISIBLE : View.INVISIBLE, sound);
                ImageView play = cell.findViewById(R.id.c5);
                assertEquals(ToneIconResolver.resolveIcon(main, tone), shadowOf(play.getDrawable()).getCreatedFromResId());
                boolean applied = position == 2;
                assertEquals(applied ? View.GONE : View.VISIBLE, cell.findViewById(R.id.c4).getVisibility());
                IjkVideoView video = cell.findViewById(R.id.fq);
                assertEquals(applied ? View.VISIBLE : View.GONE, video.getVisibility());
                // In IjkVideoView, 3 is the playing state and 0 is idle, so only the applied cell
                // has started playback.
                assertEquals(applied ? 3 : 0, video.getCurrentPlayState());
            }
            assertEquals(R.drawable.ic_tone_applied, ToneIconResolver.resolveIcon(main, tones.get(2)));
            assertEquals(R.drawable.ic_tone_download, ToneIconResolver.resolveIcon(main, tones.get(3)));
            assertNotNull(((ImageView) cellAt(grid, 0).findViewById(R.id.c4)).getDrawable());
            assertNotNull(((ImageView) cellAt(grid, 3).findViewById(R.id.c4)).getDrawable());

            View ad = cellAt(grid, 6);
            assertTrue(ad.getHeight() > 0);
            // More than nine tenths of the width means the ad row spans the whole row instead of
            // one column; the footer below is checked the same way.
            assertTrue(ad.getWidth() > full * 9 / 10);
            assertNotNull(ad.findViewById(R.id.native_ad_title));
            View footer = cellAt(grid, 8);
            assertEquals("No more tones", TestSupport.texts(footer).get(0));
            assertTrue(footer.getWidth() > full * 9 / 10);

            cellAt(grid, 3).performClick();
            // getNextStartedActivity returns started activities in order, so the details intent is
            // read before the settings click adds another.
            Intent details = shadowOf(main).getNextStartedActivity();
            assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
            // The intent carries the clicked adapter position, here 3.
            assertEquals(3, details.getIntExtra("position", -1));
            main.findViewById(R.id.main_settings).performClick();
            assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            RoundGiftImageView cover = cellAt(grid, 0).findViewById(R.id.c4);
            // The image is drawn at 100x80 and then at 40x30; the clip must match the latest size
            // rather than keep the first one.
            assertEquals(new RectF(0, 0, 40, 30), clipAfterShrinking(cover, cover.clipPath));
            RoundImageView round = new RoundImageView(main);
            assertEquals(new RectF(0, 0, 40, 30), clipAfterShrinking(round, round.clipPath));

            ToneListAdapter adapter = (ToneListAdapter) grid.getAdapter();
            // View type 3 gives an ad holder; binding it at position 6 must put exactly one child
            // into its ad container.
            ToneListAdapter.AdViewHolder newAdRow = (ToneListAdapter.AdViewHolder) adapter.createViewHolder(grid, 3);
            adapter.bindViewHolder(newAdRow, 6);
            assertEquals(1, newAdRow.adContainer.getChildCount());
            RecyclerView.ViewHolder played = grid.findViewHolderForAdapterPosition(2);
            // Rebinding the playing cell's holder to another position must send its video back to
            // idle, state 0.
            adapter.bindViewHolder(played, 3);
            assertEquals(0, ((IjkVideoView) played.itemView.findViewById(R.id.fq)).getCurrentPlayState());
        }
    }

    /** The bounds of a round image's clip once it has drawn at one size and then at a smaller one. */
    static RectF clipAfterShrinking(ImageView image, Path clip) {
        // The bitmap size only has to hold both layouts; the clip bounds come from the view's own
        // path, not from the canvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        TestSupport.layout(image, 100, 80);
        // Each draw comes after a layout, so the second draw sees the new 40x30 size.
        image.draw(canvas);
        TestSupport.layout(image, 40, 30);
        image.draw(canvas);
        RectF bounds = new RectF();
        // The true argument asks Path for exact bounds of the curves rather than of their control
        // points.
        clip.computeBounds(bounds, true);
        return bounds;
    }

    @Test
    public void adRowStaysClosedWhenItsAdFails() throws Exception {
        // The ids are replaced before the activity is built, and the assertions expect the ad row
        // to collapse.
        ToneConstants.ids = Arrays.asList("", "", "");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.main_tone_list);
        TestSupport.settle(500);
        // Zero height with no child in the ax container means the failed ad left the row closed
        // and empty.
        assertEquals(0, cellAt(grid, 6).getHeight());
        assertEquals(0, ((android.view.ViewGroup) cellAt(grid, 6).findViewById(R.id.ax)).getChildCount());
    }

    @Test
    public void collectButtonTogglesTheToneAndTheBadgeCounts() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.main_tone_list);
        List<String> actions = new ArrayList<>();
        // The receiver counts the refresh broadcasts sent while collecting.
        ReceiverRegistry.register(main, new IntentFilter("um_action_refresh_collocation_size"), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        });
        ImageView collect = cellAt(grid, 0).findViewById(R.id.c3);
        collect.performClick();
        // The cell is looked up again after settling, because the click can rebind it to a new
        // view.
        TestSupport.settle(100);
        collect = cellAt(grid, 0).findViewById(R.id.c3);
        assertTrue(CollectionCounter.isCollected("101"));
        assertEquals(R.drawable.ic_collected, shadowOf(collect.getDrawable()).getCreatedFromResId());
        UMDO event = EventCache.getAll().get("101");
        assertTrue(event.favor);
        // One collect click sends exactly one refresh broadcast.
        assertEquals(1, actions.size());
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("click_video_list_collection=collection"));

        collect.performClick();
        TestSupport.settle(100);
        collect = cellAt(grid, 0).findViewById(R.id.c3);
        assertFalse(CollectionCounter.isCollected("101"));
        assertEquals(R.drawable.ic_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertFalse(EventCache.getAll().get("101").favor);

        cellAt(grid, 1).findViewById(R.id.c3).performClick();
        TestSupport.settle(100);
        // No settle follows this click, so the settings badge must already count both collected
        // tones when the activity is built.
        cellAt(grid, 3).findViewById(R.id.c3).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        android.widget.TextView badge = settings.findViewById(R.id.f_);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void backTwiceExitsAndClosingUploadsTheCachedEvents() throws Exception {
        try (TestSupport.ToneServer server = new TestSupport.ToneServer()) {
            ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
            MainTabActivity main = controller.get();
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // The first back press only warns with the bx toast; the second press, below, finishes
            // the activity.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            TestSupport.settle(0);
            assertEquals(main.getString(R.string.bx), ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(main.isFinishing());

            TonePlayHelper.applyRingtone(TonePlayHelper.getDefaultTones().get(1), "applied.mp4");
            Intent reopen = new Intent(main, MainTabActivity.class);
            // newIntent replaces the activity's intent, and the tone applied just before is
            // expected to show as the adapter's selected id, "102".
            controller.newIntent(reopen);
            assertEquals(reopen, main.getIntent());
            assertEquals("102", main.presenter.adapter.selectedId);

            controller.destroy();
            TestSupport.settle(200);
            // Nothing was recorded through EventCache yet, so destroying the activity must not
            // post anything.
            assertTrue(server.posts().isEmpty());

            EventCache.record("103", app.ads.FavorState.DOWNLOAD);
            // The cached download for tone 103 is sent when a fresh activity is destroyed; the
            // assertions below wait for that single post.
            Robolectric.buildActivity(MainTabActivity.class).setup().destroy();
            TestSupport.await(() -> !server.posts().isEmpty());
            assertEquals(1, server.posts().size());
            // The body is a JSON array with one object per tone id, and the download count starts
            // at 1.
            assertTrue(server.posts().get(0).startsWith("/events [{\"sid\":\"103\",\"download\":1"));
            // Accepted events leave the cache, so the next close sends nothing again.
            Robolectric.buildActivity(MainTabActivity.class).setup().destroy();
            TestSupport.settle(200);
            assertEquals(1, server.posts().size());
            // An event recorded again while its upload is on its way stays for the next one.
            EventCache.record("104", app.ads.FavorState.DOWNLOAD);
            // This snapshot is what the upload sends; the second record changes only the live
            // cache, so its count of 2 is not in the snapshot.
            Map<String, UMDO> sending = EventCache.getAll();
            EventCache.record("104", app.ads.FavorState.DOWNLOAD);
            assertTrue(EventUploader.upload(sending));
            assertEquals(2, EventCache.getAll().get("104").download);
        }
    }
}
