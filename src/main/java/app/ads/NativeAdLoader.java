/*
 * Requests a MoPub native ad for a placement and holds the result. loadAd stops early when
 * AdConfig disables ads and reports a failure when the MoPub SDK is not yet initialized. Otherwise
 * it inflates native_ad_layout, registers three renderers and sends the request. Results come back
 * through NativeLoadListener. It stores the ad and its rendered view here through the static
 * setters before calling the caller's onLoad, so getAdView is already set inside onLoad.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;

import com.link.R;
import com.mopub.common.MoPub;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.ViewBinder;

public class NativeAdLoader {
    /**
     * Replaced each time loadAd gets past its early checks.
     */
    public MoPubNative mopubNative;
    public View adView;
    public NativeAd nativeAd;

    /**
     * Called from NativeLoadListener.onNativeLoad, which has no other access path in this class.
     * Returns the view it stored.
     */
    public static View setAdView(NativeAdLoader adLoader, View view){
        adLoader.adView = view;
        return view;
    }

    /**
     * Set from onNativeLoad before the view is rendered and before onLoad runs. Returns the ad it
     * stored.
     */
    public static NativeAd setNativeAd(NativeAdLoader adLoader, NativeAd ad){
        adLoader.nativeAd = ad;
        return ad;
    }

    public View getAdView(){
        return adView;
    }

    /**
     * Callbacks supplied to loadAd. onLoad and onFail come from NativeLoadListener, and onClick
     * and onImpression come from NativeEventListener. onFail receives a null loader when the SDK
     * is not initialized.
     */
    public interface NativeAdListener {
        void onLoad(NativeAdLoader loader);

        void onFail(NativeAdLoader loader, String error);

        void onClick(NativeAdLoader loader);

        void onImpression(NativeAdLoader loader);
    }

    public void loadAd(final String placementId, final NativeAdListener listener) {
        // When ads are disabled the call ends without invoking any listener callback.
        if (AdConfig.getInstance().isAdDisabled()) {
            return;
        }
        // This early failure passes null, not this loader, to onFail.
        if (!MoPub.isSdkInitialized() && listener != null) {
            listener.onFail(null, "CommercializeSDK is currently initializing.");
            return;
        }

// Set up a basic view binder
        ViewBinder viewBinder =
                new ViewBinder.Builder(R.layout.native_ad_layout)
                        .mainImageId(R.id.native_ad_main_image)
                        .iconImageId(R.id.native_ad_icon_admob)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_body)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                        .build();
        // The Google Play Services binder uses a media layout where the static binder uses a main
        // image view.
        MediaViewBinder admobViewBinder =
                new MediaViewBinder.Builder(R.layout.native_ad_layout)
                        .mediaLayoutId(R.id.native_ad_media)
                        .iconImageId(R.id.native_ad_icon_admob)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_body)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                        .build();

        // The Facebook binder has its own media and icon views and also maps the AdChoices
        // container and the sponsored label.
        FacebookAdRenderer.FacebookViewBinder fbViewBinder =
                new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_layout)
                        .mediaViewId(R.id.native_ad_media_fb)
                        .adIconViewId(R.id.native_ad_icon_fb)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_body)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                        .advertiserNameId(R.id.native_ad_sponsored_label)
                        .build();

        // Inflated with no parent view. NativeLoadListener later casts this to ViewGroup and
        // renders the loaded ad into it.
        final View adContainer = LayoutInflater.from(ContextProvider.getContext()).inflate(R.layout.native_ad_layout, null);

// Setup the Native ad constructor
        mopubNative = new MoPubNative(ContextProvider.getContext(), placementId,
                new NativeLoadListener(this, adContainer, listener));

// Register ad renderers for the view binders created above
        mopubNative.registerAdRenderer(new FacebookAdRenderer(fbViewBinder));
        mopubNative.registerAdRenderer(new GooglePlayServicesAdRenderer(admobViewBinder));
        mopubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(viewBinder));
        // Results are delivered to the NativeLoadListener created above, which holds this loader,
        // the container and the caller's listener.
        mopubNative.makeRequest();
        LogUtils.log("loadNative");
    }

}
