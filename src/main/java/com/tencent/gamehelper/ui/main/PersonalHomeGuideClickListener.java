/*
 * On click, removes the personal homepage guide view from the window's content container and
 * unlocks the drawer. It then opens PersonalHomePageActivity for the current platform user and
 * stores false in a preference keyed by that account.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;

class PersonalHomeGuideClickListener implements View.OnClickListener {

    private final View guideView;
    final MainActivity activity;

    PersonalHomeGuideClickListener(MainActivity activity, View guideView_) {
        this.activity = activity;
        guideView = guideView_;
    }

    @Override
    public void onClick(View view) {

        View decorView = activity.getWindow().getDecorView();
        ViewGroup container = (ViewGroup) decorView.findViewById(android.R.id.content);
        container.removeView(guideView);

        // The drawer is unlocked again as soon as the guide is removed.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        Intent intent = new Intent(activity, PersonalHomePageActivity.class);
        // Homepage id 0 is passed together with the current user's id.
        intent.putExtra("personal_homepage_id", 0);
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        intent.putExtra("personal_homepage_user_id", accountInfo.userId);
        activity.startActivity(intent);
        // The key is built per account, so uin 12345 gives personal_homepage_guide_12345.
        SpManager.getInstance().putBoolean2("personal_homepage_guide_" + accountInfo.uin, false);
    }
}
