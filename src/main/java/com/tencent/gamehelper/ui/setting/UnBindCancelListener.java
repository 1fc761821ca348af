package com.tencent.gamehelper.ui.setting;

import android.view.View;

/**
 * Click handler attached to the unbind dialog's cancel button.
 */
class UnBindCancelListener
  implements View.OnClickListener
{
  final UnBindAccountActivity activity;

  UnBindCancelListener(UnBindAccountActivity paramUnBindAccountActivity)
  {
    this.activity = paramUnBindAccountActivity;
  }

  @Override
  public void onClick(View v) {
  }
}
