/*
 * The constructor captures the context, text and duration. show then posts a runnable that builds
 * a platform Toast from them and shows it on the main thread. The static show takes
 * ContextProvider's context and the short duration.
 */
package app.ads;

import android.content.Context;
import android.widget.Toast;

/** Toasts that may be asked for from any thread: each is shown on the main thread. */
public class ToastUtils {
    public final Context context;
    public final CharSequence text;
    public final int duration;

    public ToastUtils(Context context, CharSequence text, int duration) {
        // The application context is kept rather than the caller's, so a toast queued from an
        // activity does not hold that activity.
        this.context = context.getApplicationContext();
        this.text = text;
        this.duration = duration;
    }

    public static ToastUtils makeText(Context context, CharSequence text, int duration) {
        return new ToastUtils(context, text, duration);
    }

    public static void show(CharSequence text) {
        makeText(ContextProvider.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void show() {
        BackgroundExecutor.postToMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }
}
