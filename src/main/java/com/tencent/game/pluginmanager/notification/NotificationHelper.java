/*
 * Builds the helper's notifications with NotificationCompat and posts them through the system
 * NotificationManager under the caller's id. It also turns what other apps' notifications carry
 * into strings and bitmaps. Extras are read from the notification's extras bundle. A stored Bitmap
 * is returned as it is, while an Icon or an app icon is turned into a bitmap by toBitmap. Posting
 * again with the same id replaces the earlier notification, and cancel with that id removes it.
 */
package com.tencent.game.pluginmanager.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;

/**
 * Posts and cancels the helper's own notifications and reads what other apps' notifications show
 * (title, text, icons).
 */
public class NotificationHelper {

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void cancel(int id) {
        // Uses the context held by AppEnv, so it works only after AppEnv.init2 has run.
        manager(AppEnv.getInstance().getContext()).cancel(id);
    }

    public static CharSequence getCharSequenceExtra(StatusBarNotification sbn, String key) {
        Bundle extras = sbn.getNotification().extras;
        // Null when the notification has no extras bundle or no value under the key.
        return extras == null ? null : extras.getCharSequence(key);
    }

    /**
     * The extra as a bitmap, whether the notification holds a bitmap or an icon; null when it
     * holds neither.
     */
    public static Bitmap getBitmapExtra(Context context, StatusBarNotification sbn, String key) {
        Bundle extras = sbn.getNotification().extras;
        Object value = extras == null ? null : extras.get(key);
        if (value instanceof Bitmap) {
            return (Bitmap) value;
        }
        if (value instanceof Icon) {
            // loadDrawable can yield null, and toBitmap then returns null.
            return toBitmap(((Icon) value).loadDrawable(context));
        }
        return null;
    }

    /**
     * The icon of the app that posted the notification; null when that app is gone.
     */
    public static Bitmap getAppIcon(Context context, StatusBarNotification sbn) {
        try {
            // The name comes from the notification, so a package uninstalled since posting lands
            // in the catch.
            return toBitmap(context.getPackageManager().getApplicationIcon(sbn.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable already holds a bitmap, so nothing needs drawing.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, which createBitmap rejects. Clamping to
        // at least 1 keeps it valid, so an intrinsic size of -1 x 48 gives a 1 x 48 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the bitmap before draw. Without them the drawable paints into
        // empty bounds and the bitmap stays transparent.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Posts a notification drawn by contentView; an ongoing one cannot be swiped away.
     */
    public static void showCustomNotification(Context context, int id, RemoteViews contentView, PendingIntent contentIntent, boolean ongoing) {
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification_collect)
                .setContent(contentView)
                .setContentIntent(contentIntent)
                .setOngoing(ongoing)
                .build();
        // Reusing an id updates the existing notification in place.
        manager(context).notify(id, notification);
    }

    /**
     * Posts a plain notification; largeIcon and ticker may be null.
     */
    public static void showNotification(Context context, int id, String title, String text, Bitmap largeIcon, String ticker, PendingIntent contentIntent) {
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(largeIcon)
                .setTicker(ticker)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Auto-cancel removes the notification once the user taps it.
        manager(context).notify(id, notification);
    }

    /**
     * Opens the app as its launcher icon does.
     */
    public static PendingIntent createContentIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with the same launch intent matches the same PendingIntent on every call.
        // FLAG_UPDATE_CURRENT updates that one instead of making another.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
