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
	public void onReceive(Context paramContext, Intent paramIntent) {
		if (paramIntent != null) {
			// A false "wake" extra stops both services without checking the switch or permissions.
			// Any other intent starts them only when call flash is on and the permissions are
			// granted.
			if (paramIntent.hasExtra("wake")) {
				Boolean wakeUp = paramIntent.getBooleanExtra("wake", true);
				if(!wakeUp){
					BackgroundService.stopBackground(paramContext);
					ServiceHelper.stop(paramContext);
					return;
				}else if (!CallFlashSwitch.isEnabled() || !PermissionChecker.hasRequiredPermissions(paramContext)) {
					return;
				}
			} else if (!CallFlashSwitch.isEnabled() || !PermissionChecker.hasRequiredPermissions(paramContext)) {
				return;
			}

			BackgroundService.startBackgroundSafely(paramContext);
			ServiceHelper.start(paramContext);
		}
	}
}
