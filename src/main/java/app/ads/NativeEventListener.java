/*
 * Forwards impression and click events of a loaded native ad to the caller's NativeAdListener. It
 * passes the owning NativeAdLoader, not the event's view, and reads both the listener and the
 * owner from the NativeLoadListener that attached it.
 */
package app.ads;

import android.view.View;

import com.mopub.nativeads.NativeAd;

class NativeEventListener implements NativeAd.MoPubNativeEventListener {
    private final NativeLoadListener loadListener;

    NativeEventListener(NativeLoadListener nativeLoadListener) {
        this.loadListener = nativeLoadListener;
    }
    @Override
    public void onImpression(View view) {
        LogUtils.log("onNativeImpression");
        // Without a listener, events are only logged.
        if (null != loadListener.listener) {
            loadListener.listener.onImpression(loadListener.owner);
        }
    }

    @Override
    public void onClick(View view) {
        LogUtils.log("onNativeClick");
        if (null != loadListener.listener) {
            loadListener.listener.onClick(loadListener.owner);
        }
    }
}
