package app.ads;

import android.graphics.drawable.Drawable;

/** Something an image of type Z is loaded into, told of its request's load and lifecycle events. */
public interface ImageTarget<Z> {
    void setRequest(ImageRequest request);

    ImageRequest getRequest();

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Exception e, Drawable errorDrawable);

    void onLoadCleared(Drawable placeholder);

    void onStart();

    void onStop();

    void onDestroy();
}
