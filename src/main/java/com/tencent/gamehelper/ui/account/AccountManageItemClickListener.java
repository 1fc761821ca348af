/*
 * Item-click listener for the account management list. It keeps the AccountManageActivity it was
 * built with but never reads it, because its click handler does nothing.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.AdapterView;

class AccountManageItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AccountManageActivity activity;

  AccountManageItemClickListener(AccountManageActivity paramAccountManageActivity)
  {
    this.activity = paramAccountManageActivity;
  }

  /**
   * Item clicks are accepted and do nothing.
   */
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
  }
}
