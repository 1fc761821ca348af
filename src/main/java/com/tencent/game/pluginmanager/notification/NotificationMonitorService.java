/*
 * Watches the system notification stream and, while both the "shield_notification" feature switch
 * and the static shield flag are on, cancels the non-ongoing notifications of packages that
 * PluginManager marks as shielded, keeping each one in a static insertion-ordered map keyed by
 * package and id. Every post, every removal and the listener connect run the same rescan,
 * shieldActiveNotifications, which reads all active notifications and is synchronized on the
 * service instance. The map drives a single summary notification under id 10002 that shows up to
 * five app icons and a count and opens NotificationListActivity. The summary is cancelled whenever
 * the map becomes empty. Other code reads the live map through getNotifications and drops entries
 * through removeNotification.
 */
package com.tencent.game.pluginmanager.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.game.pluginmanager.FeatureSwitch;
import com.tencent.game.pluginmanager.PluginManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.notification.NotificationListActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationMonitorService extends NotificationListenerService {

    /**
     * Set on create, on listener connect and on every posted notification, but not on removal.
     */
    public static long lastEventTime;

    /**
     * Static, so it outlives any one service instance. Keys are package + "_" + id, and iteration
     * runs oldest first. getNotifications hands out this same object, not a copy.
     */
    private static LinkedHashMap<String, StatusBarNotification> notifications = new LinkedHashMap<String, StatusBarNotification>();

    /**
     * Starts false, so no shielding happens until setShieldEnabled(true) is called.
     */
    private static boolean shieldEnabled;

    public static void setShieldEnabled(boolean shieldEnabled) {
        NotificationMonitorService.shieldEnabled = shieldEnabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lastEventTime = System.currentTimeMillis();
        Logger.logInfo("NMService", "onCreate...");
    }

    /**
     * Builds the key the same way the rescan does, e.g. package "com.example.app" with id 7 gives
     * "com.example.app_7". The summary is rebuilt even when no entry matched, and the result is
     * true only if an entry was actually removed. A null argument returns false and leaves the
     * summary alone.
     */
    public static boolean removeNotification(StatusBarNotification notification) {
        boolean result = false;
        if (notification != null) {
            StatusBarNotification removedSbn = notifications.remove(notification.getPackageName() + "_" + notification.getId());
            showCollectNotification(notifications);
            result = removedSbn != null;
        }
        return result;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        lastEventTime = System.currentTimeMillis();
        Logger.logInfo("NMService", "onListenerConnected..." + PluginManager.getDebugInfo());
        // A null trigger still rescans and collects, but it skips the stat report, which needs a
        // triggering notification.
        shieldActiveNotifications(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo("NMService", "onDestroy");
        // The summary is only cancelled here when nothing is collected; otherwise it stays posted
        // after the service stops.
        if (notifications.isEmpty()) {
            NotificationHelper.cancel(10002);
        }
    }

    /**
     * Returns true only above API 21, and only for PRIORITY_MAX or PRIORITY_HIGH. The vibrate and
     * defaults values are logged but never decide the result. It is used only by the debug log in
     * onNotificationPosted.
     */
    private boolean isHighPriority(Notification notification) {
        boolean result = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int priorityMax = notification.priority == Notification.PRIORITY_MAX ? 1 : 0;
            int priorityHight = notification.priority == Notification.PRIORITY_HIGH ? 1 : 0;
            int virate = notification.defaults & Notification.DEFAULT_VIBRATE;
            int defaultNoti = notification.defaults;
            Logger.logDebug("NMService", "priority max:" + priorityMax + ", hight:" + priorityHight + ", virate:" + virate + ", default:" + defaultNoti + ", showTime:" + notification);
            result = priorityMax != 0 || priorityHight != 0;
        }
        return result;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        lastEventTime = System.currentTimeMillis();
        // Posts from this app, such as the 10002 summary itself, return before the rescan, so
        // rebuilding the summary does not set off another pass.
        if (getPackageName().equals(sbn.getPackageName())) {
            Logger.logInfo("NMService", "game plugin notification ignore process");
            return;
        }
        shieldActiveNotifications(sbn);

        if (Constants.DEBUG) {
            CharSequence title = NotificationHelper.getCharSequenceExtra(sbn, Notification.EXTRA_TITLE);
            Bitmap largeBmp = NotificationHelper.getBitmapExtra(this, sbn, Notification.EXTRA_LARGE_ICON);
            Bitmap smallBmp = NotificationHelper.getBitmapExtra(this, sbn, Notification.EXTRA_SMALL_ICON);
            CharSequence text = NotificationHelper.getCharSequenceExtra(sbn, Notification.EXTRA_TEXT);
            CharSequence subText = NotificationHelper.getCharSequenceExtra(sbn, Notification.EXTRA_SUB_TEXT);
            Logger.logDebug("NMService", "onNotificationPosted... have " + notifications.size() + " notification."
                    + ", isClearable:" + sbn.isClearable()
                    + ", ongoing:" + sbn.isOngoing()
                    + ", smallIcon:" + (smallBmp == null)
                    + ", largeIcon:" + (largeBmp == null)
                    + ", title:" + title
                    + ", text:" + text
                    + ", subTxt:" + subText
                    + ", " + PluginManager.getDebugInfo());
            Logger.logInfo("NMService", "isHeadsUpnotification:" + isHighPriority(sbn.getNotification()) + ", sbn.pkg:" + sbn.getPackageName());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Unlike onNotificationPosted there is no own-package check here, so every removal
        // rescans, and a stat event is sent if anything is shielded.
        shieldActiveNotifications(sbn);
        Logger.logDebug("NMService", "onNotificationRemoved... have " + notifications.size() + " active notifications, " + PluginManager.getDebugInfo());
    }

    /**
     * The five slot views of the summary layout, indexed 0 to 4, which match the loop bounds
     * below.
     */
    private static int[] iconIds = new int[]{
            R.id.icon_1,
            R.id.icon_2,
            R.id.icon_3,
            R.id.icon_4,
            R.id.icon_5
    };


    /**
     * An empty map cancels the summary. Otherwise the summary is rebuilt from scratch, with icons
     * for the newest distinct packages and the total entry count.
     */
    public static void showCollectNotification(Map<String, StatusBarNotification> sbnMap) {
        if (sbnMap.isEmpty()) {
            NotificationHelper.cancel(10002);
        } else {
            Intent intent = new Intent(AppEnv.getInstance().getContext(), NotificationListActivity.class);
            // Request code 10002 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
            // rebuild of the summary.
            PendingIntent pendingIntent = PendingIntent.getActivity(AppEnv.getInstance().getContext(), 10002, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews contentView = new RemoteViews(AppEnv.getInstance().getContext().getPackageName(), R.layout.layout_noti_collect);
            contentView.setImageViewResource(R.id.icon, R.drawable.ic_notification_collect);

            // Hides all five slots first, so any slot the icon loop does not fill stays gone.
            for (int i = 0; i <= 4; i++) {
                resetIconView(contentView, i);
            }

            // Newest entries first, one icon per package
            List<String> pkgList = new ArrayList<String>();
            final Set<Map.Entry<String, StatusBarNotification>> entries = sbnMap.entrySet();
            // Starting the iterator at size() and walking with previous() visits the newest
            // insertion first.
            final ListIterator<Map.Entry<String, StatusBarNotification>> li = new ArrayList<Map.Entry<String, StatusBarNotification>>(entries).listIterator(sbnMap.size());
            int iconCount = 0;
            // Stops after five icons or when the entries run out. A package whose icon is null
            // uses no slot and is not added to pkgList, so an older entry from the same package
            // gets another try.
            while (li.hasPrevious() && iconCount <= 4) {
                Map.Entry<String, StatusBarNotification> entry = li.previous();
                StatusBarNotification statusBarNotification = entry.getValue();
                if (!pkgList.contains(statusBarNotification.getPackageName())) {
                    Bitmap appIcon = NotificationHelper.getAppIcon(AppEnv.getInstance().getContext(), statusBarNotification);
                    if (appIcon == null) {
                        Logger.logInfo("NMService", statusBarNotification.getPackageName() + " app bitmap is null");
                    } else {
                        pkgList.add(statusBarNotification.getPackageName());
                        contentView.setImageViewBitmap(iconIds[iconCount], appIcon);
                        contentView.setViewVisibility(iconIds[iconCount], View.VISIBLE);
                        iconCount++;
                    }
                }
            }
            // The loop caps pkgList at five, so this fires only when all five slots got icons. For
            // packages A to F, slots 0 to 3 show A to D and slot 4 shows the "more" drawable
            // instead of E.
            if (pkgList.size() > 4) {
                contentView.setImageViewResource(iconIds[4], R.drawable.ic_app_more);
                contentView.setViewVisibility(iconIds[4], View.VISIBLE);
            }
            String text;
            if (sbnMap.size() == 0) {
                text = "通知整理正在运行";
            } else {
                // The count is entries, not packages: three collected notifications from one app
                // show 3.
                text = String.format("<font color=\"#93ce13\">%d</font><font color=\"#d1d1d1\">条通知已拦截</font>", sbnMap.size());
            }
            contentView.setTextViewText(R.id.noti_count_text, Html.fromHtml(text));
            NotificationHelper.showCustomNotification(AppEnv.getInstance().getContext(), 10002, contentView, pendingIntent, true);
            if (Constants.DEBUG) {
                Logger.logDebug("NMService", "sendNotification, size:" + sbnMap);
            }
        }
    }

    /**
     * Indexes past the last slot are ignored.
     */
    private static void resetIconView(RemoteViews contentView, int index) {
        if (index >= iconIds.length) {
            return;
        }
        contentView.setImageViewBitmap(iconIds[index], null);
        contentView.setViewVisibility(iconIds[index], View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void cancelSystemNotification(StatusBarNotification sbn) {
        Logger.logDebug("NMService", "cancel:" + sbn.getPackageName());
        // From API 21 the notification is cancelled by its key. Older levels use package, tag and
        // id.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            cancelNotification(sbn.getKey());
        } else {
            cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
        }
    }

    public static LinkedHashMap<String, StatusBarNotification> getNotifications() {
        return notifications;

    }

    /**
     * Each pass moves every matching active notification into the map and cancels it in the shade.
     * The argument only decides whether stat events are sent.
     */
    private synchronized void shieldActiveNotifications(StatusBarNotification statusBarNotification) {
        try {
            // Either gate being off returns before the map or the summary is touched.
            if (!FeatureSwitch.isEnabled("shield_notification")) {
                return;
            }
            if (!shieldEnabled) {
                return;
            }
            StatusBarNotification[] sbnArray = getActiveNotifications();
            // No active notifications means nothing is collected and the summary is left as it is.
            if (sbnArray == null || sbnArray.length == 0) {
                Logger.logWarn("NMService", "no active notification");
                return;
            }
            List<StatusBarNotification> filterNotifications = new ArrayList<StatusBarNotification>();
            boolean hasActive = false;
            for (int i = 0; i < sbnArray.length; i++) {
                StatusBarNotification sbn = sbnArray[i];
                // Ongoing notifications are never taken, even from a shielded package.
                if (!sbn.isOngoing() && PluginManager.isShieldedPackage(sbn.getPackageName())) {
                    filterNotifications.add(sbn);
                    String key = sbn.getPackageName() + "_" + sbn.getId();
                    // Re-insert so the entry moves to the end of the insertion order
                    notifications.remove(key);
                    notifications.put(key, sbn);
                    // The entry is stored before cancelling. The removal callback this triggers
                    // rescans again, but the cancelled notification is no longer active then.
                    cancelSystemNotification(sbn);
                    hasActive = true;
                }
            }
            // The summary is only rebuilt when this pass collected at least one notification.
            if (hasActive) {
                showCollectNotification(notifications);
                if (statusBarNotification != null) {
                    Properties args = new Properties();
                    // The reported package is the one that triggered the pass, which need not be
                    // one that was shielded.
                    args.setProperty("pkg", statusBarNotification.getPackageName());
                    GameStatReporter.reportEvent("NOTIFICATION_SHIELD", args);
                    // The second event is sent only at API 21 or below, or when the release string
                    // is exactly "5.1".
                    if (Build.VERSION.SDK_INT <= 21 || "5.1".equals(Build.VERSION.RELEASE)) {
                        GameStatReporter.reportEvent("NOTIFICATION_SHIELD_OK", args);
                    }
                }
            }
        } catch (Throwable e) {
            // Every throwable is logged here, so no failure escapes into the listener callbacks.
            Logger.logError("NMService", "Should not be here!!", e);
        }
    }

}
