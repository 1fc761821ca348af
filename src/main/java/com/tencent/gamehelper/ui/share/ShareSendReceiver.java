/*
 * Finishes the share activity when the share-sent local broadcast arrives; the activity registers
 * it in tryAutoLogin and unregisters it in onDestroy.
 */
package com.tencent.gamehelper.ui.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShareSendReceiver extends BroadcastReceiver
{
  final ShareToFriendsActivity activity;

  ShareSendReceiver(ShareToFriendsActivity shareActivity)
  {
    this.activity = shareActivity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if ("com.tencent.gamehelper.ACTION_SHARE_SEND".equals(intent.getAction()))
      this.activity.finish();
  }
}
