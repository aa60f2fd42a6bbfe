/*
 * Declares what a download backend must offer. Callers set it up with a Context and check
 * readiness and connectivity. They start downloads with headers, retry and progress settings, and
 * query status by download id. They also switch a foreground flag.
 */
package app.ads;

import android.content.Context;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

public interface DownloadConnector {
    boolean isReady();
    /**
     * Returns only a boolean, so callers get no id for the later isDownloading and getStatus
     * calls.
     */
    boolean startDownload(final String url, final String path, boolean pathAsDirectory,
                          final int callbackProgressTimes,
                          final int callbackProgressMinIntervalMillis,
                          final int autoRetryTimes, boolean isWifiRequired,
                          FileDownloadHeader headers, boolean isSerial);
    void init(Context context);
    boolean isConnected();
    boolean isDownloading(int downloadId);
    byte getStatus(int downloadId);
    void setForeground(boolean isForeground);
}
