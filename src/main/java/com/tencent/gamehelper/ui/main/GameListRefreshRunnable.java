package com.tencent.gamehelper.ui.main;

class GameListRefreshRunnable implements Runnable
{
    final SlideMenuFirstFragment fragment;

    GameListRefreshRunnable( SlideMenuFirstFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // Only starts the main activity's auto-login attempt.
        fragment.getMainActivity().tryAutoLogin();
    }
}
