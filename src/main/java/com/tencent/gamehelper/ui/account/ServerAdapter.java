package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model2.AreaInfo;
import com.tencent.gamehelper.model2.ServerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Right column listing the servers of one area. Every row carries both the server and its area.
 */
class ServerAdapter extends BaseAdapter
{
  final RoleServerActivity activity;
  private List servers = new ArrayList();
  private AreaInfo areaInfo;

  /**
   * Copies the list. All rows share the same AreaInfo.
   */
  public ServerAdapter(RoleServerActivity paramRoleServerActivity, List paramList, AreaInfo paramAreaInfo)
  {
    this.activity = paramRoleServerActivity;
    this.servers.clear();
    this.servers.addAll(paramList);
    this.areaInfo = paramAreaInfo;
  }

  public int getCount()
  {
    return this.servers.size();
  }

  public Object getItem(int paramInt)
  {
    // Returns null. The click handler reads the row tags instead.
    return null;
  }

  public long getItemId(int paramInt)
  {
    return 0L;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    if (localView == null)
      localView = this.activity.layoutInflater.inflate(R.layout.zone_zone_item, null);
    ServerInfo localServerInfo = (ServerInfo)this.servers.get(paramInt);
    localView.setTag(localServerInfo);
    // the owning area travels with each row under the icon tag key
    localView.setTag(R.id.icon, this.areaInfo);
    ((TextView)localView.findViewById(R.id.tgt_id_zone_name)).setText(localServerInfo.serverName);
    // Same row look as an area with no servers: state icon hidden but still taking space, check
    // image gone, arrow shown.
    localView.findViewById(R.id.tgt_id_zone_state).setVisibility(4);
    localView.findViewById(R.id.tgt_server_cb_check_image).setVisibility(8);
    localView.findViewById(R.id.arrow).setVisibility(0);
    return localView;
  }
}
