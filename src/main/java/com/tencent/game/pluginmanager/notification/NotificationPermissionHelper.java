package com.tencent.game.pluginmanager.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * The notification-access permission that NotificationMonitorService needs: whether the user gave
 * it, and the system page where it is given (opened with request code 300).
 */
public class NotificationPermissionHelper {

    public static boolean isPermissionGranted(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName() + "/");
    }

    public static void requestPermission(Activity activity) {
        activity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 300);
    }
}
