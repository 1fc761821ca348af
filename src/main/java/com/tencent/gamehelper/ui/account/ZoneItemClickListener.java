/*
 * Handles a tap on an area row in the left column. If the area has servers, its server list fills
 * the right column and the tapped area is marked selected. If it has none, AddRoleActivity opens
 * straight away with server id 0 and the area name as the display name.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.model2.AreaInfo;

class ZoneItemClickListener implements AdapterView.OnItemClickListener
{
  final RoleServerActivity activity;

  ZoneItemClickListener(RoleServerActivity roleServerActivity)
  {
    this.activity = roleServerActivity;
  }

  public void onItemClick(AdapterView parent, View view, int position, long rowId)
  {
    // A row not tagged with an AreaInfo is ignored.
    if ((view.getTag() == null) || (!(view.getTag() instanceof AreaInfo)))
      return;
    AreaInfo area = (AreaInfo)view.getTag();
    // An area with servers shows its server list; otherwise the area is picked directly
    if ((area.servers != null) && (area.servers.size() > 0))
    {
      this.activity.rightAdapter = new ServerAdapter(this.activity, area.servers, area);
      this.activity.rightListView.setAdapter(this.activity.rightAdapter);
      // selectedPosition is set before notifyDataSetChanged, so ZoneStateAdapter redraws with the
      // tapped row selected and the previous one cleared.
      this.activity.selectedPosition = position;
      this.activity.leftAdapter.notifyDataSetChanged();
      return;
    }
    Intent intent = new Intent(this.activity, AddRoleActivity.class);
    intent.putExtra("account", this.activity.accountId);
    intent.putExtra("KEY_AREA_ID", area.areaId);
    intent.putExtra("KEY_SERVER_ID", 0);
    intent.putExtra("KEY_AREASERVER_NAME", area.areaName);
    this.activity.startActivity(intent);
  }
}
