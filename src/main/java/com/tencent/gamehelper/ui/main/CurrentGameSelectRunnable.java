package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

/**
 * Moves the game list's highlighted row to the game that AccountMgr reports as current, then
 * redraws the list and resyncs push tags. Nothing happens while there is no current game.
 */
class CurrentGameSelectRunnable implements Runnable
{
    final SlideMenuFirstFragment fragment;

    CurrentGameSelectRunnable( SlideMenuFirstFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        GameItem gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        if ( gameInfo != null )
        {
            // Linear search by game id. For example, ids [3, 7, 9] with current game 7 give
            // selectedIndex 1. A game missing from selectedGames leaves selectedIndex at its old
            // value.
            for ( int i = 0; i < fragment.selectedGames.size(); i++ )
            {
                GameItem gameItem = ( GameItem ) fragment.selectedGames.get( i );
                if ( gameInfo.f_gameId == gameItem.f_gameId )
                {
                    fragment.selectedIndex = i;
                    break;
                }
            }
            if ( fragment.gameAdapter != null )
            {
                // GameListAdapter.getView compares each position with selectedIndex, so this
                // redraw is what moves the highlight.
                fragment.gameAdapter.notifyDataSetChanged();
            }
            fragment.syncPushTags();
        }
    }
}
