/*
 * Cancels every notification the app has posted, through the system NotificationManager;
 * MainActivityTest expects this when the main screen resumes.
 */
package com.dravimex.alqasimtvusa;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    /** Removes the app's notifications that are showing. */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
