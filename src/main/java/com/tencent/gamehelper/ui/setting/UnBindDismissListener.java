/*
 * Closes the activity's unbind dialog and leaves the pending-unbind flag untouched, so the unbind
 * stays pending.
 */
package com.tencent.gamehelper.ui.setting;

import android.view.View;

class UnBindDismissListener
  implements View.OnClickListener
{
  final UnBindAccountActivity activity;

  UnBindDismissListener(UnBindAccountActivity unbindActivity)
  {
    this.activity = unbindActivity;
  }

  @Override
  public void onClick(View v) {
    this.activity.dialog.dismiss();
  }
}
