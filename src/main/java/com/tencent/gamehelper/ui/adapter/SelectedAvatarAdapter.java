/*
 * Adapter over a raw list of contact objects. Each row inflates the item layout and loads the
 * contact's picture into it. Because the contact is set on the row, a click handler can get the
 * contact back from the view alone.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.List;

/**
 * The avatars of the contacts picked for a group chat, in a horizontal strip. Each avatar carries
 * its contact (Contact or AppContact) as the tag R.id.contact.
 */
public class SelectedAvatarAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public SelectedAvatarAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be an ImageView, because getView casts the row view to one.
            convertView = LayoutInflater.from(context).inflate(R.layout.selected_avatar_item, parent, false);
        }
        Object contact = items.get(position);
        // An AppContact gives f_avatar. Any other element is cast to Contact for f_roleIcon, so an
        // element of a third type throws ClassCastException here.
        String icon = contact instanceof AppContact ? ((AppContact) contact).f_avatar : ((Contact) contact).f_roleIcon;
        ImageLoader.getInstance().displayImage(icon, (ImageView) convertView, DensityUtils.avatarOptions);
        convertView.setTag(R.id.contact, contact);
        return convertView;
    }
}
