package com.tencent.game.pluginmanager.accessibility.v3;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.accessibility.AccessibilityEvent;

import com.tencent.game.pluginmanager.PluginManager;
import com.tencent.game.pluginmanager.ShieldManager;
import com.tencent.gamehelper.config.AppEnv;

/**
 * Follows the foreground window through the accessibility events: the game's window starts the
 * game state, the home screen's or the app's own ends it. Other windows over the game (an
 * incoming call, the status bar, a keyboard) leave it as it is.
 */
public class AccessibilityEventHandler {
    private static final AccessibilityEventHandler instance = new AccessibilityEventHandler();

    public static AccessibilityEventHandler getInstance() {
        return instance;
    }

    public void handleEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || event.getPackageName() == null) {
            return;
        }
        String packageName = event.getPackageName().toString();
        if (PluginManager.GAME_PACKAGE.equals(packageName)) {
            ShieldManager.getInstance().setGameRunning(true);
        } else if (packageName.equals(AppEnv.getInstance().getContext().getPackageName()) || packageName.equals(homePackage())) {
            ShieldManager.getInstance().setGameRunning(false);
        }
    }

    private String homePackage() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = AppEnv.getInstance().getContext().getPackageManager().resolveActivity(home, 0);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }
}
