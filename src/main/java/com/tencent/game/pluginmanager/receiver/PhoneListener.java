/*
 * Blocks incoming calls. On each ringing state it tries to end the call through TelecomManager,
 * records the number with a timestamp and reports the outcome. If the call was ended it notifies
 * the registered callback. If not, it posts a notification asking for the phone permission.
 * registerListener and unregisterListener must run on the main thread. Between them they add and
 * remove a telephony call-state listener and a PHONE_STATE broadcast receiver.
 */
package com.tencent.game.pluginmanager.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.game.pluginmanager.ShieldManager;
import com.tencent.game.pluginmanager.notification.NotificationHelper;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.notification.BlockedCallRecorder;

import java.util.Date;
import java.util.Properties;

public class PhoneListener {

    private ShieldPhoneStateListener stateListener;

    private PhoneStateReceiver stateReceiver;

    /**
     * Static so the static nested listener can reach it. Each registerListener replaces it, and
     * unregisterListener leaves it set.
     */
    private static ShieldManager.PhoneCallListener stateCallback;

    public void registerListener(Context context, ShieldManager.PhoneCallListener stateCallback) {
        Logger.logInfo("PhoneReceiver", "registerPhoneListener");
        // Throws IllegalStateException before anything is registered when called off the main
        // thread.
        checkMainThread(context);
        PhoneListener.stateCallback = stateCallback;
        stateReceiver = new PhoneStateReceiver();

        stateListener = new ShieldPhoneStateListener();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        context.registerReceiver(stateReceiver, filter);
    }

    private void checkMainThread(Context context) {
        Looper myLooper = Looper.myLooper();
        // Passes only when the calling thread has a looper and that looper is the main one. A
        // worker thread with no looper also throws.
        if (myLooper != null && myLooper == context.getMainLooper()) {
            return;
        }
        throw new IllegalStateException("calling this from your main thread");
    }

    public void unregisterListener(Context context) {
        Logger.logInfo("PhoneReceiver", "unRegister phone:, stateListener:" + stateListener);
        checkMainThread(context);
        // The null checks let unregister run more than once without acting twice.
        if (stateListener != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(stateListener, PhoneStateListener.LISTEN_NONE);
            stateListener = null;
        }
        // A receiver that is no longer registered makes unregisterReceiver throw, which is caught
        // and logged here.
        try {
            if (stateReceiver != null) {
                context.unregisterReceiver(stateReceiver);
                stateReceiver = null;
            }
        } catch (Throwable e) {
            Logger.logError("PhoneReceiver", "", e);
        }
    }

    // Ends the ringing call through the telecom service (the hidden ITelephony binder has no
    // endCall on the platform this runs on)
    public static boolean endIncomingCall() {
        boolean isStop = false;
        // Any failure, including permission errors, is logged and yields false. Nothing
        // propagates.
        try {
            TelecomManager telecom = (TelecomManager) AppEnv.getInstance().getContext().getSystemService(Context.TELECOM_SERVICE);
            isStop = telecom.endCall();
        } catch (Throwable e) {
            Logger.logError("PhoneReceiver", "", e);
        }
        return isStop;
    }

    /**
     * Only the ringing state acts. Idle and off-hook are just logged.
     */
    private static class ShieldPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.logInfo("PhoneReceiver", "CALL_STATE_IDLE");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.logInfo("PhoneReceiver", "CALL_STATE_OFFHOOK");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    boolean stopped = endIncomingCall();
                    Logger.logError("PhoneReceiver", "CALL_STATE_RINGING 来电号码是:" + incomingNumber + ", stopped:" + stopped);
                    // The callback runs only when the call was actually ended and a callback is
                    // set.
                    if (stopped && stateCallback != null) {
                        stateCallback.onCallBlocked(TelephonyManager.CALL_STATE_RINGING, incomingNumber);
                    }
                    if (!stopped) {
                        // A failed end posts a fixed notification id 1009 that opens the app's
                        // content intent.
                        int notificationId = 1009;
                        String title = "王者荣耀助手电话屏蔽";
                        String shieldTitle = "请在权限管理中给予王者荣耀助手拨打电话权限";
                        Context context = AppEnv.getInstance().getContext();
                        NotificationHelper.showNotification(context, notificationId, title, shieldTitle, null, null, NotificationHelper.createContentIntent(context));
                    }
                    // Recorded whether or not the call was ended, with the current time in
                    // milliseconds.
                    BlockedCallRecorder.getInstance(AppEnv.getInstance().getContext()).addRecord(incomingNumber, new Date().getTime());

                    Properties args = new Properties();
                    // The result goes into the event as the text "true" or "false", together with
                    // device model and SDK level.
                    args.setProperty("result", "" + stopped);
                    args.setProperty("model", "" + Build.MODEL);
                    args.setProperty("os_ver", "" + Build.VERSION.SDK_INT);
                    GameStatReporter.reportEvent("PHONE_SHIELD_RESULT", args);
                    break;
            }
        }
    }
}
