/*
 * Reacts to a broadcast by starting or stopping the background service and the helper service
 * together. An explicit false "wake" extra stops both whatever the settings; otherwise both start
 * only while call flash is enabled and the required permissions are held.
 */
package com.galnera.show.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnera.show.service.BackgroundService;

import app.ads.CallFlashSwitch;
import app.ads.PermissionChecker;
import app.ads.ServiceHelper;

public class WakeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (intent.hasExtra("wake")) {
				// The default of true is never used, because hasExtra was checked just above.
				boolean wakeUp = intent.getBooleanExtra("wake", true);
				if(!wakeUp){
					BackgroundService.stopBackground(context);
					ServiceHelper.stop(context);
					return;
				}else if (!CallFlashSwitch.isEnabled() || !PermissionChecker.hasRequiredPermissions(context)) {
					return;
				}
			} else if (!CallFlashSwitch.isEnabled() || !PermissionChecker.hasRequiredPermissions(context)) {
				return;
			}

			BackgroundService.startBackgroundSafely(context);
			ServiceHelper.start(context);
		}
	}
}
