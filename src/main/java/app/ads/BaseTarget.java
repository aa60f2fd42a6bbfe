/*
 * Base for image targets: it keeps the ImageRequest handed to it, so getRequest returns the last
 * one set, and gives empty load and lifecycle callbacks for subclasses to override as needed.
 */
package app.ads;

import android.graphics.drawable.Drawable;

public abstract class BaseTarget<Z> implements ImageTarget<Z> {
    public ImageRequest request;

    @Override
    public void setRequest(ImageRequest request) {
        this.request = request;
    }

    @Override
    public ImageRequest getRequest() {
        return request;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
