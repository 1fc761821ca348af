/*
 * Renders one row per entry in the activity's accounts list, reading that list on every call so
 * the row count follows whatever the activity holds. Each row shows the account uin as its title
 * and a label that depends on f_main. Its cover is a login button when no local ticket is stored
 * for that uin, and the role avatar otherwise. Row views are reused through a holder kept in the
 * view's tag.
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

class AccountManageAdapter extends BaseAdapter
{
  final AccountManageActivity activity;

  AccountManageAdapter(AccountManageActivity accountManageActivity)
  {
    this.activity = accountManageActivity;
  }

  public int getCount()
  {
    return this.activity.accounts.size();
  }

  public Object getItem(int position)
  {
    // Returns the position itself, not the Role, so code that needs the account reads
    // activity.accounts directly.
    return position;
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View rowView = convertView;
    AccountItemHolderBase holder;
    if (rowView == null)
    {
      rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_manage_item, null);
      holder = new AccountItemHolderBase(this);
      holder.icon = ((ImageView)rowView.findViewById(R.id.account_item_cover));
      holder.title = ((TextView)rowView.findViewById(R.id.account_item_num));
      holder.subtitle = ((TextView)rowView.findViewById(R.id.account_item_flag));
      rowView.setTag(holder);
    }
    else
    {
      holder = (AccountItemHolderBase)rowView.getTag();
    }
    Role account = (Role)this.activity.accounts.get(position);
    // without a stored ticket the cover becomes a login button
    if (SpManager.getInstance().getLocalTicket("" + account.f_uin, 64) == null)
    {
      holder.icon.setOnClickListener(new LoginVerifyClickListener(this, account));
      holder.icon.setImageResource(R.drawable.accountmanager_login);
    }
    else
    {
      // The default avatar and the null listener are set first because a recycled row may still
      // show the previous account's image or its login handler. The image loader then replaces the
      // avatar only when an icon URL exists.
      holder.icon.setImageResource(R.drawable.default_avatar_icon);
      holder.icon.setOnClickListener(null);
      if (account.f_roleIcon != null)
        ImageLoader.getInstance().displayImage(account.f_roleIcon, holder.icon, DensityUtils.defaultImageOptions);
    }
    holder.title.setText("" + account.f_uin);
    // Every row gets one of the two label texts and backgrounds, so a recycled row never keeps a
    // stale label.
    if (account.f_main)
    {
      holder.subtitle.setText("大号");
      holder.subtitle.setBackgroundResource(R.drawable.main_img_account_first_bg);
    }
    else
    {
      holder.subtitle.setText("小号");
      holder.subtitle.setBackgroundResource(R.drawable.main_img_account_second_bg);
    }
    return rowView;
  }
}
