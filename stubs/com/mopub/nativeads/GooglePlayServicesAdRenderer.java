package com.mopub.nativeads;

/** Stand-in for the MoPub ad SDK's Google native renderer: holds the binder it is given. */
public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    public final MediaViewBinder viewBinder;

    public GooglePlayServicesAdRenderer(MediaViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
