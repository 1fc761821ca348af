/*
 * Lists the servers of one area in the right-hand column of the zone picker. Each row is tagged
 * with its ServerInfo, and with the owning AreaInfo under the R.id.icon key.
 * ServerItemClickListener reads both tags back to start AddRoleActivity.
 */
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

class ServerAdapter extends BaseAdapter
{
  final RoleServerActivity activity;
  /**
   * Copied from the caller's list in the constructor, so later changes to that list do not show
   * until a new adapter is built.
   */
  private List servers = new ArrayList();
  private AreaInfo areaInfo;

  public ServerAdapter(RoleServerActivity roleServerActivity, List serverList, AreaInfo area)
  {
    this.activity = roleServerActivity;
    this.servers.clear();
    this.servers.addAll(serverList);
    this.areaInfo = area;
  }

  public int getCount()
  {
    return this.servers.size();
  }

  public Object getItem(int position)
  {
    // getItem and getItemId return placeholders; the row data travels through view tags instead.
    return null;
  }

  public long getItemId(int position)
  {
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View rowView = convertView;
    if (rowView == null)
      rowView = this.activity.layoutInflater.inflate(R.layout.zone_zone_item, null);
    ServerInfo server = (ServerInfo)this.servers.get(position);
    // Both tags are rewritten on every call because a recycled row still carries the previous
    // server's tags.
    rowView.setTag(server);
    // the owning area travels with each row under the icon tag key
    rowView.setTag(R.id.icon, this.areaInfo);
    ((TextView)rowView.findViewById(R.id.tgt_id_zone_name)).setText(server.serverName);
    // The state icon is made INVISIBLE, so it keeps its space in the layout, while the check image
    // is set GONE and removed from the layout entirely.
    rowView.findViewById(R.id.tgt_id_zone_state).setVisibility(View.INVISIBLE);
    rowView.findViewById(R.id.tgt_server_cb_check_image).setVisibility(View.GONE);
    rowView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
    return rowView;
  }
}
