package com.galnera;

import android.app.Application;

import com.mopub.common.MoPub;

import app.ads.ContextProvider;
import app.ads.DirectoryUtils;
import app.ads.ImageLoader;

/** The application: sets up the context, the tone folders, the ad SDK and image loading. */
public class MainApplication extends Application {
    public static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextProvider.setContext(this);
        DirectoryUtils.init(this);
        MoPub.initializeSdk(this);
        ImageLoader.init(this);
    }
}
