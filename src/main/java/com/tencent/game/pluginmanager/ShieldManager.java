package com.tencent.game.pluginmanager;

import android.content.Context;

import com.tencent.game.pluginmanager.accessibility.MyAccessibilityService;
import com.tencent.game.pluginmanager.notification.NotificationMonitorService;
import com.tencent.game.pluginmanager.receiver.PhoneListener;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.util.Logger;
import com.tencent.honor_img.AuxiliarySwitches;

/**
 * Puts the helper's switches into effect while the game runs: the call shield (PhoneListener
 * ends incoming calls) and the notification shield (NotificationMonitorService collects other
 * apps' notifications). The game's start and end come from the accessibility service; while the
 * game runs, AlarmMgr polls so the shields are applied again.
 */
public class ShieldManager {
    private static ShieldManager instance;

    /**
     * Told of each call the call shield ended.
     */
    public interface PhoneCallListener {
        void onCallBlocked(int state, String number);
    }

    private boolean gameRunning;
    private PhoneListener phoneListener;

    private PhoneCallListener callListener = new PhoneCallListener() {
        @Override
        public void onCallBlocked(int state, String number) {
            Logger.logInfo("ShieldManager", "call blocked:" + number);
        }
    };

    public static synchronized ShieldManager getInstance() {
        if (instance == null) {
            instance = new ShieldManager();
        }
        return instance;
    }

    public boolean isGameRunning() {
        return gameRunning;
    }

    /**
     * Reads the switches of the current role again (another process or screen may have changed
     * them) and applies them.
     */
    public void refreshConfig() {
        Role role = AccountMgr.getInstance().getCurrentRole();
        AuxiliarySwitches.init(AppEnv.getInstance().getContext(), role != null ? role.f_openId : "");
        applySwitches();
    }

    /**
     * Called with each change of the foreground window: true when the game came to the front,
     * false when it left for the home screen or the app.
     */
    public void setGameRunning(boolean running) {
        if (running == gameRunning) {
            return;
        }
        gameRunning = running;
        Logger.logInfo("ShieldManager", "game running:" + running);
        MyAccessibilityService.setGameState(running);
        if (running) {
            AlarmMgr.getInstance().start(AlarmMgr.AlarmReson.GAME_START, String.valueOf(PluginManager.GAME_ID), "game_start");
        } else {
            AlarmMgr.getInstance().stop(AlarmMgr.AlarmReson.GAME_OVER, String.valueOf(PluginManager.GAME_ID));
        }
        applySwitches();
    }

    /**
     * Must run on the main thread (PhoneListener requires it).
     */
    private void applySwitches() {
        Context context = AppEnv.getInstance().getContext();
        boolean callShield = gameRunning && AuxiliarySwitches.shieldCallStatus;
        if (callShield && phoneListener == null) {
            phoneListener = new PhoneListener();
            phoneListener.registerListener(context, callListener);
        } else if (!callShield && phoneListener != null) {
            phoneListener.unregisterListener(context);
            phoneListener = null;
        }
        NotificationMonitorService.setShieldEnabled(gameRunning && AuxiliarySwitches.shieldNotificationStatus);
    }
}
