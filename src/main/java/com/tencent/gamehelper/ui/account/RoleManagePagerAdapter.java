/*
 * Supplies the activity's four pre-built fragments to the ViewPager in tab order: main/minor
 * accounts, common roles, chat roles, vest roles. The page count is fixed at four, so the
 * ViewPager never asks getItem for a position that would hit the null default.
 */
package com.tencent.gamehelper.ui.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class RoleManagePagerAdapter extends FragmentStatePagerAdapter
{
  final RoleManageActivity activity;

  public RoleManagePagerAdapter(RoleManageActivity roleManageActivity, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.activity = roleManageActivity;
  }

  public int getCount()
  {
    return 4;
  }

  public Fragment getItem(int position)
  {
    switch (position)
    {
    default:
      return null;
    case 0:
      return this.activity.mainMinorAccountFragment;
    case 1:
      return this.activity.commonRoleFragment;
    case 2:
      return this.activity.chatRoleFragment;
    // Case 3 falls out of the switch to the final return.
    case 3:
    }
    return this.activity.vestRoleFragment;
  }
}
