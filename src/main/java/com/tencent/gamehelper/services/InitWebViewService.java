package com.tencent.gamehelper.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Prepares the X5 web core in the background on the first launch, so the first web page opens
 * quickly. WelcomeActivity starts it and stops it when the welcome screen goes.
 */
public class InitWebViewService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.preInit(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
