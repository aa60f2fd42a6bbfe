package app.ads;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class StorageUtils {


    public static final String SEPARATOR = File.separator;

    public static String getCacheDirectory(Context context){
        String file;
        
        // The external path is used only when an external cache dir exists, storage is mounted and
        // the device check passes; otherwise the internal cache dir is used. Spaces are removed
        // from the app name, e.g. "My App" becomes "MyApp". A null app name throws.
        if(context.getExternalCacheDir() != null && isExternalStorageMounted() && DeviceChecks.canUseExternalStorage(context)){
            file = Environment.getExternalStorageDirectory().getPath() +"/" + Objects.requireNonNull(AppInfo.getAppName(context)).replaceAll(" ", "");
        }else{
            file = context.getCacheDir().getAbsolutePath();
        }

        return file;
    }

    public static void copyRawToDirectory(final Context context, final int resourceId,
                                          final String fileName, final String outputDirectory) {

        final File folder = new File(outputDirectory);

        //if output directory does not exist create directory
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Joined with the platform separator, e.g. "/a" and "b.mp4" give "/a/b.mp4".
        final String name = outputDirectory + SEPARATOR + fileName;

        copyRawResource(context, name, resourceId);

    }


    public static void copyRawResource(Context context, final String fileName, final int id) {
        final File file = new File(fileName);

        try {
            // An existing file is never overwritten, so a changed resource is not copied again.
            if (!file.exists()) {

                //Get input stream with file
                final InputStream in = context.getResources().openRawResource(id);

                //Get output stream to file
                final FileOutputStream out = new FileOutputStream(file);

                // available() may be 0 (an empty resource), and a zero-length buffer would read 0
                // bytes forever.
                byte[] buffer = new byte[Math.max(8192, in.available())];

                int read;
                //copy data from in to out
                while ((read = in.read(buffer)) != -1) {

                    //write to out
                    out.write(buffer, 0, read);
                }
                out.flush();

                //close streams
                out.close();
                in.close();
            }
        } catch (IOException e) {
            // IO errors are logged and a partly written file is deleted, so a later call copies
            // again.
            e.printStackTrace();
            file.delete();
        }
    }

    public static boolean isExternalStorageMounted(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getVideoCacheDirectory(Context context) {
        File cacheDir = context.getCacheDir();
        // Always under the internal cache dir and ending in a slash, e.g.
        // "<cache>/um_video_cache/".
        return cacheDir.getAbsolutePath() + "/um_video_cache" + "/";
    }
}
