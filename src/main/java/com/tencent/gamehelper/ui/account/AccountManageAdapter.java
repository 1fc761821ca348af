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

  AccountManageAdapter(AccountManageActivity paramAccountManageActivity)
  {
    this.activity = paramAccountManageActivity;
  }

  /**
   * Reads the activity's list on every call, so it must not change without notifyDataSetChanged.
   */
  public int getCount()
  {
    return this.activity.accounts.size();
  }

  public Object getItem(int paramInt)
  {
    // Returns the position, not the Role.
    return paramInt;
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    AccountItemHolderBase localAccountItemHolderBase;
    if (localView == null)
    {
      localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.account_manage_item, null);
      localAccountItemHolderBase = new AccountItemHolderBase(this);
      localAccountItemHolderBase.icon = ((ImageView)localView.findViewById(R.id.account_item_cover));
      localAccountItemHolderBase.title = ((TextView)localView.findViewById(R.id.account_item_num));
      localAccountItemHolderBase.subtitle = ((TextView)localView.findViewById(R.id.account_item_flag));
      localView.setTag(localAccountItemHolderBase);
    }
    else
    {
      localAccountItemHolderBase = (AccountItemHolderBase)localView.getTag();
    }
    Role localRole = (Role)this.activity.accounts.get(paramInt);
    // without a stored ticket the cover becomes a login button
    if (SpManager.getInstance().getLocalTicket("" + localRole.f_uin, 64) == null)
    {
      localAccountItemHolderBase.icon.setOnClickListener(new LoginVerifyClickListener(this, localRole));
      localAccountItemHolderBase.icon.setImageResource(R.drawable.accountmanager_login);
    }
    else
    {
      // The default avatar is set first, so a recycled row never shows the previous account's
      // image while loading or when there is no icon.
      localAccountItemHolderBase.icon.setImageResource(R.drawable.default_avatar_icon);
      localAccountItemHolderBase.icon.setOnClickListener(null);
      if (localRole.f_roleIcon != null)
        ImageLoader.getInstance().displayImage(localRole.f_roleIcon, localAccountItemHolderBase.icon, DensityUtils.defaultImageOptions);
    }
    localAccountItemHolderBase.title.setText("" + localRole.f_uin);
    // f_main picks both the label and its background.
    if (localRole.f_main)
    {
      localAccountItemHolderBase.subtitle.setText("大号");
      localAccountItemHolderBase.subtitle.setBackgroundResource(R.drawable.main_img_account_first_bg);
    }
    else
    {
      localAccountItemHolderBase.subtitle.setText("小号");
      localAccountItemHolderBase.subtitle.setBackgroundResource(R.drawable.main_img_account_second_bg);
    }
    return localView;
  }
}
