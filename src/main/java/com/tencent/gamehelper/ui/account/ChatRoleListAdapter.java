/*
 * Lists the ChatRoleFragment's roles with icon, name, level, job and area-server text. A check
 * mark shows whether the role receives chat, which is when f_receive is 1. Tapping a check area
 * goes through ChatRoleClickListener to toggleChatRole, which sends a SetRoleReceiveScene and
 * shows progress. ChatRoleSetCallback and ChatRoleSetUiTask then write f_receive on success and
 * refresh the list. The fragment's roles, selectedIndex and maxRoleNum are shared state that this
 * adapter reads and writes.
 */
package com.tencent.gamehelper.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetRoleReceiveScene;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.List;

class ChatRoleListAdapter extends BaseAdapter {
    final ChatRoleFragment fragment;

    public ChatRoleListAdapter(ChatRoleFragment chatRoleFragment) {
        this.fragment = chatRoleFragment;
    }

    @Override
    public int getCount() {
        // A null roles list counts as zero rows; getItem has no such guard, so it is only reached
        // when the count is positive.
        return this.fragment.roles == null ? 0 : this.fragment.roles.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fragment.roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ChatRoleViewHolder holder;
        Role role = (Role) getItem(position);
        // The holder pattern: child views are found once per inflated row and then reused through
        // the row's tag.
        if (view == null) {
            view = this.fragment.inflater.inflate(R.layout.role_fragment_item, null);
            holder = new ChatRoleViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.role_image);
            holder.name = (TextView) view.findViewById(R.id.role_name);
            holder.level = (TextView) view.findViewById(R.id.level_name);
            holder.job = (TextView) view.findViewById(R.id.job_name);
            holder.areaServer = (TextView) view.findViewById(R.id.area_server_name);
            holder.mainTag = (TextView) view.findViewById(R.id.main_role_tag);
            holder.checkedButton = (ImageView) view.findViewById(R.id.role_checked_button);
            holder.checkedLayout = view.findViewById(R.id.role_checked_layout);
            view.setTag(holder);
        } else {
            holder = (ChatRoleViewHolder) view.getTag();
        }
        if (role != null) {
            String label;
            ImageLoader.getInstance().displayImage(role.f_roleIcon, holder.icon, DensityUtils.displayOptions);
            holder.name.setText(role.f_roleName);
            // For example, f_stringLevel "35" is shown as "Lv35".
            holder.level.setText("Lv" + role.f_stringLevel);
            if (TextUtils.isEmpty(role.f_roleJob)) {
                label = "";
            } else {
                label = role.f_roleJob + " ";
            }
            holder.job.setText(label);
            // Area and server are joined by a space only after a present area: "A" and "S" give "A
            // S", server alone gives "S", and area alone gives "A " with a trailing space.
            label = new StringBuilder(String.valueOf("")).append(TextUtils.isEmpty(role.f_areaName) ? "" : role.f_areaName + " ").toString();
            label = new StringBuilder(String.valueOf(label)).append(TextUtils.isEmpty(role.f_serverName) ? "" : role.f_serverName).toString();
            holder.areaServer.setText(label);
            // The main-role tag is always hidden in this list.
            holder.mainTag.setVisibility(View.GONE);
            if (role.f_receive == 1) {
                holder.checkedButton.setBackgroundResource(R.drawable.addgame_img_check_sel);
            } else {
                holder.checkedButton.setBackgroundResource(R.drawable.addgame_img_check_nor);
            }
            holder.checkedLayout.setTag(role);
            // A new listener is made on each bind, and it reads the Role from the tag at click
            // time, so a recycled row acts on its current role.
            holder.checkedLayout.setOnClickListener(new ChatRoleClickListener(this));
        }
        return view;
    }

    /**
     * Adding is refused once maxRoleNum or more roles already receive chat; removing has no limit here.
     * The flag changes only after the server answers.
     */
    final void toggleChatRole(Role role) {
        // The current flag decides the direction: a role with f_receive 1 is removed, and any
        // other value means add.
        boolean isAdd = true;
        if (role.f_receive == 1) {
            isAdd = false;
        }
        if (isAdd) {
            // count the roles already receiving chat before adding another
            this.fragment.selectedIndex = 0;
            for (Role listedRole : (List<Role>) this.fragment.roles) {
                if (listedRole.f_receive == 1) {
                    this.fragment.selectedIndex++;
                }
            }
            // For example, with maxRoleNum 3 and three roles already receiving, the add is refused
            // with a toast. If the fragment has no activity, the check is skipped and the request
            // is still sent.
            if (this.fragment.selectedIndex >= this.fragment.maxRoleNum && this.fragment.getActivity() != null) {
                Toast.makeText(this.fragment.getActivity().getApplicationContext(), "当前聊天角色数量已经是" + this.fragment.maxRoleNum + "个，不能再添加聊天角色", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // selectedIndex serves only as a scratch counter here and is reset before the request goes
        // out.
        this.fragment.selectedIndex = 0;
        SetRoleReceiveScene receiveScene = new SetRoleReceiveScene(role);
        // The callback holds the role and the direction so the UI task knows which value to write
        // on success.
        receiveScene.setCallback(new ChatRoleSetCallback(this, role, isAdd));
        SceneCenter.getInstance().send(receiveScene);
        // ChatRoleSetUiTask dismisses this progress on both success and failure.
        this.fragment.showProgress("设置中，请稍候...");
    }
}
