package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;

import app.ads.PlayerConfig;
import app.ads.VideoListener;

/**
 * Stand-in for the video player view: it draws only a black background and keeps the playback
 * clock. Playing accumulates the time played (the position); once the clip's duration has been
 * played it completes. The duration is what MediaMetadataRetriever reads from the url, or, when
 * it cannot be read, a nominal clip length of 15000 ms.
 */
public class IjkVideoView extends FrameLayout {
    private static final int NOMINAL_DURATION_MS = 15000;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 3;
    public static final int STATE_PLAYBACK_COMPLETED = 4;
    private static final int STATE_PAUSED = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            complete();
        }
    };
    private Context playContext;
    private VideoListener listener;
    private String url;
    private boolean mute;
    private int state = STATE_IDLE;
    private int duration;
    /** Time played before the current run, and the uptime at which the current run began. */
    private long playedMs;
    private long runStart;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playContext = context;
        setBackgroundColor(Color.BLACK);
    }

    /** A new url stops what was playing; its duration is read when next needed. */
    public void setUrl(String url) {
        if (url != null && url.equals(this.url)) {
            return;
        }
        release();
        this.url = url;
        duration = 0;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** Nothing is drawn, so there is no picture to scale. */
    public void setScreenScale(int screenScale) {
    }

    public void setPlayerConfig(PlayerConfig config) {
        mute = config.mute;
    }

    public void setContext(Context context) {
        playContext = context;
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    /** Starts playing: from 0 when idle or completed, from the position reached when paused. */
    public void start() {
        if (state == STATE_PLAYING) {
            return;
        }
        if (state != STATE_PAUSED) {
            playedMs = 0;
            if (listener != null) {
                listener.onPrepared();
            }
        }
        state = STATE_PLAYING;
        runStart = SystemClock.uptimeMillis();
        handler.postDelayed(completion, getDuration() - playedMs);
        if (listener != null) {
            listener.onStart();
        }
    }

    /** Pauses, keeping the position. */
    public void pause() {
        if (state == STATE_PLAYING) {
            playedMs = getCurrentPosition();
            handler.removeCallbacks(completion);
            state = STATE_PAUSED;
        }
    }

    /** Releases: stops and goes back to idle at position 0. */
    public void release() {
        handler.removeCallbacks(completion);
        state = STATE_IDLE;
        playedMs = 0;
    }

    public int getCurrentPlayState() {
        return state;
    }

    public int getCurrentPosition() {
        if (state != STATE_PLAYING) {
            return (int) playedMs;
        }
        return (int) Math.min(duration, playedMs + SystemClock.uptimeMillis() - runStart);
    }

    public int getDuration() {
        if (duration <= 0) {
            duration = readDuration();
        }
        return duration;
    }

    private int readDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<>());
            } else {
                retriever.setDataSource(playContext, Uri.parse(url));
            }
            int ms = Integer.parseInt(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return ms > 0 ? ms : NOMINAL_DURATION_MS;
        } catch (Exception e) {
            return NOMINAL_DURATION_MS;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing more to free
            }
        }
    }

    private void complete() {
        playedMs = duration;
        state = STATE_PLAYBACK_COMPLETED;
        if (listener != null) {
            listener.onComplete();
            listener.onCompletion();
        }
    }
}
