/*
 * A network request that sets the vest value of one role on the server and, on success, writes the
 * same value into the locally stored role. The constructor captures the platform user id and the
 * role's game id, role id and uin. getPath and getParams describe the request, and parseResponse
 * applies the result.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SetRoleVestScene extends BaseNetScene
{
  private int gameId;
  /**
   * The same map is reused across getParams calls; the four keys are overwritten each time.
   */
  private Map<String, Object> mParams;
  private long roleId;
  private String userId;
  private int vest;
  /**
   * Not sent to the server; it is used only to look up the role locally after success.
   */
  private long uin;

  public SetRoleVestScene(Role role, int vestValue)
  {
    this.mParams = new HashMap();
    this.userId = AccountMgr.getInstance().getPlatformAccountInfo().userId;
    this.gameId = role.f_gameId;
    this.roleId = role.f_roleId;
    this.vest = vestValue;
    this.uin = role.f_uin;
  }

  @Override
  protected String getPath()
  {
    return "/game/setrolevest";
  }

  @Override
  protected Map<String, Object> getParams()
  {
    this.mParams.put("userId", this.userId);
    this.mParams.put("gameId", Integer.valueOf(this.gameId));
    this.mParams.put("roleId", Long.valueOf(this.roleId));
    this.mParams.put("vest", Integer.valueOf(this.vest));
    return this.mParams;
  }

  @Override
  protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root)
  {
    // Both codes must be zero; any other response leaves local data untouched.
    if ((errCode == 0) && (tipCode == 0))
    {
      // Roles are fetched by game id and uin and then matched by role id. Only the first match is
      // updated and saved; if none matches, nothing is stored.
      Iterator roleIterator = RoleManager.getInstance().getRoleByGameIdAndUin(this.gameId, this.uin).iterator();
      while (roleIterator.hasNext())
      {
        Role role = (Role)roleIterator.next();
        if (role.f_roleId != this.roleId)
          continue;
        role.f_vest = this.vest;
        RoleStorage.getInstance().addOrUpdate(role);
        break;
      }
    }
    // Returns 0 whatever the codes were.
    return 0;
  }
}
