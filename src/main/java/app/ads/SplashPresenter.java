/*
 * resume hands openMain to BackgroundExecutor to run after DELAY_MILLIS, and release removes it
 * from MAIN. When the runnable fires, it starts the main tab screen and then finishes the splash
 * activity.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.galnera.ui.main.MainTabActivity;

/** The splash: opens the main screen after a short delay, unless released first. */
public class SplashPresenter extends BasePresenter<SplashView> {
    public static final long DELAY_MILLIS = 1500;
    public final Activity activity;
    public final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            activity.startActivity(new Intent(activity, MainTabActivity.class));
            activity.finish();
        }
    };

    public SplashPresenter(Activity activity) {
        this.activity = activity;
    }

    public void resume() {
        // Any openMain still pending on MAIN is removed before it is scheduled again, so a second
        // resume restarts the 1500 ms wait and does not stack a second launch.
        BackgroundExecutor.MAIN.removeCallbacks(openMain);
        BackgroundExecutor.executeDelayed(openMain, DELAY_MILLIS);
    }

    public void release() {
        BackgroundExecutor.MAIN.removeCallbacks(openMain);
    }
}
