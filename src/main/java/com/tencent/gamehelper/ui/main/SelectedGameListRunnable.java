/*
 * Reloads the fragment's selectedGames from GameManager in display order and selects the game
 * matching selectedGameId again. Push tags are synced at the end.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;

import java.util.List;

class SelectedGameListRunnable implements Runnable
{
    final SlideMenuFirstFragment fragment;

    SelectedGameListRunnable( SlideMenuFirstFragment fragment )
    {
        this.fragment = fragment;
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public void run()
    {
        List<GameItem> gameList = GameManager.getInstance().getSelectedGameListByOrder();
        if ( gameList != null )
        {
            fragment.selectedGames.clear();
            fragment.selectedGames.addAll( gameList );
            int index = 0;
            // Looks up selectedGameId. For example, ids [5, 8, 12] with selectedGameId 8 give
            // index 1. An id that is no longer present falls back to 0, and so does an empty list.
            for ( int i = 0; i < fragment.selectedGames.size(); i++ )
            {
                GameItem game = ( GameItem ) fragment.selectedGames.get( i );
                if ( fragment.selectedGameId == game.f_gameId )
                {
                    index = i;
                    break;
                }
            }
            if ( fragment.gameAdapter != null )
            {
                fragment.gameAdapter.notifyDataSetChanged();
            }
            fragment.selectGame( index );
        }
        // Runs even when GameManager returns null, and in that case the old list is kept.
        fragment.syncPushTags();
    }
}
