/*
 * Lists areas in the zone picker's left column. In two-column mode each row shows only the area
 * name and is marked selected when its position equals the activity's selectedPosition. In
 * single-list mode the rows use the server-row layout with an arrow shown. Every row is tagged
 * with its AreaInfo for ZoneItemClickListener.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model2.AreaInfo;

import java.util.ArrayList;
import java.util.List;

class ZoneStateAdapter extends BaseAdapter
{
  final RoleServerActivity activity;
  /**
   * Copied from the caller's list, so later changes to that list do not show.
   */
  private List areas = new ArrayList();
  // true when the areas carry server lists shown in a second column
  private boolean hasServers;

  public ZoneStateAdapter(RoleServerActivity roleServerActivity, List areaList, boolean withServers)
  {
    this.activity = roleServerActivity;
    this.areas.clear();
    this.areas.addAll(areaList);
    this.hasServers = withServers;
  }

  public int getCount()
  {
    return this.areas.size();
  }

  public Object getItem(int position)
  {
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
    {
      // The layout is chosen only when no view is recycled. hasServers is fixed for the adapter's
      // lifetime, so all its rows share one layout.
      if (this.hasServers)
        rowView = this.activity.layoutInflater.inflate(R.layout.zone_state_item, null);
      else
        rowView = this.activity.layoutInflater.inflate(R.layout.zone_zone_item, null);
    }
    AreaInfo area = (AreaInfo)this.areas.get(position);
    // Retagged on every bind because a recycled row still carries the previous area.
    rowView.setTag(area);
    if (this.hasServers)
    {
      TextView nameView = (TextView)rowView.findViewById(R.id.tgt_id_zone_name);
      ((ImageView)rowView.findViewById(R.id.tgt_id_zone_state)).setVisibility(View.GONE);
      ((TextView)rowView.findViewById(R.id.tgt_id_zone_num)).setVisibility(View.GONE);
      nameView.setText(area.areaName);
      // Selection is set in both directions so that a recycled row never keeps an old highlight.
      if (position == this.activity.selectedPosition)
        nameView.setSelected(true);
      else
        nameView.setSelected(false);
    }
    else
    {
      ((TextView)rowView.findViewById(R.id.tgt_id_zone_name)).setText(area.areaName);
      rowView.findViewById(R.id.tgt_id_zone_state).setVisibility(View.INVISIBLE);
      rowView.findViewById(R.id.tgt_server_cb_check_image).setVisibility(View.GONE);
      rowView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
    }
    return rowView;
  }
}
