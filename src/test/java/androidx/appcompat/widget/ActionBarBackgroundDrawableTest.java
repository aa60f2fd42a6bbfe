/*
 * Checks which backgrounds ActionBarBackgroundDrawable paints for each split and stacked state of
 * an ActionBarContainer. drawn sets the two flags and draws a new drawable onto a 9 by 9 bitmap.
 * It then reads back, from Robolectric's shadow canvas, the paint colour of each rectangle drawn,
 * in order.
 */
package androidx.appcompat.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionBarBackgroundDrawableTest {
    final ActionBarContainer container = new ActionBarContainer(RuntimeEnvironment.getApplication(), null);

    List<Integer> drawn(boolean split, boolean stacked) {
        container.mIsSplit = split;
        container.mIsStacked = stacked;
        Canvas canvas = new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
        new ActionBarBackgroundDrawable(container).draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < shadow.getRectPaintHistoryCount(); i++) {
            colors.add(shadow.getDrawnRect(i).paint.getColor());
        }
        return colors;
    }

    @Test
    public void drawsSplitOrMainPlusStacked() {
        container.mBackground = new ColorDrawable(Color.RED);
        container.mStackedBackground = new ColorDrawable(Color.GREEN);
        container.mSplitBackground = new ColorDrawable(Color.BLUE);
        // Not split and not stacked: only the main background is painted.
        assertEquals(Arrays.asList(Color.RED), drawn(false, false));
        // Stacked adds the stacked background after the main one, in that order.
        assertEquals(Arrays.asList(Color.RED, Color.GREEN), drawn(false, true));
        // Split overrides stacked: only the split background is painted.
        assertEquals(Arrays.asList(Color.BLUE), drawn(true, true));
        container.mSplitBackground = null;
        // Split with no split background paints nothing; the main background does not take its
        // place.
        assertEquals(Arrays.asList(), drawn(true, false));
    }
}
