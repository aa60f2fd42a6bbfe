package com.mopub.nativeads;

import android.view.View;

/**
 * Stand-in for the MoPub ad SDK's loaded native ad: the layout it is drawn with and the listener
 * told of its impression and clicks.
 */
public class NativeAd {
    final int layoutId;
    MoPubNativeEventListener eventListener;

    NativeAd(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.eventListener = listener;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
