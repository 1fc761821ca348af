package com.tencent.gamehelper.XGPassThrough;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.main.MainActivity;

/**
 * Opened by a tap on a push notification (MessageReceiver). It leaves what the notification names
 * for MainActivity, which consumes it when created: for ACTION_NOTIFICATION_EVENT a menu action as
 * ButtonInfo JSON in "handle_notification_event", otherwise (ACTION_ALARMWEBVIEW, ACTION_ZONE) an
 * intent URI in "alarmwebview_intent". It then opens MainActivity afresh, on its own in its task;
 * BaseActivity signs in again first when the process has just started.
 */
public class PendingIntentHandleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getStringExtra("key_pendingintent_service_action");
        String target = intent.getStringExtra("key_pendingintent_service_intent");
        if ("ACTION_NOTIFICATION_EVENT".equals(action)) {
            SpManager.getInstance().putString2("handle_notification_event", target);
        } else {
            SpManager.getInstance().putString2("alarmwebview_intent", target);
        }
        GameStatReporter.reportEvent21201(intent.getIntExtra("gameId", -1));
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
