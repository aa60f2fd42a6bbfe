/*
 * Robolectric tests for helpers of the ads package and the download button, each starting from
 * TestSupport.reset. The main looper is advanced with idle, which runs posted and delayed
 * runnables as simulated time passes. log collects callback events so their order can be compared
 * with expected lists.
 */
package app.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.manager.LifecycleListener;
import com.galnera.TestSupport;
import com.galnera.ui.widget.DownloadProgressButton;
import com.pop.top.callflash.callerid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AndroidCallsTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Events recorded by callbacks in the order they fire.
     */
    final List<String> log = new ArrayList<>();
    /**
     * Uptime at the last animation end, used to measure how long the set ran.
     */
    long ended;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Runs main-looper tasks that fall due within the given span; idle(0) runs only those already
     * due.
     */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void intentRunnableCompletesOnThrow() {
        // The action throws, yet the completion callback is still called with a null result, and
        // the exception still reaches run's caller.
        IntentRunnable run = new IntentRunnable(i -> { throw new IllegalStateException(); }, new Intent(), r -> log.add("done " + r));
        assertThrows(IllegalStateException.class, run::run);
        assertEquals(Arrays.asList("done null"), log);
    }

    @Test
    public void animatorSetReportsOnce() {
        ViewPropertyAnimatorCompat a = ViewCompat.animate(new View(app)), b = ViewCompat.animate(new View(app)), c = ViewCompat.animate(new View(app));
        a.setDuration(100);
        b.setDuration(100);
        c.setDuration(50);
        // c plays alongside a then b. The listener expects one start and one end for the whole
        // set, each reported with a null view.
        AnimatorSetCompat set = new AnimatorSetCompat().play(c).playSequentially(a, b).setListener(new ViewPropertyAnimatorListenerAdapter() {
            public void onAnimationStart(View view) { log.add("start " + view); }
            public void onAnimationEnd(View view) { log.add("end " + view); ended = SystemClock.uptimeMillis(); }
        });
        long started = SystemClock.uptimeMillis();
        set.start();
        // This animator is added while the set is already running; the timing check below still
        // expects the first run to end after about 200 ms.
        set.play(ViewCompat.animate(new View(app)));
        idle(1000);
        assertEquals(Arrays.asList("start null", "end null"), log);
        // a and b run back to back for 100 ms each, and c's 50 ms fits inside them. The end
        // therefore lands 200 to 299 ms after the start, and integer division by 100 gives 2.
        assertEquals(2, (ended - started) / 100);
        // Starting and then cancelling at once must still report exactly one start and one end,
        // matching the first run's pair.
        set.start();
        set.cancel();
        assertEquals(log.subList(0, 2), log.subList(2, 4));
        // A cancelled set can be started again and runs through to one more start and end pair.
        set.start();
        idle(1000);
        assertEquals(log.subList(0, 2), log.subList(4, 6));
    }

    @Test
    public void requestFragmentLinksAndForwards() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create();
        FragmentManager fm = activity.get().getFragmentManager();
        RequestManagerFragment root = FragmentRetriever.getInstance().getFragment(fm);
        FragmentLifecycle lifecycle = new FragmentLifecycle();
        lifecycle.addListener(new LifecycleListener() {
            public void onStart() { log.add("start"); }
            public void onStop() { log.add("stop"); }
            public void onDestroy() { log.add("destroy"); }
        });
        RequestManagerFragment child = new RequestManagerFragment(lifecycle);
        // Called before any request manager is set; it must not fail, and the expected log shows
        // it records nothing.
        child.onLowMemory();
        child.setRequestManager(new ImageRequestManager(app) {
            public void onLowMemory() { log.add("low"); }
            public void onTrimMemory(int level) { log.add("trim " + level); }
        });
        // Adding child to the same manager links it to root, which lists it among its child
        // fragments.
        fm.beginTransaction().add(child, "child").commitNow();
        fm.executePendingTransactions();
        assertEquals(Collections.singleton(child), root.childFragments);
        // The expected log opens with one stop before the activity's start and stop are forwarded
        // through the child's lifecycle.
        activity.start().stop();
        // Memory callbacks reach the request manager set earlier, with the trim level passed
        // through unchanged.
        child.onTrimMemory(40);
        child.onLowMemory();
        // Removing the child unlinks it both ways, so root forgets it and it loses its parent. Its
        // lifecycle then reports destroy.
        fm.beginTransaction().remove(child).commitNow();
        assertTrue(root.childFragments.isEmpty());
        assertNull(child.parentFragment);
        assertEquals(Arrays.asList("stop", "start", "stop", "trim 40", "low", "destroy"), log);
    }

    @Test
    public void storageFoldersAndRawCopy() throws Exception {
        String cache = app.getCacheDir().getAbsolutePath();
        // Without mounted external storage, the cache directory is the app's own cache folder.
        assertEquals(cache, StorageUtils.getCacheDirectory(app));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage alone is not enough; the write permission must also be granted before
        // the CallFlash folder on external storage is used.
        assertEquals(cache, StorageUtils.getCacheDirectory(app));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/CallFlash", StorageUtils.getCacheDirectory(app));
        // The video cache stays under the app's cache directory, ending in a slash, even when
        // external storage is usable.
        assertEquals(cache + "/um_video_cache/", StorageUtils.getVideoCacheDirectory(app));

        String dir = cache + "/raw/copies";
        // The second copy to the same name leaves the first resource's bytes in place, so an
        // existing file is not overwritten.
        StorageUtils.copyRawToDirectory(app, R.raw.tone_local_1, "t.mp4", dir);
        StorageUtils.copyRawToDirectory(app, R.raw.tone_local_2, "t.mp4", dir);
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/tone_local_1.mp4")), Files.readAllBytes(Paths.get(dir, "t.mp4")));

        // A stream that tells no bytes available, as an empty resource does, is still copied whole.
        Resources res = app.getResources();
        Context unsized = new ContextWrapper(app) {
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    public InputStream openRawResource(int id) {
                        return new ByteArrayInputStream(new byte[]{7}) { public int available() { return 0; } };
                    }
                };
            }
        };
        // Runs off the main thread with a five-second limit, so a copy that blocks or loops fails
        // instead of hanging. Resource id 0 is ignored by this openRawResource.
        CompletableFuture.runAsync(() -> StorageUtils.copyRawResource(unsized, dir + "/u", 0)).get(5, TimeUnit.SECONDS);
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(Paths.get(dir, "u")));
    }

    @Test
    public void coreServiceBroadcastsLocally() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { log.add(intent.getAction()); }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("um_start_core_service_receiver"));
        CoreServiceStarter.sendStartServiceBroadcast(app);
        // LocalBroadcastManager delivers through the main looper, so it has to be idled before log
        // is read.
        idle(0);
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        assertEquals(Arrays.asList("um_start_core_service_receiver"), log);
    }

    @Test
    public void imageLoaderAppliesModule() throws Exception {
        // ImageLoader keeps a private initialized flag. Clearing it by reflection and tearing
        // Glide down lets init run its setup again.
        Field initialized = ImageLoader.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Glide.tearDown();
        ImageLoader.init(app);
        // The decode format set up by init shows up in a new request's default options.
        assertEquals(DecodeFormat.PREFER_RGB_565, Glide.with(app).load("x").getOptions().get(Downsampler.DECODE_FORMAT));
        // Glide refuses to clear its disk cache on the main thread, so the work is submitted to
        // the executor and awaited.
        BackgroundExecutor.EXECUTOR.submit(() -> Glide.get(app).clearDiskCache()).get();
        // Once the disk cache has been touched, the um_image_cache folder exists under the storage
        // cache directory.
        assertTrue(new File(StorageUtils.getCacheDirectory(app), "um_image_cache").isDirectory());
    }

    /**
     * Draws a view onto a 200 by 40 bitmap and returns the shadow canvas that records the draw
     * calls.
     */
    static ShadowCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void progressButtonStates() {
        DownloadProgressButton button = new DownloadProgressButton(app);
        button.setTextColor(Color.RED);
        TestSupport.layout(button, 200, 40);
        // Expected fill of the last round rect for states 0 to 4; state 3 shows the progress
        // colour and state 4 a translucent white.
        int[] fills = {button.backgroundColor, button.backgroundColor, button.backgroundColor, button.progressColor, 0x99FFFFFF};
        int[] texts = {Color.WHITE, Color.RED, Color.RED, Color.WHITE, 0xFFEDEDED};
        for (int state = 0; state < 5; state++) {
            button.setState(state);
            ShadowCanvas canvas = draw(button);
            // State 4 draws a single round rect; each other state draws two.
            assertEquals(state == 4 ? 1 : 2, canvas.getRoundRectPaintHistoryCount());
            assertEquals(fills[state], canvas.getLastDrawnRoundRect().paint.getColor());
            // The last text drawn carries the label colour: white in states 0 and 3, the red set
            // above in 1 and 2, and a light grey in 4.
            assertEquals(texts[state], canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).paint.getColor());
        }

        button.setState(1);
        button.setProgressText("Loading", 40);
        // The 600 ms idle lets the progress change finish. After that, the progress rect's right
        // edge is 40% of the 200 px width, which is 80.
        idle(600);
        ShadowCanvas canvas = draw(button);
        assertEquals(80f, canvas.getLastDrawnRect().right, 0.01);
        assertEquals("Loading 40%", canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).text);
        // Progress is clamped to 0..100: -5 becomes 0 and 150 becomes 100.
        button.setProgressText("Loading", -5);
        assertEquals(0f, button.getProgress(), 0);
        button.setProgressTextWithPercent("Done", 150, false);
        assertEquals(100f, button.getProgress(), 0);
        // After this call, currentText holds the text alone, with no percent appended.
        assertEquals("Done", button.currentText);

        // State, progress and text survive a round trip through a Parcel into a fresh button.
        Parcel parcel = Parcel.obtain();
        button.onSaveInstanceState().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DownloadProgressButton restored = new DownloadProgressButton(app);
        restored.onRestoreInstanceState(DownloadProgressButton.SavedState.CREATOR.createFromParcel(parcel));
        assertEquals(1, restored.getState());
        assertEquals(100f, restored.getProgress(), 0);
        assertEquals("Done", restored.currentText);
    }
}
