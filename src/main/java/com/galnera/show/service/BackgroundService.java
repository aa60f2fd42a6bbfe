/*
 * Runs an Android service whose lifetime is mirrored in the static running flag, which onCreate
 * sets and onDestroy clears. startBackgroundSafely tries a plain start first and falls back to
 * startBackground, which on API 26 and above requests a foreground start.
 */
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
	/**
	 * Volatile so a write from the service's main thread is seen by the static start methods on
	 * other threads.
	 */
	public static volatile boolean running;

	public static void startBackground(Context context) {
		if (running) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Intent intent = new Intent(context, BackgroundService.class);
			intent.setAction("com.galnera.show.action.FOREGROUND_SERVICE");
			// After startForegroundService, the platform expects startForeground to be called
			// within a short time or it stops the app.
			context.startForegroundService(intent);
		} else {
			ServiceStarter.tryStartService(context, new Intent(context, BackgroundService.class));
		}
	}

	public static synchronized void startBackgroundSafely(Context context) {
		Intent intent = new Intent(context, BackgroundService.class);
		if (ServiceStarter.tryStartService(context, intent)) {
			running = true;
		} else {
			startBackground(context);
		}
	}

	public static synchronized void stopBackground(Context context) {
		context.stopService(new Intent(context, BackgroundService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		ServiceHelper.start(getApplicationContext());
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
	public int onStartCommand(Intent intent, int flags, int startId) {
		ForegroundNotifier.startForegroundNotification(intent, getApplicationContext(), this);
		// START_STICKY makes the system recreate the service after it is killed and call
		// onStartCommand again with a null intent.
		return Service.START_STICKY;
	}
}
