package app.ads;

/**
 * Told by the video player as playback moves on; each callback is empty, so users override only
 * the ones they need.
 */
public abstract class VideoListener {
    public void onStart() {
    }

    public void onPrepared() {
    }

    public void onInfo(int what, int extra) {
    }

    public void onSizeChanged(int width, int height) {
    }

    public void onComplete() {
    }

    public void onCompletion() {
    }

    public void onError() {
    }
}
