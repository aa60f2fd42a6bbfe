/*
 * Robolectric tests for the settings screen: its switches store their settings, call flash starts
 * or stops BackgroundService and sets or clears ServiceHelper.watcher, and broadcasts update the
 * badge and switches. Call flash waits while runtime or overlay permission is missing and turns on
 * after the permission answer and a resume. The guide pages show a title for each position and
 * close on their button. Each test resets shared state and keeps the application in a field so it
 * can grant permissions and read started services and preferences.
 */
package com.galnera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnera.TestSupport;
import com.galnera.show.service.BackgroundService;
import com.galnera.ui.collection.CollectionActivity;
import com.galnera.ui.guide.GuidePermissionActivity;
import com.galnera.ui.settings.SettingsActivity;
import com.pop.top.callflash.callerid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import app.ads.ActionListener;
import app.ads.CallFlashSwitch;
import app.ads.CollectionCounter;
import app.ads.FlashLightController;
import app.ads.LedFlashSetting;
import app.ads.PermissionChecker;
import app.ads.ServiceHelper;
import app.ads.TonePlayHelper;
import app.ads.VibrateSetting;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * The Robolectric application, used to grant permissions, to read the services it started or
     * stopped, and to read preferences.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    void grantAll() {
        // Call flash needs both the runtime permissions and overlay permission before it turns on
        // at once; without either it waits, as the second test shows.
        shadowOf(app).grantPermissions(PermissionChecker.RUNTIME_PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void switchesStoreTheirSettingsAndCallFlashStartsAndStops() throws Exception {
        grantAll();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox callFlash = settings.findViewById(R.id.e7);
        callFlash.performClick();
        // Settling lets posted work run before the service and watcher are checked.
        TestSupport.settle(0);
        assertTrue(CallFlashSwitch.isEnabled());
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(ServiceHelper.watcher);
        callFlash.performClick();
        TestSupport.settle(0);
        assertFalse(CallFlashSwitch.isEnabled());
        // Turning call flash off stops the service and clears the watcher.
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertNull(ServiceHelper.watcher);

        settings.findViewById(R.id.e6).performClick();
        // The e6 and e5 clicks enable vibration and LED flash, and turning on LED flash also
        // enables the flashlight controller's entry for type 3.
        settings.findViewById(R.id.e5).performClick();
        assertTrue(VibrateSetting.isEnabled());
        assertTrue(LedFlashSetting.isEnabled());
        assertTrue(FlashLightController.getInstance(app).forType(3).isEnabled());
    }

    @Test
    public void withoutPermissionsCallFlashWaitsForTheAnswerThenRuns() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        CheckBox callFlash = settings.findViewById(R.id.e7);
        callFlash.performClick();
        // The box shows checked at once, while the stored switch stays off until permission is
        // granted.
        assertTrue(callFlash.isChecked());
        assertFalse(CallFlashSwitch.isEnabled());
        // All four runtime permissions are requested in one call.
        assertEquals(4, shadowOf(settings).getLastRequestedPermission().requestedPermissions.length);

        // Earlier started activities are cleared, so the null check below only sees what the
        // answers start.
        shadowOf(settings).clearNextStartedActivities();
        shadowOf(app).grantPermissions(PermissionChecker.RUNTIME_PERMISSIONS);
        // A cancelled request is answered with empty arrays: no grant, so nothing is asked again.
        settings.onRequestPermissionsResult(ActionListener.PERMISSION_REQUEST, new String[0], new int[0]);
        assertNull(shadowOf(settings).getNextStartedActivity());
        // Zero is PackageManager.PERMISSION_GRANTED, so every permission is granted; overlay
        // permission is still missing, so the guide opens at position 2.
        settings.onRequestPermissionsResult(ActionListener.PERMISSION_REQUEST, PermissionChecker.RUNTIME_PERMISSIONS,
                new int[]{0, 0, 0, 0});
        assertEquals(2, shadowOf(settings).getNextStartedActivity().getIntExtra("position", 0));
        ShadowSettings.setCanDrawOverlays(true);
        // Pause and resume make the screen check again, now with overlay permission granted, and
        // switch call flash on.
        controller.pause().resume();
        TestSupport.settle(0);
        assertTrue(CallFlashSwitch.isEnabled());
        assertTrue(callFlash.isChecked());
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(ServiceHelper.watcher);
    }

    @Test
    public void broadcastsBadgeCollectionsAndBack() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView badge = settings.findViewById(R.id.f_);
        CheckBox callFlash = settings.findViewById(R.id.e7);
        // The badge starts INVISIBLE with nothing collected.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        CollectionCounter.toggle(TonePlayHelper.getDefaultTones().get(0));
        // The badge is refreshed only by this broadcast, so it reads "1" only after the toggle and
        // the send.
        settings.sendAction("um_action_refresh_collocation_size");
        // The flash-light success broadcast turns LED flash on and ticks the e5 box.
        settings.sendAction("um_action_set_flash_light_success");
        // Opening through a broadcast sets both the box and the stored switch; the close broadcast
        // below clears both.
        settings.sendAction(ActionListener.ACTION_SWITCH_OPEN);
        TestSupport.settle(0);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(LedFlashSetting.isEnabled());
        assertTrue(((CheckBox) settings.findViewById(R.id.e5)).isChecked());
        assertTrue(callFlash.isChecked());
        assertTrue(CallFlashSwitch.isEnabled());
        settings.sendAction(ActionListener.ACTION_SWITCH_CLOSE);
        TestSupport.settle(0);
        assertFalse(callFlash.isChecked());
        assertFalse(CallFlashSwitch.isEnabled());

        // cj opens the collection screen and c0 finishes the settings screen.
        settings.findViewById(R.id.cj).performClick();
        assertEquals(CollectionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.c0).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aSpecialPermissionOpensItsSystemPageUnderTheGuideAndTheReturnAnswers() throws Exception {
        shadowOf(app).grantPermissions(PermissionChecker.RUNTIME_PERMISSIONS);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        // Item 4 is stored under settingItem in the um_preferences preferences, so the answer can
        // be matched after the return.
        settings.requestRequiredPermissions(true, new int[]{4});
        assertEquals(4, app.getSharedPreferences("um_preferences", 0).getInt("settingItem", -1));
        // The guide starts first and the system overlay page second, so the two are read in that
        // order.
        Intent guide = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivity().getAction());
        assertEquals(2, guide.getIntExtra("position", 0));
        controller.pause().resume();
        TestSupport.settle(0);
        // Returning without overlay permission leaves the e7 box unchecked.
        assertFalse(((CheckBox) settings.findViewById(R.id.e7)).isChecked());

        // An empty request followed by granting overlay permission is enough for the next resume
        // to turn call flash on.
        settings.requestRequiredPermissions(false, new int[0]);
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        TestSupport.settle(0);
        assertTrue(CallFlashSwitch.isEnabled());

        // Each guide position from 0 to 2 has its own title, and the dm button closes the page.
        int[] titles = {R.string.cp, R.string.cn, R.string.co};
        for (int position = 0; position < 3; position++) {
            GuidePermissionActivity page = Robolectric.buildActivity(GuidePermissionActivity.class,
                    new Intent().putExtra("position", position)).setup().get();
            assertEquals(page.getString(titles[position]), ((TextView) page.findViewById(R.id.title)).getText().toString());
            page.findViewById(R.id.dm).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
