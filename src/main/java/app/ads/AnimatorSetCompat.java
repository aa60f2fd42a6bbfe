/*
 * Collects ViewPropertyAnimatorCompat instances, applies a shared duration, interpolator and
 * listener to each at start, and starts them all together. One proxy listener is set on every
 * animator and folds their callbacks into a single start event and a single end event for the
 * set's own listener. The setters and play take effect only before start, and the set can be
 * started again once every animator has ended or after cancel.
 */
package app.ads;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;

public class AnimatorSetCompat {


    public final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();
    /**
     * -1 means no shared duration, so start leaves each animator's own duration in place.
     */
    public long duration = -1;
    public Interpolator interpolator;
    public ViewPropertyAnimatorListener listener;
    public boolean started;


    public final ViewPropertyAnimatorListenerAdapter proxyListener = new ViewPropertyAnimatorListenerAdapter() {

        // endCount counts end callbacks across all animators; startNotified lets only the first
        // start callback reach the listener.
        private int endCount;
        private boolean startNotified;

        void resetState() {
            endCount = 0;
            startNotified = false;
            reset();
        }

        @Override
        public void onAnimationStart(View view) {
            if (startNotified == false) {
                startNotified = true;
                if (listener != null) listener.onAnimationStart(null);
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            endCount++;
            // Fires when the count reaches the number of animators, e.g. on the third end with
            // three animators; resetState then zeroes the count and clears started through reset,
            // so start can run again.
            if (endCount == animators.size()) {
                if (listener != null) listener.onAnimationEnd(null);
                resetState();
            }
        }

    };


    public AnimatorSetCompat setDuration(long duration) {
        if (!started) this.duration = duration;
        return this;
    }


    public AnimatorSetCompat setInterpolator(Interpolator interpolator) {
        if (!started) this.interpolator = interpolator;
        return this;
    }


    public AnimatorSetCompat play(ViewPropertyAnimatorCompat animator) {
        if (!started) animators.add(animator);
        return this;
    }


    public AnimatorSetCompat playSequentially(ViewPropertyAnimatorCompat previous, ViewPropertyAnimatorCompat next) {
        animators.add(previous);
        // next's start delay equals previous's duration, so next begins as previous finishes,
        // since start launches both at the same moment.
        next.setStartDelay(previous.getDuration());
        animators.add(next);
        return this;
    }


    public AnimatorSetCompat setListener(ViewPropertyAnimatorListener listener) {
        if (!started) this.listener = listener;
        return this;
    }


    public void cancel() {
        if (started == false) return;

        for (ViewPropertyAnimatorCompat animator : this.animators) {
            animator.cancel();
        }

        started = false;
    }


    public void reset() {
        this.started = false;
    }


    public void start() {
        if (started) return;

        for (ViewPropertyAnimatorCompat animator : this.animators) {
            if (this.duration >= 0) {
                animator.setDuration(this.duration);
            }

            if (this.interpolator != null) {
                animator.setInterpolator(this.interpolator);
            }

            if (this.listener != null) {
                // The proxy is attached only when a listener is set; without a listener no ends
                // are counted and started stays true until cancel or reset.
                animator.setListener(proxyListener);
            }

            animator.start();
        }

        this.started = true;
    }


}
