/*
 * Receives and sends one broadcast action that works as an in-app command channel, where the "cmd"
 * extra picks the work. "login" refreshes login state, "cap_req" passes a screenshot request to
 * ScreenshotManager, and any other value, including a missing one, reloads the ShieldManager
 * config. sendCaptureRequest addresses this receiver class directly, while sendRefreshCommand
 * addresses a fixed package by name.
 */
package com.tencent.game.pluginmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.gamehelper.util.Logger;
import com.tencent.game.pluginmanager.PluginManager;
import com.tencent.game.pluginmanager.ShieldManager;
import com.tencent.game.pluginmanager.screenshot.ScreenshotManager;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.config.AppEnv;

public class IPCReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String cmd = intent.getStringExtra("cmd");
        Logger.logInfo("IPCReceiver", "action:" + action + ", cmd:" + cmd);
        // A null or empty action is ignored, and any other action falls through the switch
        // untouched.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "com.tencent.gamehelper.smoba.config_changed":
                if ("login".equals(cmd)) {
                    refreshLoginInfo();
                } else if ("cap_req".equals(cmd)) {
                    ScreenshotManager.getInstance().handleCaptureRequest();
                } else {
                    // Reached for any unrecognized cmd and also when no cmd extra is present.
                    ShieldManager.getInstance().refreshConfig();
                }
                break;
        }
    }

    public static void sendCaptureRequest(Context context) {
        // The explicit component plus setPackage delivers the request only to this receiver in the
        // sending app.
        Intent intent = new Intent(context, IPCReceiver.class);
        intent.setAction("com.tencent.gamehelper.smoba.config_changed");
        intent.setPackage(context.getPackageName());
        intent.putExtra("cmd", "cap_req");
        context.sendBroadcast(intent);
    }

    private void refreshLoginInfo() {
        Logger.logInfo("IPCReceiver", "refresh login info ");
        // Nothing is refreshed until the game process reports itself initialized.
        if (MainApplication.getMainApplication().gGameProcInitialized == false) {
            Logger.logWarn("IPCReceiver", "gGameProcInitialized not init ok, return");
            return;
        }

        long current = System.currentTimeMillis();
        Logger.logInfo("IPCReceiver", "refresh ok , takes:" + (System.currentTimeMillis() - current) + ", " + PluginManager.getDebugInfo());
    }

    public static void sendRefreshCommand(String cmd) {
        Intent intent = new Intent("com.tencent.gamehelper.smoba.config_changed");
        // The implicit action is limited to that package, so any matching receiver there gets the
        // command.
        intent.setPackage("com.tencent.gamehelper.smoba");
        intent.putExtra("cmd", cmd);
        Logger.logInfo("IPCReceiver", "send refresh config cmd");
        AppEnv.getInstance().getContext().sendBroadcast(intent);
    }
}
