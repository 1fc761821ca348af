/*
 * Runs on the UI thread after a vest request. It always dismisses the fragment's progress. On
 * success it applies the new vest value to the role and redraws the list; otherwise it shows the
 * error message as a toast.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.model.Role;

class VestResultRunnable
  implements Runnable
{
  final VestNetCallback callback;
  private final String message;
  private final Role role;
  private final int subResultCode;
  private final int vest;
  private final int resultCode;

  VestResultRunnable(VestNetCallback vestNetCallback, int netCode, int errCode, Role targetRole, int vestValue, String errMsg)
  {
    this.callback = vestNetCallback;
    this.resultCode = netCode;
    this.subResultCode = errCode;
    this.role = targetRole;
    this.vest = vestValue;
    this.message = errMsg;
  }

  public void run()
  {
    this.callback.fragment.dismissProgress();
    // Success needs both the network code and the error code to be zero.
    if ((this.resultCode == 0) && (this.subResultCode == 0))
    {
      // Updates the Role that was passed in; notifyDataSetChanged then redraws every row from
      // fragment.roles.
      this.role.f_vest = this.vest;
      this.callback.fragment.adapter.notifyDataSetChanged();
      return;
    }
    this.callback.fragment.showToast(this.message);
  }
}
