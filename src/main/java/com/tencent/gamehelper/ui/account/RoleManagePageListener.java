/*
 * Keeps the four tab radio buttons in step with the ViewPager. When a page is selected, the
 * matching radio gets the selected text colour and is checked, and the other three get the normal
 * colour. Positions 0 to 3 map to main/minor accounts, common roles, chat roles and vest roles,
 * the same order RoleManagePagerAdapter uses. Apart from the colours, each page also acts on one
 * fragment of the activity, as traced below.
 */
package com.tencent.gamehelper.ui.account;

import android.support.v4.view.ViewPager;

import com.tencent.gamehelper.R;

class RoleManagePageListener implements ViewPager.OnPageChangeListener
{
  final RoleManageActivity activity;

  RoleManagePageListener(RoleManageActivity roleManageActivity)
  {
    this.activity = roleManageActivity;
  }

  /**
   * Scroll progress and scroll state changes are ignored; only the settled page matters.
   */
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  public void onPageScrollStateChanged(int state)
  {
  }

  public void onPageSelected(int position)
  {
    // Positions outside 0 to 3 return without changing anything. Case 3 has no body and falls out
    // of the switch to the code after it.
    switch (position)
    {
    default:
      return;
    case 0:
      this.activity.mainMinorRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_selected_color));
      this.activity.commonRoleRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_normal_color));
      this.activity.chatRoleRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_normal_color));
      this.activity.sockpuppetRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_normal_color));
      this.activity.mainMinorRadio.setChecked(true);
      // Selecting page 0 clears the common-role fragment's visibility hint and refreshes nothing.
      this.activity.commonRoleFragment.setUserVisibleHint(false);
      return;
    case 1:
      this.activity.mainMinorRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_normal_color));
      this.activity.commonRoleRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_selected_color));
      this.activity.chatRoleRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_normal_color));
      this.activity.sockpuppetRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_normal_color));
      this.activity.commonRoleRadio.setChecked(true);
      // Only page 1 gets refreshRoles. The other pages just have a fragment's visibility hint
      // cleared.
      this.activity.commonRoleFragment.refreshRoles();
      // After refreshing the common roles, page 1 clears the chat-role fragment's visibility hint.
      this.activity.chatRoleFragment.setUserVisibleHint(false);
      return;
    case 2:
      this.activity.mainMinorRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_normal_color));
      this.activity.commonRoleRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_normal_color));
      this.activity.chatRoleRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_selected_color));
      this.activity.sockpuppetRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_normal_color));
      this.activity.chatRoleRadio.setChecked(true);
      // Page 2 clears the vest-role fragment's visibility hint and refreshes nothing.
      this.activity.vestRoleFragment.setUserVisibleHint(false);
      return;
    case 3:
    }
    // Reached only for position 3. After the colours are set, the vest-role fragment reloads its
    // list for the statically held selected game id, and then the radio is checked.
    this.activity.mainMinorRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_normal_color));
    this.activity.commonRoleRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_normal_color));
    this.activity.chatRoleRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_normal_color));
    this.activity.sockpuppetRadio.setTextColor(this.activity.getResources().getColor(R.color.item_text_selected_color));
    this.activity.vestRoleFragment.refreshRoleList(RoleManageActivity.selectedGameId);
    this.activity.sockpuppetRadio.setChecked(true);
  }
}
