/*
 * Loads and shows one interstitial ad. For three configured ad units it tries Facebook first, and
 * it uses MoPub for other units or when Facebook has no placement id or fails. Both paths report
 * to the same InterstitialListener, passing this manager rather than the network's ad object.
 * loadInterstitial stores adUnitId, which is the MoPub unit used for fallback, so it is the
 * expected entry point. Each new load destroys the earlier ad of the same network, and a dismissed
 * ad is destroyed after the listener hears of it.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class InterstitialAdManager {

    public MoPubInterstitial mopubInterstitial;

    public FacebookInterstitial facebookInterstitial;

    /**
     * MoPub unit used when falling back from Facebook; it stays null until loadInterstitial runs.
     */
    public String adUnitId;

    public final void showInterstitial() {

        // Shows one ad, picked as isReady picks: a loaded Facebook ad, else a ready MoPub ad. An
        // ad left from an earlier load, or a destroyed one, is not shown beside it.
        if (facebookInterstitial != null && facebookInterstitial.isLoaded()) {
            facebookInterstitial.show();
        } else if (mopubInterstitial != null && mopubInterstitial.isReady()) {
            mopubInterstitial.show();
        }
    }

    public final void loadFacebookAd(final Context context, final String id, final InterstitialListener listener) {
        // A null or empty placement id means no Facebook unit, so MoPub loads at once with the
        // stored unit.
        if (TextUtils.isEmpty(id)) {
            loadMopubAd(context, adUnitId, listener);
            return;
        }

        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        facebookInterstitial = new FacebookInterstitial();
        facebookInterstitial.load(context, id, new FacebookInterstitial.Listener() {
            @Override
            public void onInterstitialFailed(FacebookInterstitial interstitialAd, String error) {
                AdLogger.log("loadFacebook onInterstitialFailed: " + error);
                // On failure the call falls back to MoPub with the same listener, so the listener
                // never hears of the Facebook failure, only of the MoPub outcome.
                facebookInterstitial.destroy();
                loadMopubAd(context, adUnitId, listener);
            }

            @Override
            public void onInterstitialLoaded(FacebookInterstitial interstitialAd) {
                AdLogger.log("loadFacebook onInterstitialLoaded");

                if (listener != null) {
                    listener.onInterstitialLoaded(InterstitialAdManager.this);
                }
            }

            @Override
            public void onInterstitialShown(FacebookInterstitial interstitialAd) {
                AdLogger.log("loadFacebook onInterstitialShown");
                if (listener != null) {
                    listener.onInterstitialShown(InterstitialAdManager.this);
                }
            }

            @Override
            public void onInterstitialDismissed(FacebookInterstitial interstitialAd) {
                AdLogger.log("loadFacebook onInterstitialDismissed");
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAdManager.this);
                }
                facebookInterstitial.destroy();
            }

            @Override
            public void onInterstitialClicked(FacebookInterstitial interstitialAd) {
                AdLogger.log("loadFacebook onInterstitialClicked");
                if (listener != null) {
                    listener.onInterstitialClicked(InterstitialAdManager.this);
                }

            }
        });
    }

    public void destroy() {
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }

        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
        }
    }

    public final void loadMopubAd(final Context context, String id, final InterstitialListener listener) {
        // While MoPub is not initialized and there is a listener, the listener gets a failure with
        // a null ad and nothing loads.
        if (!MoPub.isSdkInitialized() && listener != null) {
            listener.onInterstitialFailed(null, "CommercializeSDK is currently initializing.");
            return;
        }

        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
        }
        mopubInterstitial = new MoPubInterstitial(context, id);
        mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                AdLogger.log("loadMopub onInterstitialLoaded");
                if (listener != null) {
                    listener.onInterstitialLoaded(InterstitialAdManager.this);
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                AdLogger.log("loadMopub onInterstitialFailed: " + errorCode.toString());

                if (listener != null) {
                    listener.onInterstitialFailed(InterstitialAdManager.this, errorCode.toString());
                }

                // The listener is told before the failed ad is destroyed; no retry follows.
                interstitial.destroy();
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                AdLogger.log("loadMopub onInterstitialShown");
                if (listener != null) {
                    listener.onInterstitialShown(InterstitialAdManager.this);
                }
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                AdLogger.log("loadMopub onInterstitialDismissed");
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAdManager.this);
                }

                interstitial.destroy();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                AdLogger.log("loadMopub onInterstitialClicked");
                if (listener != null) {
                    listener.onInterstitialClicked(InterstitialAdManager.this);
                }
            }
        });

        mopubInterstitial.load();
    }

    /**
     * Checks in the same order as showInterstitial, so it is true exactly when showInterstitial
     * would show an ad.
     */
    public boolean isReady() {
        boolean isReady = false;
        if (facebookInterstitial != null && facebookInterstitial.isLoaded()) {
            isReady = true;
        } else if (mopubInterstitial != null && mopubInterstitial.isReady()) {
            isReady = true;
        }

        return isReady;
    }

    public void loadInterstitial(final Context context, final String id, final InterstitialListener listener) {

        // Ad-free users get no load and no callback at all.
        if (UserStatus.getInstance().isAdFree()) {
            return;
        }

        // Stored before the branch so a missing or failed Facebook placement falls back to this
        // MoPub unit.
        adUnitId = id;
        // When id equals the configured MoPub unit at index 6, 5 or 8, the Facebook placement for
        // that same index is tried first; any other id goes straight to MoPub.
        if (AdUnitConfig.getInstance().getAdUnitId(6).equals(adUnitId)) {
            loadFacebookAd(context, AdUnitConfig.getInstance().getFacebookPlacementId(6), listener);
        } else if (AdUnitConfig.getInstance().getAdUnitId(5).equals(adUnitId)) {
            loadFacebookAd(context, AdUnitConfig.getInstance().getFacebookPlacementId(5), listener);
        } else if (AdUnitConfig.getInstance().getAdUnitId(8).equals(adUnitId)) {
            loadFacebookAd(context, AdUnitConfig.getInstance().getFacebookPlacementId(8), listener);
        } else {
            loadMopubAd(context, id, listener);
        }
        // Logged once the load is requested, not when it completes.
        AdLogger.log("loadInterstitial");
    }


    /**
     * Off the main thread the show is posted and runs later; on the main thread it runs at once.
     */
    public void showOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InterstitialAdManager.this.showInterstitial();
                }
            });
        } else {
            this.showInterstitial();
        }
    }

    /**
     * Every callback receives this manager, except the failure sent while MoPub is not
     * initialized, which passes null.
     */
    public interface InterstitialListener {
        void onInterstitialLoaded(InterstitialAdManager ad);


        void onInterstitialFailed(InterstitialAdManager ad, String errorMessage);


        void onInterstitialClicked(InterstitialAdManager ad);


        void onInterstitialDismissed(InterstitialAdManager ad);


        void onInterstitialShown(InterstitialAdManager ad);
    }
}
