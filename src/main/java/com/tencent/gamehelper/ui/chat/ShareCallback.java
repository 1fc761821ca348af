/*
 * Answers the share dialog for the chat. On share it sends the shared items as a type 2 message,
 * then the optional suffix as a separate type 1 text message, and sends a local ACTION_SHARE_SEND
 * broadcast within the app. Cancelling closes the activity.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.gamehelper.view.ShareDialogListener;

import java.util.List;

class ShareCallback implements ShareDialogListener {
    final ChatActivity activity;
    private final List shareItems;

    ShareCallback(ChatActivity chatActivity, List list) {
        this.activity = chatActivity;
        this.shareItems = list;
    }

    @Override
    public void onShare(String suffix) {
        activity.sendMessage(null, shareItems, 2);
        // A null or empty suffix sends only the items.
        if (!TextUtils.isEmpty(suffix)) {
            activity.sendMessage(suffix, null, 1);
        }
        Intent intent = new Intent();
        intent.setAction("com.tencent.gamehelper.ACTION_SHARE_SEND");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
