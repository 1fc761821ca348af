/*
 * Broadcast receiver that, on any broadcast it gets, calls notifyDataSetChanged on the fragment's
 * adapter so the toolbox list rebinds; it does nothing until the adapter exists.
 */
package com.tencent.gamehelper.ui.toolbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播时刷新工具箱列表
 */
class ToolboxRefreshReceiver extends BroadcastReceiver {
  final ToolboxFragment fragment;

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (fragment.adapter != null)
      fragment.adapter.notifyDataSetChanged();
  }
  ToolboxRefreshReceiver(ToolboxFragment toolboxFragment) {
    fragment = toolboxFragment;
  }
}
