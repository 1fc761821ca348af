/*
 * Binds the owning AccountManageActivity's accounts list to an account list, one Role per row, and
 * reads that list afresh on every call. A row is inflated once, and its child views are cached in
 * an AccountItemHolder kept as the row's tag. The delete and setBig buttons share the activity's
 * clickListener. Each button carries its row position as a tag so that listener can find the
 * account. The main account's row shows a flag instead of the two buttons.
 */
package com.tencent.gamehelper.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.DensityUtils;

class AccountManageListAdapter extends BaseAdapter {
    final AccountManageActivity activity;

    AccountManageListAdapter(AccountManageActivity accountManageActivity) {
        this.activity = accountManageActivity;
    }

    @Override
    public int getCount() {
        // The count is read live from the activity's list, so the activity has to call
        // notifyDataSetChanged after it changes accounts.
        return this.activity.accounts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Role; getView takes the Role straight from the
        // activity's list.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AccountItemHolder holder;
        // A null view means there is no recycled row, so the row is inflated and its lookups
        // cached; otherwise the holder comes back from the tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_set_item, null);
            holder = new AccountItemHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.account_item_cover);
            holder.number = (TextView) view.findViewById(R.id.account_item_num);
            holder.flag = (TextView) view.findViewById(R.id.account_item_flag);
            holder.deleteButton = (ImageView) view.findViewById(R.id.account_item_delete);
            holder.setBigButton = (TextView) view.findViewById(R.id.account_item_setbig);
            holder.deleteButton.setOnClickListener(this.activity.clickListener);
            holder.setBigButton.setOnClickListener(this.activity.clickListener);
            view.setTag(holder);
        } else {
            holder = (AccountItemHolder) view.getTag();
        }
        Role role = (Role) this.activity.accounts.get(position);
        // With no stored ticket of type 64 for this uin, the default avatar is shown and the role
        // icon is not loaded.
        if (SpManager.getInstance().getLocalTicket("" + role.f_uin, 64) == null) {
            holder.icon.setImageResource(R.drawable.default_avatar_icon);
        } else {
            ImageLoader.getInstance().displayImage(role.f_roleIcon, holder.icon, DensityUtils.displayOptions);
        }
        holder.number.setText("" + role.f_uin);
        // These are View visibility constants: 8 is GONE, 0 is VISIBLE and 4 is INVISIBLE. The
        // main row hides both buttons and shows the flag, while other rows keep the flag's space
        // but hide it.
        if (role.f_main) {
            holder.deleteButton.setVisibility(8);
            holder.flag.setVisibility(0);
            holder.setBigButton.setVisibility(8);
        } else {
            holder.deleteButton.setVisibility(0);
            holder.flag.setVisibility(4);
            holder.setBigButton.setVisibility(0);
            holder.setBigButton.setVisibility(0);
        }
        // Tags are reset on every bind because a recycled button would otherwise report an earlier
        // row's position to the click listener.
        holder.deleteButton.setTag(Integer.valueOf(position));
        holder.setBigButton.setTag(Integer.valueOf(position));
        return view;
    }
}
