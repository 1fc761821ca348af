package com.tencent.gamehelper.ui.scannercode;

import com.tencent.gamehelper.config.SpManager;

class AccountPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ScannerCodeActivity activity;

    AccountPageChangeListener(ScannerCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {

        // The page is saved per game under "account_index_" plus the game id, and only when it
        // changes.
        if(activity.gameItem != null && activity.accountIndex != i)
            SpManager.getInstance().putInt2((new StringBuilder()).append("account_index_").append(activity.gameItem.f_gameId).toString(), i);
        // Updated in memory even when gameItem is null.
        activity.accountIndex = i;
    }
}
