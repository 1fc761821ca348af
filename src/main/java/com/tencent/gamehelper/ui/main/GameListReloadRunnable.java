/*
 * Deferred call that makes the first side-menu fragment refresh its account information.
 */
package com.tencent.gamehelper.ui.main;

class GameListReloadRunnable implements Runnable
{
    final SlideMenuFirstFragment fragment;

    GameListReloadRunnable( SlideMenuFirstFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.refreshAccountInfo();
    }
}
