package app.ads;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.galnera.ui.guide.GuidePermissionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The base of the app's screens: shows getLayoutId(), creates the presenter and attaches the view.
 * It also asks for the permissions call flash needs and broadcasts the answer, switch open when
 * all were granted, else switch close.
 */
public abstract class ActionListener<P extends BasePresenter<V>, V> extends AppCompatActivity {
    public static final int PERMISSION_REQUEST = 1001;
    public static final String ACTION_SWITCH_OPEN = "um_action_check_phonecolor_switch_open";
    public static final String ACTION_SWITCH_CLOSE = "um_action_check_phonecolor_switch_close";
    public P presenter;
    public final DialogManager dialogManager = new DialogManager();
    /** The special permission whose system page is open, until the screen comes back. */
    public String pendingSpecialPermission;

    public abstract P createPresenter();

    public abstract V getView();

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        presenter = createPresenter();
        presenter.attachView(getView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /** The int the screen was opened with as "resource", 0 without one. */
    public int getPresenterParam() {
        return getIntent().getIntExtra("resource", 0);
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    public void sendAction(String action) {
        ReceiverRegistry.send(this, new Intent(action));
    }

    /** The required permissions not yet granted. */
    public String[] getRequiredPermissions() {
        return PermissionChecker.getMissingPermissions(this);
    }

    /**
     * Asks for the missing permissions. With remember, items[0] (a details page's position) is kept
     * as "settingItem", so that page replays its pending apply when it next resumes.
     */
    public void requestRequiredPermissions(boolean remember, int[] items) {
        if (remember && items.length > 0) {
            AppPreferences.getInstance().putInt("settingItem", items[0]);
        }
        askNextPermission();
    }

    /**
     * Asks the platform for the missing runtime permissions, else opens the system page of a
     * missing special one with the guide on top. False when nothing is missing.
     */
    public boolean askNextPermission() {
        List<String> runtime = new ArrayList<>();
        String special = null;
        for (String permission : getRequiredPermissions()) {
            if (isSpecial(permission)) {
                special = special == null ? permission : special;
            } else {
                runtime.add(permission);
            }
        }
        if (!runtime.isEmpty()) {
            ActivityCompat.requestPermissions(this, runtime.toArray(new String[0]), PERMISSION_REQUEST);
        } else if (special != null) {
            boolean writeSettings = Manifest.permission.WRITE_SETTINGS.equals(special);
            Intent page = new Intent(writeSettings ? Settings.ACTION_MANAGE_WRITE_SETTINGS
                    : Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            Intent guide = new Intent(this, GuidePermissionActivity.class);
            guide.putExtra("position", writeSettings ? 1 : 2);
            pendingSpecialPermission = special;
            startActivities(new Intent[]{page, guide});
        } else {
            return false;
        }
        return true;
    }

    public static boolean isSpecial(String permission) {
        return Manifest.permission.WRITE_SETTINGS.equals(permission)
                || Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty answer is a cancelled request (one made while another was pending, or an
        // interrupted one): no grant, so nothing is asked again or broadcast.
        if (requestCode != PERMISSION_REQUEST || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                sendAction(ACTION_SWITCH_CLOSE);
                return;
            }
        }
        if (!askNextPermission()) {
            sendAction(ACTION_SWITCH_OPEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingSpecialPermission != null) {
            String asked = pendingSpecialPermission;
            pendingSpecialPermission = null;
            if (Arrays.asList(getRequiredPermissions()).contains(asked)) {
                sendAction(ACTION_SWITCH_CLOSE);
            } else if (!askNextPermission()) {
                sendAction(ACTION_SWITCH_OPEN);
            }
        }
    }

    /** The pages have resumed by now, so a kept "settingItem" has had its one replay. */
    @Override
    public void onPostResume() {
        super.onPostResume();
        AppPreferences.getInstance().remove("settingItem");
    }
}
