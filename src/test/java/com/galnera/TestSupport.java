/*
 * Shared test helpers. reset clears static state that outlives Robolectric's per-test application;
 * settle and await pump the background executor and the main looper so that asynchronous work
 * finishes before assertions run. texts reads a view tree, and ToneServer serves tone files from
 * disk over local HTTP and points the app at itself. Tests call reset in setUp, before building
 * any activity.
 */
package com.galnera;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ads.AppPreferences;
import app.ads.BackgroundExecutor;
import app.ads.EventCache;
import app.ads.FlashLightController;
import app.ads.ServiceHelper;
import app.ads.ToneConstants;
import app.ads.TonePlayHelper;
import app.ads.UserStatus;

/** What the tests share: a fresh app state, a local tone server, waiting for work, reading views. */
public class TestSupport {
    /** The app and LocalBroadcastManager keep state in statics, which outlive one test's application. */
    public static void reset() throws ReflectiveOperationException {
        // Clearing the private mInstance field makes the next getInstance build a manager for the
        // new application; this relies on that field name in the androidx class.
        Field broadcaster = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcaster.setAccessible(true);
        broadcaster.set(null, null);
        EventCache.EVENTS.clear();
        TonePlayHelper.tones = null;
        FlashLightController.instance = null;
        ServiceHelper.watcher = null;
        UserStatus.getInstance().setAdFree(false);
        ToneConstants.reset();
    }

    /** Lets background work and what it posts to the main thread run, for a while. */
    public static void settle(int millis) throws Exception {
        // Runs millis / 50 + 1 rounds, so settle(0) runs one round and settle(100) three, then
        // idles once more.
        for (int waited = 0; waited <= millis; waited += 50) {
            // get blocks until the executor has run the empty task and throws TimeoutException
            // after five seconds, which fails the test if the executor is stuck.
            BackgroundExecutor.EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds, for at most ten seconds, then a little more. */
    public static void await(BooleanSupplier done) throws Exception {
        // Each round sleeps at least 50 ms, so 200 rounds come to about ten seconds; a condition
        // that never holds ends the loop without failing and leaves the callers' assertions to
        // report it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            settle(0);
        }
        settle(100);
    }

    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Collects texts depth first in child order; subclasses of TextView, such as buttons, count
     * too.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * The tone server of the tests: serves stubs/tones on a free local port, answers 404 for a
     * missing file, records each POST as "path body", and is made the app's tone server.
     */
    public static class ToneServer implements AutoCloseable {
        public final HttpServer server;
        public final List<String> posts = new ArrayList<>();

        public ToneServer() throws IOException {
            // Port 0 asks the system for a free port, which is read back from getAddress below.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                int code = 200;
                if ("POST".equals(exchange.getRequestMethod())) {
                    try (InputStream in = exchange.getRequestBody()) {
                        // Handlers run on server threads while tests read from their own thread,
                        // so the list is guarded by its own lock here and in posts().
                        synchronized (posts) {
                            posts.add(path + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        }
                    }
                    body = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
                } else {
                    Path file = Paths.get("stubs/tones", path);
                    // Paths resolve under stubs/tones in the working directory; a missing or empty
                    // file gets 404, and a length of -1 sends no body.
                    body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
                    code = body.length > 0 ? 200 : 404;
                }
                exchange.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            // The address is stored only after start, so the app is never handed a server that is
            // not yet listening.
            AppPreferences.getInstance().putString("tone_server_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            TonePlayHelper.refresh();
        }

        public List<String> posts() {
            synchronized (posts) {
                // Returns a copy, so callers can iterate over it while requests keep arriving.
                return new ArrayList<>(posts);
            }
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }
}
