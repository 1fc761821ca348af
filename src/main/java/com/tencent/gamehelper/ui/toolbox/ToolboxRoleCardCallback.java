/*
 * Network callback for a role card request. On success, meaning type 0, status 0 and a body, it
 * passes the JSON to showMainRoleData only if the session is an Integer equal to the current game
 * id, so replies for a game no longer selected are dropped. On failure it passes an empty string,
 * unless a roleCard was supplied at construction.
 */
package com.tencent.gamehelper.ui.toolbox;

import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * 游戏角色卡片获取完成回调
 */
class ToolboxRoleCardCallback implements NetSceneCallback {
  final ToolboxFragment fragment;
  /**
   * When non-null, a failed request leaves the display untouched.
   */
  private final RoleCard roleCard;

  @Override
  public void onNetEnd(int type, int status, String jsonResult, JSONObject rawResult, Object session)
  {
    if ((type == 0) && (status == 0) && (rawResult != null)) {
      if ((session != null) && ((session instanceof Integer)) && (fragment.currentGame != null) && (((Integer) session).intValue() == fragment.currentGame.f_gameId))
        fragment.showMainRoleData(rawResult.toString());
    }
    else if (roleCard == null) {
      fragment.showMainRoleData("");
    }
  }

  ToolboxRoleCardCallback(ToolboxFragment toolboxFragment, RoleCard roleCard) {
    fragment = toolboxFragment;
    this.roleCard = roleCard;
  }
}
