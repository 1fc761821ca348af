/*
 * Keeps its own member list and an inner adapter over it. attachTo binds the adapter and click
 * handler to a view, init fills the members, and destroy unbinds the adapter. setRoleFriendShip
 * must come before init and before any enabled click, since both read roleFriendShip without a
 * null check. Taps do nothing until setClickEnabled(true).
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of the members of a chat room, in a row above its messages. A tap opens the
 * member's role card.
 */
public class AvatarListController {
    /**
     * Final and refilled in place, so the adapter reads the same list object across reloads.
     */
    private final List<Contact> members = new ArrayList<Contact>();
    private RoleFriendShip roleFriendShip;
    private HorizontalListView listView;
    private boolean refreshEnabled;
    private boolean clickEnabled;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ImageView avatar = (ImageView) view;
            if (avatar == null) {
                // Avatars are 36dp squares; a recycled view keeps the size it was made with.
                int size = DensityUtils.dp2px(parent.getContext(), 36);
                avatar = new ImageView(parent.getContext());
                avatar.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            }
            ImageLoader.getInstance().displayImage(members.get(position).f_roleIcon, avatar, DensityUtils.avatarOptions);
            return avatar;
        }
    };

    public void setRoleFriendShip(RoleFriendShip roleFriendShip) {
        this.roleFriendShip = roleFriendShip;
    }

    public void attachTo(HorizontalListView listView) {
        this.listView = listView;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickEnabled) {
                    Context context = parent.getContext();
                    Intent intent = new Intent(context, RoleAttributeActivity.class);
                    intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", members.get(position).f_roleId);
                    // The viewer extra is the role the friendship belongs to; the shown role is
                    // the tapped member's.
                    intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleFriendShip.f_belongToRoleId);
                    context.startActivity(intent);
                }
            }
        });
    }

    /** Reads the members kept for the room; later reads happen only while refreshing is enabled. */
    public void init() {
        // An empty list always triggers a read. A room with no members therefore stays empty and
        // is read again on each later init, even with refreshing off.
        if (members.isEmpty() || refreshEnabled) {
            members.clear();
            // The room is looked up by the friendship's f_roleId; a null result leaves the list
            // empty instead of failing.
            List list = GroupMemberShipManager.getInstance().getGroupMemberByGroup(roleFriendShip.f_roleId);
            if (list != null) {
                members.addAll(list);
            }
            // The adapter is notified even when nothing was read, so rows from the earlier member
            // list disappear.
            adapter.notifyDataSetChanged();
        }
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void destroy() {
        if (listView != null) {
            // Only the adapter is removed; the click listener stays set on the view.
            listView.setAdapter(null);
        }
    }
}
