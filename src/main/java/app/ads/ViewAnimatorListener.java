package app.ads;

import android.view.View;

/** Hears when a ViewAnimator's animation starts and ends, with the animated view. */
public interface ViewAnimatorListener {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);
}
