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
        // Closes the drawer once a game was picked (MainActivity.tryAutoLogin closes it).
        fragment.getMainActivity().tryAutoLogin();
    }
}
