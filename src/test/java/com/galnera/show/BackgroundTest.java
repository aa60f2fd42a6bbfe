/*
 * Robolectric tests of the background side. WakeReceiver starts BackgroundService and sets
 * ServiceHelper.watcher only when call flash is on and the permissions are granted, and a false
 * wake undoes both. The service runs sticky in the foreground with a notification, and a ringing
 * call drives vibration and the torch through ServiceHelper. setUp also clears
 * BackgroundService.running, which reset does not cover.
 */
package com.galnera.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.galnera.TestSupport;
import com.galnera.show.receiver.WakeReceiver;
import com.galnera.show.service.BackgroundService;
import com.galnera.ui.main.MainTabActivity;
import com.pop.top.callflash.callerid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSettings;

import app.ads.CallFlashSwitch;
import app.ads.FlashLightController;
import app.ads.PermissionChecker;
import app.ads.ServiceHelper;
import app.ads.VibrateSetting;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // running is static and outlives a single test, so it is cleared by hand.
        BackgroundService.running = false;
    }

    @Test
    public void wakeStartsBothServicesOnlyWhenOnAndAllowedAndFalseStopsThem() {
        WakeReceiver receiver = new WakeReceiver();
        CallFlashSwitch.enable();
        // The switch is on but no permission is granted yet, so a boot broadcast starts nothing.
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(app).grantPermissions(PermissionChecker.RUNTIME_PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
        CallFlashSwitch.disable();
        // With the permissions and overlay granted but the switch off, a wake=true intent starts
        // nothing either.
        receiver.onReceive(app, new Intent().putExtra("wake", true));
        assertNull(shadowOf(app).getNextStartedService());

        CallFlashSwitch.enable();
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(ServiceHelper.watcher);
        // wake=false stops a service and clears the watcher.
        receiver.onReceive(app, new Intent().putExtra("wake", false));
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertNull(ServiceHelper.watcher);
    }

    @Test
    public void serviceIsStickyInTheForegroundWithANotificationOpeningTheApp() {
        Intent start = new Intent(app, BackgroundService.class);
        BackgroundService service = Robolectric.buildService(BackgroundService.class, start).create().get();
        assertTrue(BackgroundService.running);
        // onStartCommand is called directly, because create() only runs onCreate.
        assertEquals(Service.START_STICKY, service.onStartCommand(start, 0, 1));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.bj), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.e0, notification.getSmallIcon().getResId());
        // The saved intent of the content PendingIntent shows what tapping the notification opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainTabActivity.class.getName(), opens.getComponent().getClassName());
        service.onDestroy();
        assertFalse(BackgroundService.running);
    }

    @Test
    public void aRingingCallVibratesAndBlinksTheTorchWhileCallFlashIsOn() throws Exception {
        // The torch calls need a camera whose flash is available; turning the torch off first
        // gives getTorchMode a known starting value.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", flash);
        cameras.setTorchMode("0", false);
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        VibrateSetting.enable();
        FlashLightController.getInstance(app).forType(3).setEnabled(true);
        ServiceHelper.start(app);

        // With the switch still off, a ringing call neither vibrates nor lights the torch.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        CallFlashSwitch.enable();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // Going idle ends both the vibration and the torch.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        // With vibration off, ringing lights only the torch, and stopping ServiceHelper mid-ring
        // turns it off.
        VibrateSetting.disable();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        ServiceHelper.stop(app);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }
}
