/*
 * Handles the outcome of a request started by NativeAdLoader.loadAd. It renders a loaded ad into
 * the container inflated there and then attaches a NativeEventListener for later events.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

/**
 * Passes MoPub load results on to NativeAdListener. The ad and its rendered view are stored on
 * the owner before onLoad runs, so getAdView() is already set inside onLoad.
 */
class NativeLoadListener implements MoPubNative.MoPubNativeNetworkListener {
    public final View adContainer;
    public final NativeAdLoader.NativeAdListener listener;
    public final NativeAdLoader owner;

    NativeLoadListener(NativeAdLoader owner, View adView, NativeAdLoader.NativeAdListener listener) {
        this.owner = owner;
        this.adContainer = adView;
        this.listener = listener;
    }

    @Override
    public void onNativeLoad(NativeAd ad) {
        LogUtils.log("onNativeLoad");
        NativeAdLoader.setNativeAd(owner, ad);
        final ViewGroup adContainer = (ViewGroup) this.adContainer;
        AdapterHelper adapterHelper = new AdapterHelper(ContextProvider.getContext(), 0, 3);
        // Renders into the pre-inflated container using a ViewBinder built on layout 0, passed as
        // given. The returned view is what getAdView exposes.
        final View adView = adapterHelper.getAdView(null, adContainer, ad, new ViewBinder.Builder(0).build());
        NativeAdLoader.setAdView(owner, adView);
        if (null != listener) {
            listener.onLoad(owner);
        }
        // Attached only after onLoad returns, so click and impression forwarding begins after the
        // caller has received the loader.
        ad.setMoPubNativeEventListener(new NativeEventListener(this));
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        LogUtils.log("onNativeFail");
        if (null != listener) {
            // The caller receives the error code only as its toString text.
            listener.onFail(owner, errorCode.toString());
        }
    }
}
