/*
 * Remembers which account page the user last chose for the current game. When the pager settles on
 * a new page, the index is saved to SpManager under a key built from the game id, and the
 * activity's accountIndex is kept in step so a repeat selection writes nothing.
 */
package com.tencent.gamehelper.ui.scannercode;

import com.tencent.gamehelper.config.SpManager;

class AccountPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ScannerCodeActivity activity;

    AccountPageChangeListener(ScannerCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // The write happens only when gameItem is set and the page really changed. For example,
        // gameId 5 and position 2 store 2 under "account_index_5".
        if(activity.gameItem != null && activity.accountIndex != position)
            SpManager.getInstance().putInt2((new StringBuilder()).append("account_index_").append(activity.gameItem.f_gameId).toString(), position);
        // Updated even without a game so later comparisons use the page now shown.
        activity.accountIndex = position;
    }
}
