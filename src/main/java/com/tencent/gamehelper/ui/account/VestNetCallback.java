/*
 * Receives the end of a vest-change request for one role. It hands the codes, the message and the
 * target vest value to a VestResultRunnable, which is posted to the activity's UI thread.
 */
package com.tencent.gamehelper.ui.account;

import android.support.v4.app.FragmentActivity;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class VestNetCallback
  implements NetSceneCallback
{
  final VestRoleFragment fragment;
  private final Role role;
  private final int vest;

  VestNetCallback(VestRoleFragment vestRoleFragment, Role targetRole, int vestValue)
  {
    this.fragment = vestRoleFragment;
    this.role = targetRole;
    this.vest = vestValue;
  }

  public void onNetEnd(int netCode, int errCode, String errMsg, JSONObject data, Object extra)
  {
    FragmentActivity activity = this.fragment.getActivity();
    // getActivity returns null once the fragment is detached. In that case the result is dropped
    // and nothing on screen changes.
    if (activity != null)
      activity.runOnUiThread(new VestResultRunnable(this, netCode, errCode, this.role, this.vest, errMsg));
  }
}
