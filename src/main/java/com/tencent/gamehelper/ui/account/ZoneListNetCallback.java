package com.tencent.gamehelper.ui.account;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class ZoneListNetCallback
  implements NetSceneCallback
{
  final RoleServerActivity activity;

  ZoneListNetCallback(RoleServerActivity paramRoleServerActivity)
  {
    this.activity = paramRoleServerActivity;
  }

  /**
   * The result is handed to the UI thread because the runnable touches views.
   */
  public void onNetEnd(int paramInt1, int paramInt2, String paramString, JSONObject paramJSONObject, Object paramObject)
  {
    this.activity.runOnUiThread(new ZoneListUpdateRunnable(this, paramInt1, paramInt2, paramJSONObject));
  }
}
