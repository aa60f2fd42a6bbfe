/*
 * Sends the given events in one HTTP request. On status 200 only, it removes from EventCache the
 * entries that have not changed since they were taken. Any other status or an I/O failure leaves
 * the cache as it was and returns false.
 */
package app.ads;

import com.galnera.common.ddb.UMDO;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * POSTs the cached events as a JSON array to the tone server's "events"; once the server accepts
 * them they leave the cache. Call it off the main thread.
 */
public class EventUploader {
    public static boolean upload(Map<String, UMDO> events) {
        HttpURLConnection connection = null;
        try {
            // Only the map's values are sent; the keys are not part of the body.
            byte[] body = JsonUtils.toJson(new ArrayList<>(events.values())).getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(TonePlayHelper.getServerUrl() + "events").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The known byte count is declared as the body size, so the request is not buffered in
            // full before sending.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            LogUtils.log("events uploaded: " + code);
            if (code != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // The same map is passed so that removeAll can compare each sent event with the
            // cache's current one.
            EventCache.removeAll(events);
            return true;
        } catch (IOException e) {
            LogUtils.log("events upload failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
