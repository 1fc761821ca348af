/*
 * Passes the Role tagged on a tapped vest button to the adapter's toggleVest. A tap on a view
 * without a Role tag is ignored.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;

import com.tencent.gamehelper.model.Role;

class VestButtonOnClickListener
  implements View.OnClickListener
{
  final VestRoleAdapter adapter;

  VestButtonOnClickListener(VestRoleAdapter vestRoleAdapter)
  {
    this.adapter = vestRoleAdapter;
  }

  public void onClick(View view)
  {
    if ((view.getTag() == null) || (!(view.getTag() instanceof Role)))
      return;
    Role role = (Role)view.getTag();
    this.adapter.toggleVest(role);
  }
}
