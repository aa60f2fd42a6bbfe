/*
 * Robolectric test of the collection screen. The grid lists the tones toggled into
 * CollectionCounter plus a trailing footer, a tap opens the details screen for that position, and
 * every resume reloads the list.
 */
package com.galnera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galnera.TestSupport;
import com.galnera.bean.SkyeTones;
import com.galnera.ui.collection.CollectionActivity;
import com.galnera.ui.videodetail.VideoDetailsActivity;
import com.pop.top.callflash.callerid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.ads.CollectionCounter;
import app.ads.TonePlayHelper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class CollectionScreenTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void showsTheCollectedTonesAgainOnEachResume() throws Exception {
        ActivityController<CollectionActivity> empty = Robolectric.buildActivity(CollectionActivity.class).setup();
        assertEquals(0, ((RecyclerView) empty.get().findViewById(R.id.collection_tone_list)).getAdapter().getItemCount());

        List<SkyeTones> tones = TonePlayHelper.getDefaultTones();
        // tones.get(4), toggled first, is Blue Ocean, as its removal below shows.
        CollectionCounter.toggle(tones.get(4));
        CollectionCounter.toggle(tones.get(1));
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        RecyclerView grid = controller.get().findViewById(R.id.collection_tone_list);
        assertEquals(Arrays.asList("Blue Ocean", "Purple Wave", "No more tones"), TestSupport.texts(grid));

        // Position 1 is Purple Wave; the extras carry that adapter position and the
        // isFromCollection flag.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("position", -1));
        assertTrue(details.getBooleanExtra("isFromCollection", false));

        // A second toggle removes the tone; pause and resume reload the list, and settle runs any
        // work the reload queued.
        CollectionCounter.toggle(tones.get(4));
        controller.pause().resume();
        TestSupport.settle(0);
        assertEquals(Arrays.asList("Purple Wave", "No more tones"), TestSupport.texts(grid));
    }
}
