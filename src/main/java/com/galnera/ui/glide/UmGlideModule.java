/*
 * Configures Glide with a size-capped disk cache under the app's cache directory and a
 * lower-memory default decode format; it registers no components.
 */
package com.galnera.ui.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

import app.ads.StorageUtils;

public class UmGlideModule implements GlideModule {
	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		
	}

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		String path = StorageUtils.getCacheDirectory(context) + "/um_image_cache";
		// 1024 * 1024 * 500 is 524,288,000 bytes, a 500 MiB cap before least recently used entries
		// are evicted.
		builder.setDiskCache(new DiskLruCacheFactory(path, 1024 * 1024 * 500));
		// RGB_565 takes two bytes per pixel instead of four and drops alpha.
		builder.setDefaultRequestOptions(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565));
	}
}
