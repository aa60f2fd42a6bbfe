package app.ads;

/** Told on the main thread how a download goes. */
public interface DownloadListener {
    void onStart(String url);

    void onProgress(int progress, int max);

    void onProgressWithTotal(int id, int percent, int max);

    void onFinish(String path);

    void onError();

    void onPause();
}
