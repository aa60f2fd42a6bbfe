package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.galnera.bean.SkyeTones;
import com.pop.top.callflash.callerid.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The tone catalog, read from the bundled res/raw/tones.json, and the applied tone. A local tone's
 * video is copied from res/raw into the video folder; a remote tone's relative video and cover
 * paths are resolved against the tone server's base URL.
 */
public class TonePlayHelper {
    public static List<SkyeTones> tones;

    public static synchronized List<SkyeTones> getDefaultTones() {
        if (tones == null) {
            tones = loadCatalog(ContextProvider.getContext());
        }
        return tones;
    }

    public static List<SkyeTones> loadCatalog(Context context) {
        String json;
        InputStream in = context.getResources().openRawResource(R.raw.tones);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            json = out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            LogUtils.log("catalog unreadable: " + e);
            json = null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                LogUtils.log("catalog not closed: " + e);
            }
        }
        List<SkyeTones> list = JsonUtils.parseList(json, SkyeTones.class);
        String server = getServerUrl();
        for (SkyeTones tone : list) {
            if (tone.isLocal()) {
                String name = tone.getSid() + ".mp4";
                int raw = context.getResources().getIdentifier(tone.getVoideo_url(), "raw", context.getPackageName());
                StorageUtils.copyRawToDirectory(context, raw, name, DirectoryUtils.VIDEO_DIR);
                tone.setVoideo_url(new File(DirectoryUtils.VIDEO_DIR, name).getPath());
            } else {
                tone.setVoideo_url(server + tone.getVoideo_url());
            }
            if (!tone.getPhoto_url().contains("://")) {
                tone.setPhoto_url(server + tone.getPhoto_url());
            }
        }
        return list;
    }

    /** The tone server's base URL, ending in "/": the "tone_server_url" preference, else the bundled default. */
    public static String getServerUrl() {
        String url = AppPreferences.getInstance().getString("tone_server_url");
        return TextUtils.isEmpty(url) ? ContextProvider.getContext().getString(R.string.tone_server_url) : url;
    }

    /** The catalog is read again on next use. */
    public static synchronized void refresh() {
        tones = null;
    }

    public static void applyRingtone(SkyeTones tone, String path) {
        AppPreferences.getInstance().putString("um_current_tone_id", tone.getSid());
        AppPreferences.getInstance().putString("um_current_tone_url", path);
    }

    public static String getCurrentId() {
        return AppPreferences.getInstance().getString("um_current_tone_id");
    }

    public static String getPlayUrl() {
        return AppPreferences.getInstance().getString("um_current_tone_url");
    }
}
