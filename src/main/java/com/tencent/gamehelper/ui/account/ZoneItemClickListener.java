package com.tencent.gamehelper.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.model2.AreaInfo;

/**
 * Handles a click on an area in the left list.
 */
class ZoneItemClickListener implements AdapterView.OnItemClickListener
{
  final RoleServerActivity activity;

  ZoneItemClickListener(RoleServerActivity paramRoleServerActivity)
  {
    this.activity = paramRoleServerActivity;
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Rows without an AreaInfo tag are ignored, so the tag set by ZoneStateAdapter is required.
    if ((paramView.getTag() == null) || (!(paramView.getTag() instanceof AreaInfo)))
      return;
    AreaInfo localAreaInfo = (AreaInfo)paramView.getTag();
    // An area with servers shows its server list; otherwise the area is picked directly
    if ((localAreaInfo.servers != null) && (localAreaInfo.servers.size() > 0))
    {
      // Remembers the clicked row and redraws the left list so the highlight moves to it.
      this.activity.rightAdapter = new ServerAdapter(this.activity, localAreaInfo.servers, localAreaInfo);
      this.activity.rightListView.setAdapter(this.activity.rightAdapter);
      this.activity.selectedPosition = paramInt;
      this.activity.leftAdapter.notifyDataSetChanged();
      return;
    }
    // With no servers, the area itself is the target: server id is 0 and the name is the area name
    // alone.
    Intent localIntent = new Intent(this.activity, AddRoleActivity.class);
    localIntent.putExtra("account", this.activity.accountId);
    localIntent.putExtra("KEY_AREA_ID", localAreaInfo.areaId);
    localIntent.putExtra("KEY_SERVER_ID", 0);
    localIntent.putExtra("KEY_AREASERVER_NAME", localAreaInfo.areaName);
    this.activity.startActivity(localIntent);
  }
}
