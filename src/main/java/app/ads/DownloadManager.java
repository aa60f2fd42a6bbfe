/*
 * Runs each download on a new thread that streams the response into a ".part" file and renames it
 * to the target when the copy succeeds. startDownload hands the listeners gathered by addListener
 * to the new Task and empties the pending list, so listeners must be added again before each
 * start. The tasks map links ids to running tasks; cancel only sets a flag that the copy loop
 * checks. Each task removes itself from the map when run ends, whatever the outcome, and every
 * listener call goes through tell.
 */
package app.ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Downloads files over HTTP, each on its own thread, into a ".part" file that becomes the target
 * only when complete. The listeners added before a startDownload hear that download, on the main
 * thread: progress in bytes, then the finished path, or an error (the part file is deleted), or a
 * pause when it is cancelled.
 */
public class DownloadManager {
    public static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * Guarded by this object's lock and emptied by each start, so one set of listeners belongs to
     * exactly one download.
     */
    public final List<DownloadListener> pendingListeners = new ArrayList<>();
    /**
     * Concurrent because cancel reads it without the lock while task threads remove their own
     * entries.
     */
    public final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    /**
     * Only incremented under the startDownload lock, so ids run 1, 2, 3 and so on within a
     * process.
     */
    public int nextId = 1;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(DownloadListener listener) {
        if (!pendingListeners.contains(listener)) {
            pendingListeners.add(listener);
        }
    }

    /** Returns the download's id, for cancel. */
    public synchronized int startDownload(String url, String path) {
        // The list is copied before it is cleared, so the task keeps its own list; addListener
        // already keeps a listener added twice only once.
        Task task = new Task(nextId++, url, path, new ArrayList<>(pendingListeners));
        pendingListeners.clear();
        // Registered before the thread starts, so a cancel right after this call finds the task.
        tasks.put(task.id, task);
        new Thread(task, "download-" + task.id).start();
        return task.id;
    }

    /** An unknown or finished id is ignored. */
    public void cancel(int id) {
        Task task = tasks.get(id);
        if (task != null) {
            // The flag is checked only before each read, so a connection step or a blocked read
            // finishes before the cancel takes effect.
            task.cancelled = true;
        }
    }

    public class Task implements Runnable {
        public final int id;
        public final String url;
        public final String path;
        public final List<DownloadListener> listeners;
        /**
         * Volatile so the download thread sees a cancel set from another thread.
         */
        public volatile boolean cancelled;

        Task(int id, String url, String path, List<DownloadListener> listeners) {
            this.id = id;
            this.url = url;
            this.path = path;
            this.listeners = listeners;
        }

        @Override
        public void run() {
            File part = new File(path + ".part");
            HttpURLConnection connection = null;
            // onStart is posted before the connection opens, so listeners hear it even when
            // connecting fails.
            tell(new Consumer<DownloadListener>() {
                @Override
                public void accept(DownloadListener listener) {
                    listener.onStart(url);
                }
            });
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200, including other 2xx codes, takes the error path
                // below.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                // This is -1 when the server sends no length; the percent then stays 0, so
                // progress is told only for the first chunk.
                int total = connection.getContentLength();
                part.getParentFile().mkdirs();
                int done = 0;
                // Starting at -1 means the first chunk is always told. Example: total 100000 and a
                // first read of 8192 bytes give 8192*100/100000 = 8, which is told; later chunks
                // are told only when the whole percent changes.
                int told = -1;
                InputStream in = connection.getInputStream();
                OutputStream out = null;
                try {
                    out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    for (int read; !cancelled && (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        int percent = total > 0 ? done * 100 / total : 0;
                        if (percent != told) {
                            told = percent;
                            // The copy is needed because the posted call runs later while done
                            // keeps growing, and the anonymous class needs a final value.
                            final int bytes = done;
                            tell(new Consumer<DownloadListener>() {
                                @Override
                                public void accept(DownloadListener listener) {
                                    listener.onProgress(bytes, total);
                                }
                            });
                        }
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                    in.close();
                }
                // A cancelled download deletes its partial file and tells a pause, not an error.
                if (cancelled) {
                    part.delete();
                    tell(new Consumer<DownloadListener>() {
                        @Override
                        public void accept(DownloadListener listener) {
                            listener.onPause();
                        }
                    });
                } else if (part.renameTo(new File(path))) {
                    tell(new Consumer<DownloadListener>() {
                        @Override
                        public void accept(DownloadListener listener) {
                            listener.onFinish(path);
                        }
                    });
                } else {
                    // Thrown so that a failed rename goes through the catch below: the part file
                    // is deleted and listeners get onError.
                    throw new IOException("cannot move " + part + " to " + path);
                }
            } catch (IOException e) {
                LogUtils.log("download failed: " + e);
                part.delete();
                tell(new Consumer<DownloadListener>() {
                    @Override
                    public void accept(DownloadListener listener) {
                        listener.onError();
                    }
                });
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // Removed in every outcome, so a later cancel of this id does nothing.
                tasks.remove(id);
            }
        }

        /** Tells each of this download's listeners, on the main thread. */
        public void tell(final Consumer<DownloadListener> call) {
            // Each event is one posted run that walks all of this task's listeners in the order
            // they were added.
            BackgroundExecutor.postToMain(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener listener : listeners) {
                        call.accept(listener);
                    }
                }
            });
        }
    }
}
