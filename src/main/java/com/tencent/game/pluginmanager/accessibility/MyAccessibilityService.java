/*
 * Runs as an accessibility service that hands each event to a v2 task manager and a v3 event
 * handler. When the static mode is 3, it also passes window-content changes to
 * AccessibilityStatusChecker. On connect and on unbind, it sets or clears itself in
 * AccessibilityStatusChecker and posts an AccessibilityServiceEvent through NotificationCenter.
 * setGameState applies its value two seconds later on the main-thread handler. isServiceEnabled
 * reads secure settings to tell whether this service is switched on.
 */
package com.tencent.game.pluginmanager.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.tencent.base.notification.NotificationCenter;
import com.tencent.gamehelper.util.Logger;
import com.tencent.common.util.MainThreadPoster;
import com.tencent.game.pluginmanager.accessibility.v2.AccessibilityTaskManager;
import com.tencent.gamehelper.config.Constants;

@TargetApi(14)
public class MyAccessibilityService extends AccessibilityService {
    /**
     * Public and mutable. Within this class it only appears in the debug log line.
     */
    public static int invokeType = 1;
    private static boolean gameRunning;
    private static int mode;
    private static Runnable pendingGameState;

    public static void setGameState(final boolean running) {
        // Applied with a delay; a newer call cancels the pending one
        if (pendingGameState != null) {
            MainThreadPoster.getHandler().removeCallbacks(pendingGameState);
        }
        pendingGameState = new Runnable() {
            @Override
            public void run() {
                Logger.logInfo("MyAccessibilityService", "delay setGameState " + running);
                gameRunning = running;
            }
        };
        MainThreadPoster.getHandler().postDelayed(pendingGameState, 2000L);
    }

    public static void setMode(int m) {
        mode = m;
    }

    @Override
    protected void onServiceConnected() {
        Logger.logInfo("MyAccessibilityService", "onServiceConnected");
        // The service is handed to the checker before the connected event is posted, so the
        // checker already holds it when listeners receive that event.
        AccessibilityStatusChecker.setService(this);
        super.onServiceConnected();
        NotificationCenter.getInstance()
                .post(new AccessibilityServiceEvent(true, MyAccessibilityService.this));
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logInfo("MyAccessibilityService", "onUnbind");
        // Clears the checker's reference before the disconnect event goes out, mirroring the order
        // in onServiceConnected.
        AccessibilityStatusChecker.setService((AccessibilityService) null);
        NotificationCenter.getInstance()
                .post(new AccessibilityServiceEvent(false, MyAccessibilityService.this));
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Any Throwable from the handlers is logged and swallowed, so a failure does not propagate
        // out of this system callback.
        try {
            handleEvent(event);
        } catch (Throwable e) {
            Logger.logError("MyAccessibilityService", "", e);
        }
    }

    @Override
    public void onInterrupt() {

    }

    private void handleEvent(AccessibilityEvent event) {
        if (event == null) {
            Logger.logInfo("MyAccessibilityService", "event is null");
            return;
        }
        event.getSource();
        // Every non-null event reaches the v2 task manager first, then the v3 handler, and only
        // then the type check below.
        AccessibilityTaskManager.getInstance().handleEvent(event);

        com.tencent.game.pluginmanager.accessibility.v3.AccessibilityEventHandler.getInstance().handleEvent(event);

        if (Constants.DEBUG) {
            Logger.logInfo("MyAccessibilityService", "source:" + event.toString() + ", INVOKE_TYPE:" + invokeType);
        }
        switch (event.getEventType()) {
            case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
                // Window-content changes reach the status checker only when setMode(3) was the
                // last call; other modes and event types do nothing further here.
                if (mode == 3) {
                    AccessibilityStatusChecker.onWindowContentChanged(event);
                }
                break;
        }


    }

    /**
     * Returns true only when the global accessibility switch reads 1 and the colon-separated
     * ENABLED_ACCESSIBILITY_SERVICES list holds this service's "package/class" name, compared
     * ignoring case.
     */
    public static boolean isServiceEnabled(Context context) {
        // For a package named pkg, the entry searched for is
        // "pkg/com.tencent.game.pluginmanager.accessibility.MyAccessibilityService".
        String service = context.getPackageName() + "/" + MyAccessibilityService.class.getCanonicalName();
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            Logger.logVerbose("MyAccessibilityService", "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Logger.logError("MyAccessibilityService", "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            Logger.logVerbose("MyAccessibilityService", "***ACCESSIBILITY IS ENABLED*** -----------------\nsetting string:" + settingValue);
            // A null list means no service entry can match, so the result is false.
            if (settingValue != null) {
                TextUtils.SimpleStringSplitter splitter = mStringColonSplitter;
                splitter.setString(settingValue);
                while (splitter.hasNext()) {
                    String accessibilityService = splitter.next();

                    Logger.logVerbose("MyAccessibilityService", "-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Logger.logVerbose("MyAccessibilityService", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Logger.logVerbose("MyAccessibilityService", "***ACCESSIBILITY IS DISABLED***");
        }

        return false;
    }

}
