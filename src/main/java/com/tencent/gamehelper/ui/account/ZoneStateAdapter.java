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

/**
 * Left column of areas. The layout depends on whether the areas carry server lists.
 */
class ZoneStateAdapter extends BaseAdapter
{
  final RoleServerActivity activity;
  private List areas = new ArrayList();
  // true when the areas carry server lists shown in a second column
  private boolean hasServers;

  /**
   * Copies the given list, so later changes to the caller's list do not show until a new adapter
   * is set.
   */
  public ZoneStateAdapter(RoleServerActivity paramRoleServerActivity, List paramList, boolean paramBoolean)
  {
    this.activity = paramRoleServerActivity;
    this.areas.clear();
    this.areas.addAll(paramList);
    this.hasServers = paramBoolean;
  }

  public int getCount()
  {
    return this.areas.size();
  }

  public Object getItem(int paramInt)
  {
    // Returns null. Click handlers read the AreaInfo from the row tag instead.
    return null;
  }

  public long getItemId(int paramInt)
  {
    return 0L;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    // The layout is chosen only when a row is first inflated. Recycled rows rely on hasServers
    // being fixed for this adapter.
    if (localView == null)
    {
      if (this.hasServers)
        localView = this.activity.layoutInflater.inflate(R.layout.zone_state_item, null);
      else
        localView = this.activity.layoutInflater.inflate(R.layout.zone_zone_item, null);
    }
    AreaInfo localAreaInfo = (AreaInfo)this.areas.get(paramInt);
    // ZoneItemClickListener depends on this tag.
    localView.setTag(localAreaInfo);
    if (this.hasServers)
    {
      TextView localTextView = (TextView)localView.findViewById(R.id.tgt_id_zone_name);
      ((ImageView)localView.findViewById(R.id.tgt_id_zone_state)).setVisibility(8);
      ((TextView)localView.findViewById(R.id.tgt_id_zone_num)).setVisibility(8);
      localTextView.setText(localAreaInfo.areaName);
      // Compares against the activity's selectedPosition, so the left list must be refreshed after
      // that field changes.
      if (paramInt == this.activity.selectedPosition)
        localTextView.setSelected(true);
      else
        localTextView.setSelected(false);
    }
    else
    {
      ((TextView)localView.findViewById(R.id.tgt_id_zone_name)).setText(localAreaInfo.areaName);
      localView.findViewById(R.id.tgt_id_zone_state).setVisibility(4);
      localView.findViewById(R.id.tgt_server_cb_check_image).setVisibility(8);
      localView.findViewById(R.id.arrow).setVisibility(0);
    }
    return localView;
  }
}
