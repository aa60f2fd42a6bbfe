package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Facebook Audience Network interstitial: a non-empty placement id fills and an
 * empty one fails with no fill. Load results reach the listener later on the main thread.
 */
public class FacebookInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean loaded;

    public void load(Context context, String placementId, final Listener listener) {
        this.listener = listener;
        final boolean fill = !TextUtils.isEmpty(placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (fill) {
                    listener.onInterstitialLoaded(FacebookInterstitial.this);
                } else {
                    listener.onInterstitialFailed(FacebookInterstitial.this, "No fill");
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once: the listener hears it shown and then dismissed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onInterstitialShown(this);
        listener.onInterstitialDismissed(this);
    }

    /** Drops the ad and any load result not yet delivered. */
    public void destroy() {
        loaded = false;
        handler.removeCallbacksAndMessages(null);
    }

    public interface Listener {
        void onInterstitialFailed(FacebookInterstitial interstitialAd, String error);

        void onInterstitialLoaded(FacebookInterstitial interstitialAd);

        void onInterstitialShown(FacebookInterstitial interstitialAd);

        void onInterstitialDismissed(FacebookInterstitial interstitialAd);

        void onInterstitialClicked(FacebookInterstitial interstitialAd);
    }
}
