/*
 * Contract for views that report system window insets, as a Rect, to one registered listener.
 */
package app.ads;

import android.graphics.Rect;

public interface FitSystemWindowsView {

    interface OnFitSystemWindowsListener {
        void onFitSystemWindows(Rect insets);
    }

    void setOnFitSystemWindowsListener(OnFitSystemWindowsListener listener);
}
