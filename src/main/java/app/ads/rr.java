package app.ads;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.request.RequestOptions;

/** Wraps a GlideBuilder for a module. */
public class rr {
    public final GlideBuilder builder;

    public rr(GlideBuilder builder) {
        this.builder = builder;
    }

    /** Sets the disk cache factory. */
    public void W(st factory) {
        builder.setDiskCache(factory);
    }

    /** Sets the decode format of the default request options. */
    public void W(es format) {
        builder.setDefaultRequestOptions(RequestOptions.formatOf(format.format));
    }
}
