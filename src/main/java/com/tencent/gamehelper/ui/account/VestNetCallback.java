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

  VestNetCallback(VestRoleFragment paramVestRoleFragment, Role paramRole, int paramInt)
  {
    this.fragment = paramVestRoleFragment;
    this.role = paramRole;
    this.vest = paramInt;
  }

  /**
   * If the fragment is no longer attached, getActivity returns null and the result is dropped. The
   * progress is not dismissed then.
   */
  public void onNetEnd(int paramInt1, int paramInt2, String paramString, JSONObject paramJSONObject, Object paramObject)
  {
    FragmentActivity localActivity = this.fragment.getActivity();
    if (localActivity != null)
      localActivity.runOnUiThread(new VestResultRunnable(this, paramInt1, paramInt2, this.role, this.vest, paramString));
  }
}
