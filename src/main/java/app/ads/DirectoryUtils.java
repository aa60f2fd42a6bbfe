package app.ads;

import android.content.Context;

import java.io.File;

/** The folders for downloaded tone videos and for the ringtones made from them, set at start. */
public class DirectoryUtils {
    public static final String RINGTONE_FOLDER = "/um_ringtone/";
    public static String VIDEO_DIR;
    public static String RINGTONE_DIR;

    public static void init(Context context) {
        VIDEO_DIR = StorageUtils.getVideoCacheDirectory(context);
        RINGTONE_DIR = StorageUtils.getCacheDirectory(context) + RINGTONE_FOLDER;
        new File(VIDEO_DIR).mkdirs();
        new File(RINGTONE_DIR).mkdirs();
    }
}
