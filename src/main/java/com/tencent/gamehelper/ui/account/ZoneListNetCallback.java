/*
 * Forwards the zone-list result to the activity's UI thread as a ZoneListUpdateRunnable carrying
 * the two codes and the JSON root; errMsg and extra are not passed on.
 */
package com.tencent.gamehelper.ui.account;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class ZoneListNetCallback
  implements NetSceneCallback
{
  final RoleServerActivity activity;

  ZoneListNetCallback(RoleServerActivity roleServerActivity)
  {
    this.activity = roleServerActivity;
  }

  public void onNetEnd(int netCode, int errCode, String errMsg, JSONObject data, Object extra)
  {
    this.activity.runOnUiThread(new ZoneListUpdateRunnable(this, netCode, errCode, data));
  }
}
