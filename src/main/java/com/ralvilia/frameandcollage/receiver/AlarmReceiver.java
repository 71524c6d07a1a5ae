/*
 * Posts a reminder notification that opens the main activity, unless a "noti" string is stored in
 * the "noticheck" preferences. When the string is set, the receiver clears it and posts nothing,
 * so one stored value suppresses exactly one reminder. On Android 8.0 and later the
 * high-importance channel is registered before the notification is posted.
 */
package com.ralvilia.frameandcollage.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ralvilia.frameandcollage.Activity.MainActivity;
import com.ralvilia.frameandcollage.R;

import util.NotificationChannelHelper;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("noticheck", Context.MODE_PRIVATE);
        String launchDate = prefs.getString("noti", null);
        if (launchDate == null) {
            Log.d("AlarmReceiver", "posting the reminder");
            NotificationChannel notificationChannel = null;
            // Notification channels exist only from API 26, so on older devices the channel stays
            // null and is never used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannel = NotificationChannelHelper.createChannel("example.permanence", "Family Photo Frame", NotificationManager.IMPORTANCE_HIGH);
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists with the same id does nothing, so this is
                // safe to repeat on every alarm.
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Intent openAppIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TASK
            // drops any existing task stack.
            openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, openAppIntent, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "example.permanence");
            builder.setOngoing(false);
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setContentText("Create a collage of photos with your loved ones");
            builder.setSmallIcon(R.drawable.notification);
            builder.setCategory(Notification.CATEGORY_REMINDER);
            builder.setContentIntent(pendingIntent);
            // Priority governs devices before API 26; on later devices the channel's importance
            // applies instead.
            builder.setPriority(Notification.PRIORITY_HIGH);
            // The fixed id means a new reminder replaces an earlier one that is still showing.
            notificationManager.notify(1900, builder.build());
        } else {
            Log.d("AlarmReceiver", "skipping the reminder once");
            SharedPreferences.Editor editor = prefs.edit();
            // Putting null removes the key, so the next alarm finds no value and posts.
            editor.putString("noti", null);
            // commit writes synchronously, so the flag is cleared before onReceive returns.
            editor.commit();
        }
    }
}
