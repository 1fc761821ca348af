/*
 * Adapter over the list the caller passes in, held by reference; rows are recycled and refilled on
 * each bind, with the avatar loaded through the shared ImageLoader using
 * DensityUtils.avatarOptions.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.List;

/**
 * The shares taken from a red packet, one row each: avatar, name, time and amount.
 */
public class PkgLuckyAdapter extends BaseAdapter {
    private final Context context;
    private final List<PkgLuckyItem> items;

    public PkgLuckyAdapter(Context context, List<PkgLuckyItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must not be null; an empty list shows no rows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.pkg_lucky_item, parent, false);
        }
        PkgLuckyItem item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_pkg_item_name)).setText(item.roleName);
        ((TextView) view.findViewById(R.id.tv_pkg_item_time)).setText(item.time);
        ((TextView) view.findViewById(R.id.tv_pkg_item_money)).setText(item.packet + PkgUtil.getCurrencyName());
        // Called on every bind, recycled rows included, so each row is pointed at its own item's
        // icon.
        ImageLoader.getInstance().displayImage(item.roleIcon, (ImageView) view.findViewById(R.id.iv_pkg_item_avatar),
                DensityUtils.avatarOptions);
        return view;
    }
}
