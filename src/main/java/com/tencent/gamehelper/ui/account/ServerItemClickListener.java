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

  ServerItemClickListener(RoleServerActivity paramRoleServerActivity)
  {
    this.activity = paramRoleServerActivity;
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Both tags must be present: the ServerInfo as the plain tag, and its AreaInfo under
    // R.id.icon, as set by ServerAdapter. Otherwise the click is ignored.
    if ((paramView.getTag() == null) || (!(paramView.getTag() instanceof ServerInfo)) || (paramView.getTag(R.id.icon) == null) || (!(paramView.getTag(R.id.icon) instanceof AreaInfo)))
      return;
    ServerInfo localServerInfo = (ServerInfo)paramView.getTag();
    AreaInfo localAreaInfo = (AreaInfo)paramView.getTag(R.id.icon);
    Intent localIntent = new Intent(this.activity, AddRoleActivity.class);
    localIntent.putExtra("account", this.activity.accountId);
    localIntent.putExtra("KEY_AREA_ID", localAreaInfo.areaId);
    localIntent.putExtra("KEY_SERVER_ID", localServerInfo.serverId);
    // The display name joins area and server with one space, for example area "East" and server
    // "S1" give "East S1".
    StringBuilder localStringBuilder = new StringBuilder(String.valueOf(localAreaInfo.areaName)).append(" ");
    localIntent.putExtra("KEY_AREASERVER_NAME", localStringBuilder.append(localServerInfo.serverName).toString());
    this.activity.startActivity(localIntent);
  }
}
