package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

/**
 * Runs a view's ViewPropertyAnimator with its own duration, start delay, interpolator and listener,
 * applied at start; the listener hears start and a single end (also after a cancel) with the view.
 */
public class ViewAnimator {
    private final View view;
    /** -1 means unset: the view's animator keeps its own duration. */
    private long duration = -1;
    private long startDelay;
    private Interpolator interpolator;
    private ViewAnimatorListener listener;

    public ViewAnimator(View view) {
        this.view = view;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration >= 0 ? duration : view.animate().getDuration();
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setListener(ViewAnimatorListener listener) {
        this.listener = listener;
    }

    public void start() {
        ViewPropertyAnimator animator = view.animate();
        if (duration >= 0) animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        if (interpolator != null) animator.setInterpolator(interpolator);
        // The view's animator is shared, so a fresh bridge is attached per start and detaches
        // itself when the animation ends.
        animator.setListener(new Bridge(listener));
        animator.start();
    }

    public void cancel() {
        view.animate().cancel();
    }

    /** Forwards one run's animator callbacks to the listener that was set when it started. */
    private final class Bridge extends AnimatorListenerAdapter {
        private final ViewAnimatorListener target;
        private boolean ended;

        Bridge(ViewAnimatorListener target) {
            this.target = target;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (target != null) target.onAnimationStart(view);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            end();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            end();
        }

        // A cancel is followed by an end callback; only the first of them counts.
        private void end() {
            if (ended) return;
            ended = true;
            view.animate().setListener(null);
            if (target != null) target.onAnimationEnd(view);
        }
    }
}
