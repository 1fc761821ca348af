/*
 * Lists a game's roles for vest management. The constructor reloads the roles for the fragment's
 * gameId into the fragment's shared roles list and strips the main roles from it. getView renders
 * each role with its avatar, name, level, job, area and server text, plus a vest button. Tapping
 * the button goes through VestButtonOnClickListener to toggleVest, which asks the fragment to set
 * the opposite vest value.
 */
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

class VestRoleAdapter extends BaseAdapter
{
  final VestRoleFragment fragment;

  public VestRoleAdapter(VestRoleFragment vestRoleFragment)
  {
    this.fragment = vestRoleFragment;
    // The fragment's roles field is replaced here, so building a new adapter, as both vest click
    // listeners do, reloads the list from RoleManager.
    vestRoleFragment.roles = RoleManager.getInstance().getRolesByGameId(vestRoleFragment.gameId);
    // keep only the roles that are not main roles
    ArrayList nonMainRoles = new ArrayList();
    Iterator roleIterator = vestRoleFragment.roles.iterator();
    while (true)
    {
      if (!roleIterator.hasNext())
      {
        // The list is cleared and refilled in place, so fragment.roles keeps pointing at the same
        // list object.
        vestRoleFragment.roles.clear();
        vestRoleFragment.roles.addAll(nonMainRoles);
        return;
      }
      Role role = (Role)roleIterator.next();
      if (role.f_isMainRole)
        continue;
      nonMainRoles.add(role);
    }
  }

  public int getCount()
  {
    return this.fragment.roles.size();
  }

  public Object getItem(int position)
  {
    return this.fragment.roles.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    Role role = (Role)getItem(position);
    View rowView = convertView;
    VestRoleViewHolder holder;
    // Rows are built once and their views cached in VestRoleViewHolder. Recycled rows reuse the
    // holder from the tag.
    if (rowView == null)
    {
      rowView = this.fragment.inflater.inflate(R.layout.role_fragment_item, null);
      holder = new VestRoleViewHolder(this);
      holder.avatarView = ((ImageView)rowView.findViewById(R.id.role_image));
      holder.roleNameView = ((TextView)rowView.findViewById(R.id.role_name));
      holder.levelView = ((TextView)rowView.findViewById(R.id.level_name));
      holder.jobView = ((TextView)rowView.findViewById(R.id.job_name));
      holder.areaServerView = ((TextView)rowView.findViewById(R.id.area_server_name));
      holder.mainRoleTagView = ((TextView)rowView.findViewById(R.id.main_role_tag));
      holder.checkedButton = ((ImageView)rowView.findViewById(R.id.role_checked_button));
      holder.vestButton = ((TextView)rowView.findViewById(R.id.sockpuppet_role_tag));
      rowView.setTag(holder);
    }
    else
    {
      holder = (VestRoleViewHolder)rowView.getTag();
    }
    if (role != null)
    {
      ImageLoader.getInstance().displayImage(role.f_roleIcon, holder.avatarView, DensityUtils.defaultImageOptions);
      holder.roleNameView.setText(role.f_roleName);
      // The level shows as "Lv" followed by the level string, for example "Lv45".
      holder.levelView.setText("Lv" + role.f_stringLevel);
      // A non-empty job gets a trailing space; an empty or null job gives blank text.
      String jobText = TextUtils.isEmpty(role.f_roleJob) ? "" : role.f_roleJob + " ";
      holder.jobView.setText(jobText);
      // Adds the space only after a non-empty area name: area "East" with server "S1" gives "East
      // S1", an empty area gives "S1", and both empty give "".
      holder.areaServerView.setText(new StringBuilder(String.valueOf("")).append(TextUtils.isEmpty(role.f_areaName) ? "" : new StringBuilder(String.valueOf(role.f_areaName)).append(" ").toString()).toString() + (TextUtils.isEmpty(role.f_serverName) ? "" : role.f_serverName));
      // On every bind the main-role tag and check mark are hidden and the button is shown,
      // resetting whatever a recycled row last displayed.
      holder.mainRoleTagView.setVisibility(View.GONE);
      holder.checkedButton.setVisibility(View.GONE);
      holder.vestButton.setVisibility(View.VISIBLE);
      // Main roles hide the button. For the rest, the initialized flag only picks the label, since
      // both branches set the same background.
      if (role.f_isMainRole)
      {
        holder.vestButton.setVisibility(View.GONE);
      }
      else if (this.fragment.initialized)
      {
        holder.vestButton.setBackgroundResource(R.drawable.account_manage_btn_shape_selector);
        holder.vestButton.setText("取消马甲");
      }
      else
      {
        holder.vestButton.setBackgroundResource(R.drawable.account_manage_btn_shape_selector);
        holder.vestButton.setText("设为马甲");
      }
      // Runs after the branch above and sets the label from f_vest alone: 1 gives the cancel
      // label, and any other value gives the set label. This replaces the text the initialized
      // branch wrote.
      if (role.f_vest == 1)
        holder.vestButton.setText("取消马甲");
      else
        holder.vestButton.setText("设为马甲");
    }
    // The role is tagged on the button so the click listener can find it; that listener ignores a
    // null tag.
    holder.vestButton.setTag(role);
    // A new listener is attached on each bind.
    holder.vestButton.setOnClickListener(new VestButtonOnClickListener(this));
    return rowView;
  }

  /**
   * Only vest values 0 and 1 are toggled: 1 requests 0 and 0 requests 1. Any other value, or a
   * null role, does nothing.
   */
  final void toggleVest(Role role)
  {
    if (role == null)
      return;
    if (role.f_vest == 1)
    {
      this.fragment.setVestRole(role, 0);
      return;
    }
    if (role.f_vest == 0)
      this.fragment.setVestRole(role, 1);
  }
}
