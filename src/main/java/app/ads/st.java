package app.ads;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

/** Glide disk cache factory for a folder path and a size limit in bytes. */
public class st extends DiskLruCacheFactory {
    public st(String folder, long size) {
        super(folder, size);
    }
}
