/*
 * Tracks which account page the content fragment's pager shows, saves the chosen account's uin per
 * game, and refreshes the page indicator.
 */
package com.tencent.gamehelper.ui.main;

import android.support.v4.view.ViewPager;

import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Role;

/**
 * 账号轮播翻页事件监听器
 */
class SlideMenuPageChangeListener implements ViewPager.OnPageChangeListener
{
    private final SlideMenuContentFragment fragment;

    SlideMenuPageChangeListener( SlideMenuContentFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
    {

    }

    @Override
    public void onPageSelected( int position )
    {
        if ( fragment.currentGame != null )
        {
            // The uin is saved only when a game is current and the page actually changes. For
            // example, game 20 stores it under "key_current_selected_account_20". Entries in
            // accountList must be Role objects.
            if ( fragment.currentAccountIndex != position )
            {
                UserConfigManager.getInstance().putLong(
                        "key_current_selected_account_" + fragment.currentGame.f_gameId, ( ( Role ) fragment.accountList.get( position ) ).f_uin );
                System.out.println( "保存了：" + position );
            }
        }
        // The index and indicator are updated on every selection, with or without a current game.
        fragment.currentAccountIndex = position;
        fragment.updatePageIndicator();
    }

    @Override
    public void onPageScrollStateChanged( int state )
    {

    }
}
