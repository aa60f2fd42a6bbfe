package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the MoPub ad SDK's native ad request: a non-empty ad unit id fills with an ad drawn
 * by the registered static renderer's layout, and an empty one fails with NETWORK_NO_FILL. The
 * result reaches the listener later on the main thread, whatever thread made the request.
 */
public class MoPubNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer staticRenderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /** Only the static renderer draws ads here; the other renderers are accepted and unused. */
    public void registerAdRenderer(MoPubAdRenderer renderer) {
        if (renderer instanceof MoPubStaticNativeAdRenderer) {
            staticRenderer = (MoPubStaticNativeAdRenderer) renderer;
        }
    }

    public void makeRequest() {
        final boolean fill = !TextUtils.isEmpty(adUnitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.onNativeLoad(new NativeAd(staticRenderer.viewBinder.layoutId));
                } else {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
