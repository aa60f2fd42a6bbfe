package com.galnera.ui.glide;

import android.content.Context;

import app.ads.StorageUtils;
import app.ads.es;
import app.ads.qr;
import app.ads.rr;
import app.ads.st;
import app.ads.tx;

public class UmGlideModule implements tx {
	@Override
	public void W(Context context, qr registry) {
		
	}

	@Override
	public void W(Context context, rr builder) {
		String path = StorageUtils.getCacheDirectory(context) + "/um_image_cache";
		// The disk cache limit is 1024 * 1024 * 500 = 524,288,000 bytes, kept under
		// um_image_cache.
		builder.W(new st(path, 1024 * 1024 * 500));
		builder.W(es.PREFER_RGB_565);
	}
}
