package app.ads;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Makes a tone's ringtone file, RINGTONE_DIR + sid, from its video file, off the main thread. */
public class ContactRingtoneSetter {
    public interface Callback {
        void onResult(boolean success);
    }

    /** The callback hears on the main thread whether the file was made. */
    public static void setRingtone(final String tonePath, final String cacheDir, final String sid, final Callback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    File target = new File(cacheDir + DirectoryUtils.RINGTONE_FOLDER, sid);
                    target.getParentFile().mkdirs();
                    Files.copy(new File(tonePath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    success = true;
                } catch (IOException e) {
                    LogUtils.log("ringtone not made: " + e);
                    success = false;
                }
                final boolean result = success;
                BackgroundExecutor.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }
}
