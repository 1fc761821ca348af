/*
 * Shows the role frame again for the content fragment's current game, passing false, and does
 * nothing while no game is current.
 */
package com.tencent.gamehelper.ui.main;

class ContentRefreshRunnable implements Runnable
{
    final SlideMenuContentFragment fragment;

    ContentRefreshRunnable( SlideMenuContentFragment fragment )
    {
        this.fragment = fragment;
    }

    public void run()
    {
        if ( fragment.currentGame != null )
        {
            fragment.showRoleFrame( fragment.currentGame.f_gameId, false );
        }
    }
}
