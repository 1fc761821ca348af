package com.tencent.game.pluginmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.tencent.gamehelper.util.Logger;

/**
 * The call shield's second channel: logs each PHONE_STATE broadcast with the call's number, next
 * to PhoneListener's listener that ends the calls.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo("PhoneReceiver", "phone state:" + intent.getStringExtra(TelephonyManager.EXTRA_STATE)
                + ", number:" + intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
    }
}
