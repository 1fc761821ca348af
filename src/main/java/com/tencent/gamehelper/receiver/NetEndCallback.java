/*
 * Completes the sysNotification path: when the push-message request finishes, it posts a
 * notification built from the receiver's stored context, title and content. The reply's data
 * object is serialized to a string and carried in the wrapper intent under the
 * ACTION_NOTIFICATION_EVENT action. PendingIntentHandleActivity gets that string when the
 * notification is tapped.
 */
package com.tencent.gamehelper.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.XGPassThrough.PendingIntentHandleActivity;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class NetEndCallback implements NetSceneCallback {
    /**
     * Fields are read when the reply arrives, not when the request was sent, so they reflect the
     * receiver's latest message.
     */
    final MessageReceiver receiver;

    NetEndCallback(MessageReceiver receiver) {
        this.receiver = receiver;
    }


    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject response, Object netScene) {

        // Only flag 0, errCode 0 and a non-null response count as success. Anything else logs
        // errMsg and posts nothing.
        if (flag == 0 && errCode == 0 && response != null) {

            try {
                // A response without a data object throws JSONException, which is caught below,
                // and nothing is posted.
                JSONObject data = response.getJSONObject("data");
                String dataThis = data.toString();

                Intent intent = new Intent(receiver.context, PendingIntentHandleActivity.class);
                intent.putExtra("key_pendingintent_service_action", "ACTION_NOTIFICATION_EVENT");
                intent.putExtra("key_pendingintent_service_intent", dataThis);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String currentAccountName = SpManager.getInstance().getString2("account_name");
                String messageSoundState = "global_message_notification_sound" + currentAccountName;
                boolean notificationSound = SpManager.getInstance().getBooleanOrDefault(messageSoundState, true);
                Bitmap bitmap = BitmapFactory.decodeResource(receiver.context.getResources(), R.drawable.app_notification_large);
                NotificationCompat.Builder builder = new NotificationCompat
                        .Builder(receiver.context)
                        .setSmallIcon(R.drawable.app_notification)
                        .setLargeIcon(bitmap)
                        .setTicker(receiver.title)
                        .setContentTitle(receiver.title)
                        .setContentText(receiver.content)
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(2)
                        .setAutoCancel(true);
                // Vibrate only (2) unless the account's sound preference is on, in which case it
                // becomes vibrate plus sound (3).
                if (notificationSound) builder.setDefaults(3);
                // As in MessageReceiver, this time-based id keeps each reply's notification and
                // pending intent separate.
                int mId = (int) System.currentTimeMillis();
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(receiver.context, mId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
                NotificationManager manager = (NotificationManager) receiver.context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(mId, builder.build());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Logger.logWarn("MessageReceiver:" + errMsg);
        }
    }
}
