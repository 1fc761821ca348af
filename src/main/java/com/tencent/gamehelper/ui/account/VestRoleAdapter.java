package com.tencent.gamehelper.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lists the vest fragment's roles and toggles each role's vest flag.
 */
class VestRoleAdapter extends BaseAdapter
{
  final VestRoleFragment fragment;

  /**
   * Replaces the fragment's roles with RoleManager's roles for gameId, keeping only those that are
   * not main roles. The adapter reads fragment.roles directly, so any later change to that list
   * shows here after a refresh.
   */
  public VestRoleAdapter(VestRoleFragment paramVestRoleFragment)
  {
    this.fragment = paramVestRoleFragment;
    paramVestRoleFragment.roles = RoleManager.getInstance().getRolesByGameId(paramVestRoleFragment.gameId);
    // keep only the roles that are not main roles
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = paramVestRoleFragment.roles.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        paramVestRoleFragment.roles.clear();
        paramVestRoleFragment.roles.addAll(localArrayList);
        return;
      }
      Role localRole = (Role)localIterator.next();
      if (localRole.f_isMainRole)
        continue;
      localArrayList.add(localRole);
    }
  }

  public int getCount()
  {
    return this.fragment.roles.size();
  }

  public Object getItem(int paramInt)
  {
    return this.fragment.roles.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Role localRole = (Role)getItem(paramInt);
    View localView = paramView;
    RoleViewHolder2 localRoleViewHolder2;
    // Rows are built once and their views cached in RoleViewHolder2. Recycled rows reuse the
    // holder from the tag.
    if (localView == null)
    {
      localView = this.fragment.inflater.inflate(R.layout.role_fragment_item, null);
      localRoleViewHolder2 = new RoleViewHolder2(this);
      localRoleViewHolder2.avatarView = ((ImageView)localView.findViewById(R.id.role_image));
      localRoleViewHolder2.roleNameView = ((TextView)localView.findViewById(R.id.role_name));
      localRoleViewHolder2.levelView = ((TextView)localView.findViewById(R.id.level_name));
      localRoleViewHolder2.jobView = ((TextView)localView.findViewById(R.id.job_name));
      localRoleViewHolder2.areaServerView = ((TextView)localView.findViewById(R.id.area_server_name));
      localRoleViewHolder2.mainRoleTagView = ((TextView)localView.findViewById(R.id.main_role_tag));
      localRoleViewHolder2.checkedButton = ((ImageView)localView.findViewById(R.id.role_checked_button));
      localRoleViewHolder2.vestButton = ((TextView)localView.findViewById(R.id.sockpuppet_role_tag));
      localView.setTag(localRoleViewHolder2);
    }
    else
    {
      localRoleViewHolder2 = (RoleViewHolder2)localView.getTag();
    }
    if (localRole != null)
    {
      ImageLoader.getInstance().displayImage(localRole.f_roleIcon, localRoleViewHolder2.avatarView, DensityUtils.defaultImageOptions);
      localRoleViewHolder2.roleNameView.setText(localRole.f_roleName);
      localRoleViewHolder2.levelView.setText("Lv" + localRole.f_stringLevel);
      // An empty job shows nothing; otherwise a trailing space is added.
      String localJob = TextUtils.isEmpty(localRole.f_roleJob) ? "" : localRole.f_roleJob + " ";
      localRoleViewHolder2.jobView.setText(localJob);
      // Area and server joined by one space, either part dropped if empty. For example "East" and
      // "S1" give "East S1", and "" with "S1" gives "S1".
      localRoleViewHolder2.areaServerView.setText(new StringBuilder(String.valueOf("")).append(TextUtils.isEmpty(localRole.f_areaName) ? "" : new StringBuilder(String.valueOf(localRole.f_areaName)).append(" ").toString()).toString() + (TextUtils.isEmpty(localRole.f_serverName) ? "" : localRole.f_serverName));
      // Every recycled row is reset here before the role-specific parts are set.
      localRoleViewHolder2.mainRoleTagView.setVisibility(8);
      localRoleViewHolder2.checkedButton.setVisibility(8);
      localRoleViewHolder2.vestButton.setVisibility(0);
      if (localRole.f_isMainRole)
      {
        localRoleViewHolder2.vestButton.setVisibility(8);
      }
      else if (this.fragment.initialized)
      {
        localRoleViewHolder2.vestButton.setBackgroundResource(R.drawable.account_manage_btn_shape_selector);
        localRoleViewHolder2.vestButton.setText("取消马甲");
      }
      else
      {
        localRoleViewHolder2.vestButton.setBackgroundResource(R.drawable.account_manage_btn_shape_selector);
        localRoleViewHolder2.vestButton.setText("设为马甲");
      }
      // This label is set last, so the button text follows f_vest. The initialized branch above
      // only decides the background.
      if (localRole.f_vest == 1)
        localRoleViewHolder2.vestButton.setText("取消马甲");
      else
        localRoleViewHolder2.vestButton.setText("设为马甲");
    }
    // The click handler finds the role through this tag. A null role stays null and is ignored on
    // click.
    localRoleViewHolder2.vestButton.setTag(localRole);
    localRoleViewHolder2.vestButton.setOnClickListener(new VestButtonOnClickListener(this));
    return localView;
  }

  /**
   * 1 becomes 0 and 0 becomes 1. Any other f_vest value, or a null role, does nothing.
   */
  final void toggleVest(Role paramRole)
  {
    if (paramRole == null)
      return;
    if (paramRole.f_vest == 1)
    {
      this.fragment.setVestRole(paramRole, 0);
      return;
    }
    if (paramRole.f_vest == 0)
      this.fragment.setVestRole(paramRole, 1);
  }
}
