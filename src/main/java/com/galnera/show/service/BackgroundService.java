package com.galnera.show.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.ads.ForegroundNotifier;
import app.ads.ServiceHelper;
import app.ads.ServiceStarter;

public class BackgroundService extends Service {
	public static volatile boolean running;

	public static void startBackground(Context paramContext) {
		// The running flag is set in onCreate and cleared in onDestroy, so a start is skipped
		// while the service is alive.
		if (running) {
			return;
		}

		// From O on, the platform expects a service started through startForegroundService to
		// enter the foreground shortly after starting.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Intent intent = new Intent(paramContext, BackgroundService.class);
			intent.setAction("com.galnera.show.action.FOREGROUND_SERVICE");
			paramContext.startForegroundService(intent);
		} else {
			ServiceStarter.tryStartService(paramContext, new Intent(paramContext, BackgroundService.class));
		}
	}

	/**
	 * A plain start is tried first, and startBackground is the fallback when it fails. A success
	 * sets running before onCreate does.
	 */
	public static synchronized void startBackgroundSafely(Context paramContext) {
		Intent intent = new Intent(paramContext, BackgroundService.class);
		if (ServiceStarter.tryStartService(paramContext, intent)) {
			running = true;
		} else {
			startBackground(paramContext);
		}
	}

	public static synchronized void stopBackground(Context paramContext) {
		paramContext.stopService(new Intent(paramContext, BackgroundService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Context context = getApplicationContext();
		ServiceHelper.start(context);
		running = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			stopForeground(Service.STOP_FOREGROUND_REMOVE);
		}
	}

	@Override
	public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
		ForegroundNotifier.startForegroundNotification(paramIntent, getApplicationContext(), BackgroundService.this);
		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}
}
