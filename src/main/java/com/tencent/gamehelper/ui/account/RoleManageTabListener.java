/*
 * Keeps the role manage pager in step with its radio tab row. Each of the four tab ids selects
 * pages 0 to 3 in order, and any other id leaves the page as it is.
 */
package com.tencent.gamehelper.ui.account;

import android.widget.RadioGroup;

import com.tencent.gamehelper.R;

class RoleManageTabListener implements RadioGroup.OnCheckedChangeListener {

    final RoleManageActivity activity;

    RoleManageTabListener(final RoleManageActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
        // Page indexes follow the order of the cases, so reordering the pages means changing these
        // numbers too.
        switch (checkedId) {
            case R.id.main_minor_account:
                this.activity.viewPager.setCurrentItem(0);
                break;
            case R.id.common_role:
                this.activity.viewPager.setCurrentItem(1);
                break;
            case R.id.chat_role:
                this.activity.viewPager.setCurrentItem(2);
                break;
            case R.id.sockpuppet_role:
                this.activity.viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }
}
