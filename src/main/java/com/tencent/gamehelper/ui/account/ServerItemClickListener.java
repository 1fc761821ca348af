/*
 * Handles a tap on a server row. It reads the ServerInfo and AreaInfo that ServerAdapter left in
 * the row's tags, then opens AddRoleActivity with the account id, area id, server id and a
 * combined display name.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model2.AreaInfo;
import com.tencent.gamehelper.model2.ServerInfo;

class ServerItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RoleServerActivity activity;

  ServerItemClickListener(RoleServerActivity roleServerActivity)
  {
    this.activity = roleServerActivity;
  }

  public void onItemClick(AdapterView parent, View view, int position, long rowId)
  {
    // A row that lacks either tag, or holds another type, is ignored, so the click does nothing.
    if ((view.getTag() == null) || (!(view.getTag() instanceof ServerInfo)) || (view.getTag(R.id.icon) == null) || (!(view.getTag(R.id.icon) instanceof AreaInfo)))
      return;
    ServerInfo server = (ServerInfo)view.getTag();
    AreaInfo area = (AreaInfo)view.getTag(R.id.icon);
    Intent intent = new Intent(this.activity, AddRoleActivity.class);
    intent.putExtra("account", this.activity.accountId);
    intent.putExtra("KEY_AREA_ID", area.areaId);
    intent.putExtra("KEY_SERVER_ID", server.serverId);
    // The name is the area name, a space, then the server name: area "East" and server "S1" give
    // "East S1". A null area name becomes the text "null".
    StringBuilder nameBuilder = new StringBuilder(String.valueOf(area.areaName)).append(" ");
    intent.putExtra("KEY_AREASERVER_NAME", nameBuilder.append(server.serverName).toString());
    this.activity.startActivity(intent);
  }
}
