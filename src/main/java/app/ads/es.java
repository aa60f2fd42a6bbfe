package app.ads;

import com.bumptech.glide.load.DecodeFormat;

/** Decode formats, each mapped to Glide's. */
public enum es {
    PREFER_RGB_565(DecodeFormat.PREFER_RGB_565),
    PREFER_ARGB_8888(DecodeFormat.PREFER_ARGB_8888);

    public final DecodeFormat format;

    es(DecodeFormat format) {
        this.format = format;
    }
}
