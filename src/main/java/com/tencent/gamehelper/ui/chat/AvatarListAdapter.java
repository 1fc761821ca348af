/*
 * Reads the fragment's seatList on every call and keeps no copy, so a refresh shows whatever the
 * fragment holds when notified. getView reuses the view or makes a 40dp ImageView. It then
 * chooses, by the seat's role id, between a loaded avatar with a click and a fixed picture with
 * none.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * The seats of an open-black room: a taken seat shows its player's avatar and opens the player's
 * role card; an empty seat shows the empty-seat picture.
 */
class AvatarListAdapter extends BaseAdapter {
    private final OpenBlackChatFragment fragment;

    AvatarListAdapter(OpenBlackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.seatList.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.seatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView avatar = (ImageView) view;
        if (avatar == null) {
            int size = DensityUtils.dp2px(parent.getContext(), 40);
            avatar = new ImageView(parent.getContext());
            avatar.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        }
        // The cast assumes every entry of seatList is a Contact.
        final Contact seat = (Contact) getItem(position);
        // A role id of 0 or less counts as an empty seat.
        if (seat.f_roleId > 0) {
            ImageLoader.getInstance().displayImage(seat.f_roleIcon, avatar, DensityUtils.avatarOptions);
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), RoleAttributeActivity.class);
                    // The tapped seat's role is passed as the contact and the fragment's own role
                    // as the viewer, the same extras AvatarClickListener sends for the owner.
                    intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", seat.f_roleId);
                    intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", fragment.myRoleId);
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            avatar.setImageResource(R.drawable.openblack_seat_empty);
            // A recycled view may still carry a taken seat's listener. Clearing it keeps an empty
            // seat from opening a former player's card.
            avatar.setOnClickListener(null);
        }
        return avatar;
    }
}
