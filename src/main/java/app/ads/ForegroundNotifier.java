/*
 * Puts a service in the foreground with a notification that shows a title and icon, makes no sound
 * or vibration, and cancels when tapped. It does nothing below Android O or when the intent is
 * null.
 */
package app.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pop.top.callflash.callerid.R;

public class ForegroundNotifier {

    public static void startForegroundNotification(Intent intent, Context context, Service service){
        // The channel APIs used below need Android O; a null intent also means startForeground is
        // never called here.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O || intent == null){
            return;
        }


        Notification.Builder mBuilder = new Notification.Builder(context);
        mBuilder.setContentTitle(context.getResources().getString(R.string.bj));
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        mBuilder.setSmallIcon(R.drawable.e0);
        mBuilder.setSound(null);
        mBuilder.setVibrate(null);
        mBuilder.setAutoCancel(true);
        // getPendingIntent is called twice; when it returns null the notification has no tap
        // action.
        if (ServiceStarter.getPendingIntent(context) != null) {
            mBuilder.setContentIntent(ServiceStarter.getPendingIntent(context));
        }

        String channelId = "default";

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is silent, has no vibration and is hidden on the lock screen. Creating an
        // existing channel id again keeps the settings it was first created with.
        NotificationChannel channel = new NotificationChannel(channelId, "Default Channel", NotificationManager.IMPORTANCE_NONE);
        channel.setSound(null, null);
        channel.setVibrationPattern(null);
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        manager.createNotificationChannel(channel);
        mBuilder.setChannelId(channelId);

        // 1000 is the notification id, so a repeat call with the same id replaces the same
        // notification.
        service.startForeground(1000, mBuilder.build());
    }
}
