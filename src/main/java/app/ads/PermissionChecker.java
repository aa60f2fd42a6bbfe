/*
 * Collects the permissions that are not granted. Runtime ones are checked with
 * checkSelfPermission, and the two special ones through their own Settings queries, because they
 * are not granted at run time. hasRequiredPermissions is true only when that list is empty.
 */
package app.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions call flash needs: runtime ones, and two special ones granted on a system page
 * (changing system settings, to set the ringtone, and showing over other apps).
 */
public class PermissionChecker {
    public static final String[] RUNTIME_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    public static String[] getMissingPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : RUNTIME_PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // The two special permissions are added after the runtime ones, so the result keeps the
        // array's order followed by these two.
        if (!Settings.System.canWrite(context)) {
            missing.add(Manifest.permission.WRITE_SETTINGS);
        }
        if (!Settings.canDrawOverlays(context)) {
            missing.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
        }
        return missing.toArray(new String[0]);
    }

    public static boolean hasRequiredPermissions(Context context) {
        return getMissingPermissions(context).length == 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // Gives false when there is no active network, and also when one exists but is not
        // connected.
        return network != null && network.isConnected();
    }
}
