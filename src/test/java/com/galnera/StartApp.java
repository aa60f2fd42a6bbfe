/*
 * Runs the real start path once and prints what it shows instead of asserting anything. The splash
 * is built from a launcher intent, the main screen is built from the intent the splash starts, and
 * the view tree is printed after a wait for the covers. The two static helpers walk the view tree
 * depth first: one gathers quoted texts, the other prints each view's kind and size.
 */
package com.galnera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnera.ui.main.MainTabActivity;
import com.galnera.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The app's start, for the README (not part of the test suite): launches SplashActivity as the
 * launcher does, follows it to the main screen, lets the covers come from the tone server and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        System.out.println("Splash shows: " + texts(splash.getWindow().getDecorView()));
        // Two seconds of looper time let the splash start the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        View screen = main.getWindow().getDecorView();
        // Thirty real 100 ms sleeps, about three seconds in all, give network threads time to
        // finish, and each idle then runs what they posted to the main thread.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Main screen shows:");
        print(screen.findViewById(android.R.id.content), "  ");
    }

    /**
     * Concatenates each TextView's text in quotes, depth first; other leaf views add nothing.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return "\"" + ((TextView) view).getText() + "\" ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Each shown view with its text, or for an image whether it holds a picture. */
    static void print(View view, String indent) {
        // A hidden or zero-height view is skipped together with its whole subtree, so only
        // laid-out content is printed.
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return;
        }
        String what = view.getClass().getSimpleName();
        if (view instanceof TextView) {
            what += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView) {
            what += ((ImageView) view).getDrawable() != null ? " (picture)" : " (empty)";
        }
        System.out.println(indent + what + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
