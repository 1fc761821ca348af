/*
 * Shows the AddRoleActivity's roles with the role name, the activity's single area-server name,
 * and a check image that is selected when the role's f_main flag is set. Each row carries its Role
 * as tag, which an item click listener such as RoleItemClickListener reads to decide between add
 * and remove.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;

class AddRoleListAdapter extends BaseAdapter {
    final AddRoleActivity activity;

    AddRoleListAdapter(AddRoleActivity addRoleActivity) {
        this.activity = addRoleActivity;
    }

    @Override
    public int getCount() {
        return this.activity.roles.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId give no real data; rows are identified by their Role tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled view has no holder, so its child views are looked up again on every bind.
            view = this.activity.inflater.inflate(R.layout.addrole_item, null);
        }
        Role role = (Role) this.activity.roles.get(position);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView areaView = (TextView) view.findViewById(R.id.area);
        ImageView checkView = (ImageView) view.findViewById(R.id.opera);
        titleView.setText(role.f_roleName);
        areaView.setText(this.activity.areaServerName);
        if (role.f_main) {
            checkView.setImageResource(R.drawable.addgame_img_check_sel);
        } else {
            checkView.setImageResource(R.drawable.addgame_img_check_nor);
        }
        view.setTag(role);
        return view;
    }
}
