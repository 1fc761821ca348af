/*
 * Supplies the rows of ReLoginActivity's role list directly from activity.roles, so the list
 * reflects that collection at every call. Each row shows the role icon through the image loader
 * and the uin as text. The Role is stored as the view's tag for ReLoginItemClickListener to read.
 */
package com.tencent.gamehelper.ui.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.view.CircleImageView;

public class RoleListAdapter extends BaseAdapter {
    final ReLoginActivity activity;
    private LayoutInflater inflater;

    public RoleListAdapter(ReLoginActivity parent) {
        activity = parent;
        inflater = LayoutInflater.from(activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return activity.roles.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values. The click handler reads the role from the row
        // tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is and only rebound, because every field set below is
        // overwritten on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.relogin_item, null);
        }
        CircleImageView imageView = (CircleImageView) view
                .findViewById(R.id.icon);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        // Elements are cast to Role, and position must be below roles.size().
        final Role role = (Role) activity.roles.get(position);
        ImageLoader.getInstance().displayImage(role.f_roleIcon, imageView,
                DensityUtils.displayOptions);
        titleView.setText(role.f_uin + "");
        view.setTag(role);

        return view;
    }
}
