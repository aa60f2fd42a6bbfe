package app.ads;

import android.content.Context;

import com.galnera.bean.SkyeTones;

import java.io.File;

/** Where a tone's video file is: a local tone's copied file, else VIDEO_DIR + sid + ".mp4". */
public class ToneFileHelper {
    public static File getToneFile(SkyeTones tone, Context context) {
        return tone.isLocal() ? new File(tone.getVoideo_url()) : new File(DirectoryUtils.VIDEO_DIR + tone.getSid() + ".mp4");
    }

    public static boolean isDownloaded(String sid) {
        return new File(DirectoryUtils.VIDEO_DIR + sid + ".mp4").exists();
    }
}
