// Stand-in for XG push (com.tencent.android.tpush.XGPushManager): push registration and tags.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Every operation succeeds: its result goes to the app's XGPushBaseReceiver as an ACTION_FEEDBACK
 * broadcast within the app's package, and unregisterPush also answers its callback on the main
 * looper.
 */
public class XGPushManager {
    private static String account;

    public static void registerPush(Context context, String account) {
        XGPushManager.account = account;
        feedback(context, XGPushBaseReceiver.OP_REGISTER, null);
    }

    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        final String unregistered = account;
        account = null;
        feedback(context, XGPushBaseReceiver.OP_UNREGISTER, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(unregistered, 0);
            }
        });
    }

    public static void setTag(Context context, String tag) {
        feedback(context, XGPushBaseReceiver.OP_SET_TAG, tag);
    }

    public static void deleteTag(Context context, String tag) {
        feedback(context, XGPushBaseReceiver.OP_DELETE_TAG, tag);
    }

    private static void feedback(Context context, String operation, String tag) {
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .setPackage(context.getPackageName())
                .putExtra("operation", operation).putExtra("code", 0).putExtra("tag", tag));
    }
}
