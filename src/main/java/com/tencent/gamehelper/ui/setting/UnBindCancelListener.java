package com.tencent.gamehelper.ui.setting;

import android.view.View;

import com.tencent.gamehelper.config.SpManager;

/**
 * Click handler attached to the unbind dialog's cancel button: cancels the pending unbind.
 */
class UnBindCancelListener
  implements View.OnClickListener
{
  final UnBindAccountActivity activity;

  UnBindCancelListener(UnBindAccountActivity unbindActivity)
  {
    this.activity = unbindActivity;
  }

  @Override
  public void onClick(View v) {
    SpManager.getInstance().putBoolean2("unbinding_login_account_label", false);
    this.activity.dialog.dismiss();
    this.activity.isAppInForeground();
  }
}
