/*
 * Activity that builds a VideoDetailsPresenter with itself as the view, keeps one interstitial ad
 * loaded, and on back returns the smallest and largest of the presenter's values. The ad is first
 * requested in onCreate and requested again after each dismissal, so a ready ad is normally
 * waiting when showAd runs; otherwise showAd shows a toast.
 */
package com.galnera.ui.videodetail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pop.top.callflash.callerid.R;

import java.util.Collections;

import app.ads.ActionListener;
import app.ads.InterstitialAdManager;
import app.ads.ToastUtils;
import app.ads.ToneConstants;
import app.ads.VideoDetailsPresenter;
import app.ads.VideoDetailsView;

public class VideoDetailsActivity extends ActionListener<VideoDetailsPresenter, VideoDetailsView> implements VideoDetailsView {
    public InterstitialAdManager adLoader;

    @Override
    public VideoDetailsPresenter createPresenter() {
        return new VideoDetailsPresenter(this);
    }

    @Override
    public VideoDetailsView getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.a_;
    }

    public final void loadAd() {
        // An existing loader with a ready ad is kept; a missing or not-ready loader is replaced by
        // a new request.
        if (adLoader != null && adLoader.isReady()) {
            return;
        }
        adLoader = new InterstitialAdManager();
        adLoader.loadInterstitial(this, "YOUR_AD_UNIT_ID", new InterstitialAdManager.InterstitialListener() {
            @Override
            public void onInterstitialLoaded(InterstitialAdManager interstitialAd) {
                ToneConstants.reset();
            }

            @Override
            public void onInterstitialFailed(InterstitialAdManager interstitialAd, String error) {

            }

            @Override
            public void onInterstitialShown(InterstitialAdManager interstitialAd) {

            }

            @Override
            public void onInterstitialClicked(InterstitialAdManager interstitialAd) {

            }

            @Override
            public void onInterstitialDismissed(InterstitialAdManager interstitialAd) {
                // Destroying and nulling the spent loader makes the check in loadAd fail, so a
                // fresh ad is requested.
                showToast();
                if (adLoader != null) {
                    adLoader.destroy();
                    adLoader = null;
                }
                loadAd();
            }
        });
    }

    public void showToast() {
        ToastUtils.makeText(this, getString(R.string.ak), Toast.LENGTH_SHORT).show();
    }

    public void showAd() {
        // The ad appears only when ToneConstants.isEnabled is true and the loader is ready; every
        // other path shows the toast.
        if (!ToneConstants.isEnabled()) {
            showToast();
        } else if (adLoader != null && adLoader.isReady()) {
            adLoader.showOnMainThread();
        } else {
            showToast();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent();
            // Example: values 3, 9, 5 give extras min 3 and max 9 with result code 35. An empty
            // list makes Collections.min throw, the catch swallows it, no result is set, and back
            // still proceeds.
            Integer min = Collections.min(presenter.values);
            Integer max = Collections.max(presenter.values);
            intent.putExtra("min", min);
            intent.putExtra("max", max);
            setResult(35, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter.getView() == null) {
            presenter.attachView(this);
        }
        presenter.init();
        loadAd();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        presenter.handleIntent(intent);
    }
}
