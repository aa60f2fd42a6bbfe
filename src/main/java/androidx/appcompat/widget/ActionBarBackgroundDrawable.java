/*
 * Draws an action bar container's backgrounds by handing off to the container's own drawables. In
 * split mode only the split background is drawn; otherwise the main background is drawn, with the
 * stacked background painted over it when the container is stacked. The outline follows the same
 * choice, and alpha and color filter are ignored.
 */
package androidx.appcompat.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ActionBarBackgroundDrawable extends Drawable {
    public final ActionBarContainer container;

    public ActionBarBackgroundDrawable(ActionBarContainer container) {
        this.container = container;
    }

    @Override
    public void draw(Canvas canvas) {
        // mIsSplit picks which drawables are used, and each is skipped when null, so a container
        // with none of them draws nothing.
        if (this.container.mIsSplit) {
            if (this.container.mSplitBackground != null) {
                this.container.mSplitBackground.draw(canvas);
            }
        } else {
            if (this.container.mBackground != null) {
                this.container.mBackground.draw(canvas);
            }

            // Drawn after the main background so it lands on top; it needs both a drawable and the
            // stacked state.
            if (this.container.mStackedBackground != null && this.container.mIsStacked) {
                this.container.mStackedBackground.draw(canvas);
            }
        }
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // UNKNOWN because the result depends on whichever container drawables end up drawn.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void getOutline(Outline outline) {
        // The stacked background never shapes the outline; when the chosen drawable is null the
        // outline is left as passed in.
        if (this.container.mIsSplit) {
            if (this.container.mSplitBackground != null) {
                this.container.mSplitBackground.getOutline(outline);
            }
        } else {
            if (this.container.mBackground != null) {
                this.container.mBackground.getOutline(outline);
            }
        }
    }
}
