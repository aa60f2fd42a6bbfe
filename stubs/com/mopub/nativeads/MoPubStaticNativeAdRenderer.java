package com.mopub.nativeads;

/** Stand-in for the MoPub ad SDK's static native renderer: draws ads with its binder's layout. */
public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    public final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
