package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

/** Sets a ringtone file as the default ringtone, or as the custom ringtone of chosen contacts. */
public class RingtoneSetter {
    public static Uri getContactUri(String contactId) {
        return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
    }

    /** False when the ringtone can't be set, as without the permission to change system settings. */
    public static boolean saveRingtone(Context context, String path, String title) {
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, addToMediaStore(context, path, title));
            return true;
        } catch (RuntimeException e) {
            LogUtils.log("default ringtone not set: " + e);
            return false;
        }
    }

    /** True when every contact took the ringtone. */
    public static boolean saveRingtone(Context context, String path, List<Uri> contactUris) {
        try {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, addToMediaStore(context, path, new File(path).getName()).toString());
            boolean all = true;
            for (Uri contactUri : contactUris) {
                all &= context.getContentResolver().update(contactUri, values, null, null) > 0;
            }
            return all;
        } catch (RuntimeException e) {
            LogUtils.log("contact ringtone not set: " + e);
            return false;
        }
    }

    /** A copy of the file added to the media store as a ringtone; its file URI when that fails. */
    public static Uri addToMediaStore(Context context, String path, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp4");
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            try {
                Files.copy(new File(path).toPath(), out);
            } finally {
                out.close();
            }
            return uri;
        } catch (Exception e) {
            LogUtils.log("ringtone not in the media store: " + e);
            return Uri.fromFile(new File(path));
        }
    }
}
