package app.ads;

import android.view.View;

/** A ViewAnimatorListener with empty callbacks, so subclasses override only what they need. */
public abstract class ViewAnimatorListenerAdapter implements ViewAnimatorListener {
    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
    }
}
