// Stand-in for XG push (com.tencent.android.tpush): the app's receiver of push messages and results.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the stand-in's broadcasts into the callbacks. ACTION_PUSH_MESSAGE with the extras "title",
 * "content" and "custom_content" is a text message (whoever plays the push server sends it);
 * ACTION_FEEDBACK comes from XGPushManager with "operation", "code" and "tag".
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    static final String OP_REGISTER = "register";
    static final String OP_UNREGISTER = "unregister";
    static final String OP_SET_TAG = "settag";
    static final String OP_DELETE_TAG = "deletetag";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            String op = intent.getStringExtra("operation");
            int code = intent.getIntExtra("code", 0);
            if (OP_REGISTER.equals(op)) {
                onRegisterResult(context, code, new XGPushRegisterResult());
            } else if (OP_UNREGISTER.equals(op)) {
                onUnregisterResult(context, code);
            } else if (OP_SET_TAG.equals(op)) {
                onSetTagResult(context, code, intent.getStringExtra("tag"));
            } else if (OP_DELETE_TAG.equals(op)) {
                onDeleteTagResult(context, code, intent.getStringExtra("tag"));
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
