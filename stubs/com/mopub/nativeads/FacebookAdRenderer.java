/*
 * Holds the binder and nothing more, unlike MoPub's renderer, which creates the ad view from the
 * layout id and fills the views these ids name; here no request draws with it, since MoPubNative
 * keeps only the static renderer.
 */
package com.mopub.nativeads;

/** Stand-in for the MoPub ad SDK's Facebook native renderer: holds the binder it is given. */
public class FacebookAdRenderer implements MoPubAdRenderer {
    public final FacebookViewBinder viewBinder;

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    /** The layout and view ids a Facebook native ad is bound to. */
    public static class FacebookViewBinder {
        public final int layoutId;
        public final int mediaViewId;
        public final int adIconViewId;
        public final int titleId;
        public final int textId;
        public final int callToActionId;
        public final int adChoicesRelativeLayoutId;
        public final int advertiserNameId;

        FacebookViewBinder(Builder builder) {
            layoutId = builder.layoutId;
            mediaViewId = builder.mediaViewId;
            adIconViewId = builder.adIconViewId;
            titleId = builder.titleId;
            textId = builder.textId;
            callToActionId = builder.callToActionId;
            adChoicesRelativeLayoutId = builder.adChoicesRelativeLayoutId;
            advertiserNameId = builder.advertiserNameId;
        }

        public static class Builder {
            private final int layoutId;
            private int mediaViewId;
            private int adIconViewId;
            private int titleId;
            private int textId;
            private int callToActionId;
            private int adChoicesRelativeLayoutId;
            private int advertiserNameId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder mediaViewId(int id) {
                mediaViewId = id;
                return this;
            }

            public Builder adIconViewId(int id) {
                adIconViewId = id;
                return this;
            }

            public Builder titleId(int id) {
                titleId = id;
                return this;
            }

            public Builder textId(int id) {
                textId = id;
                return this;
            }

            public Builder callToActionId(int id) {
                callToActionId = id;
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                adChoicesRelativeLayoutId = id;
                return this;
            }

            public Builder advertiserNameId(int id) {
                advertiserNameId = id;
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
