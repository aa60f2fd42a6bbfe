/*
 * Robolectric tests of the app's start. The splash screen shows its title, then after two seconds
 * of main-looper time opens the main tab screen and finishes, and the main grid lists tones from
 * the catalog. Pressing back on the splash first pops a fragment page, then closes the splash
 * without opening the main screen. Each test resets shared static state before building
 * activities.
 */
package com.galnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnera.ui.main.MainTabActivity;
import com.galnera.ui.splash.SplashActivity;
import com.pop.top.callflash.callerid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * The tall screen lets the RecyclerView, which only creates views for rows that fit, bind enough
 * rows for the three titles checked below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void splashOpensMainWhoseGridShowsTheCatalog() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("Call Flash", TestSupport.texts(splash.get().findViewById(android.R.id.content)).get(0));
        // Idling two seconds of looper time is what lets the splash start the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        RecyclerView grid = main.findViewById(R.id.main_tone_list);
        List<String> titles = TestSupport.texts(grid);
        assertTrue(titles.contains("Orange Glow"));
        assertTrue(titles.contains("Red Pulse"));
        assertTrue(titles.contains("Cyan Light"));
    }

    @Test
    public void backOnTheSplashPopsAPageThenExitsWithoutOpeningMain() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        FragmentManager fragments = splash.get().getSupportFragmentManager();
        fragments.beginTransaction().add(new Fragment(), "page").addToBackStack(null).commit();
        fragments.executePendingTransactions();
        // With a page on the back stack, back pops it and the activity stays open.
        splash.get().onBackPressed();
        fragments.executePendingTransactions();
        assertFalse(splash.get().isFinishing());
        assertEquals(0, fragments.getBackStackEntryCount());
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        // Destroying first and then idling past the two seconds checks that no pending start
        // outlives the splash.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
