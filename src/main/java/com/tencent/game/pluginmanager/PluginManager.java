package com.tencent.game.pluginmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.game.pluginmanager.screenshot.ScreenshotManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.honor_img.AuxiliaryAdapter;
import com.tencent.honor_img.AuxiliarySwitches;

/**
 * The game helper's questions about the game (王者荣耀, GAME_ID, package GAME_PACKAGE) and the app: start the
 * game, is the app in the background, may screenshots be taken, which notifications are shielded.
 */
public class PluginManager {
    public static final String GAME_PACKAGE = "com.tencent.tmgp.sgame";
    public static final int GAME_ID = 20001;

    /**
     * True when no screen of the app is in the foreground.
     */
    public static boolean isBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Applies the current switches and starts the game; a toast says so when it is not installed.
     * adapter is the helper's switch list, which starting the game does not change.
     */
    public static void startGame(Activity activity, AuxiliaryAdapter adapter, String from) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(GAME_PACKAGE);
        if (launch == null) {
            ToastUtil.showShortToast(activity, activity.getString(R.string.auxiliary_game_not_installed), 0);
            return;
        }
        ShieldManager.getInstance().refreshConfig();
        activity.startActivity(launch);
    }

    public static boolean hasScreenshotPermission(Activity activity) {
        return hasPermission(activity);
    }

    public static boolean hasPermission(Context context) {
        return ScreenshotManager.getInstance().hasPermission(context);
    }

    /**
     * Notifications of every other app are shielded during a game; the game's, the app's own and
     * the system's are not.
     */
    public static boolean isShieldedPackage(String packageName) {
        return !GAME_PACKAGE.equals(packageName) && !AppEnv.getInstance().getContext().getPackageName().equals(packageName)
                && !"android".equals(packageName) && !"com.android.systemui".equals(packageName);
    }

    /**
     * The game state and the switches, for the log.
     */
    public static String getDebugInfo() {
        return "gameRunning:" + ShieldManager.getInstance().isGameRunning()
                + ", honor:" + AuxiliarySwitches.honorScreenshotStatus
                + ", call:" + AuxiliarySwitches.shieldCallStatus
                + ", notification:" + AuxiliarySwitches.shieldNotificationStatus
                + ", sms:" + AuxiliarySwitches.shieldSmsStatus
                + ", forecast:" + AuxiliarySwitches.gameForecastStatus
                + ", tip:" + AuxiliarySwitches.gameTipStatus;
    }
}
