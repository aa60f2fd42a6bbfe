package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the MoPub ad SDK's adapter helper: draws a loaded native ad as a new view. The ad's
 * listener hears an impression once the view is attached and a click when the view is clicked.
 */
public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /**
     * Inflates the layout of the renderer that loaded the ad, without attaching it to parent; the
     * given binder and convertView are not used.
     */
    public View getAdView(View convertView, ViewGroup parent, final NativeAd ad, ViewBinder binder) {
        final View view = LayoutInflater.from(context).inflate(ad.layoutId, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad.eventListener != null) {
                    ad.eventListener.onClick(v);
                }
            }
        });
        // A post on a detached view runs once the view is attached to a window.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (ad.eventListener != null) {
                    ad.eventListener.onImpression(view);
                }
            }
        });
        return view;
    }
}
