/*
 * Wraps the NotificationChannel constructor, which exists only from API level 26.
 */
package util;

import android.app.NotificationChannel;

public class NotificationChannelHelper {
    public static NotificationChannel createChannel(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
