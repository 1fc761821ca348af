/*
 * Handles the unbind button: with no pending unbind it stores the pending flag, otherwise it opens
 * the activity's confirmation dialog.
 */
package com.tencent.gamehelper.ui.setting;

import android.view.View;

import com.tencent.gamehelper.config.SpManager;

class UnBindClickListener
  implements View.OnClickListener
{
  final UnBindAccountActivity activity;

  UnBindClickListener(UnBindAccountActivity unbindActivity)
  {
    this.activity = unbindActivity;
  }

  @Override
  public void onClick(View v) {
    if (this.activity.unbinding) {
      this.activity.showUnbindDialog();
    } else {
      // Only the preference changes here; the activity's cached field and labels stay as they are.
      SpManager.getInstance().putBoolean2("unbinding_login_account_label", true);
    }
  }
}
