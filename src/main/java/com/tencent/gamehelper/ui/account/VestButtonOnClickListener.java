package com.tencent.gamehelper.ui.account;

import android.view.View;

import com.tencent.gamehelper.model.Role;

class VestButtonOnClickListener
  implements View.OnClickListener
{
  final VestRoleAdapter adapter;

  VestButtonOnClickListener(VestRoleAdapter paramVestRoleAdapter)
  {
    this.adapter = paramVestRoleAdapter;
  }

  public void onClick(View paramView)
  {
    // Buttons without a Role tag are ignored.
    if ((paramView.getTag() == null) || (!(paramView.getTag() instanceof Role)))
      return;
    Role localRole = (Role)paramView.getTag();
    this.adapter.toggleVest(localRole);
  }
}
