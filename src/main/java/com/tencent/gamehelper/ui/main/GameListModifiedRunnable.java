package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.util.Logger;

import java.util.List;

/**
 * Compares a newly delivered game list with the content fragment's current game. When that game's
 * configuration string has changed, it calls setCurrentGame again for the same id. Any exception
 * is printed and ends the check, including a gameList that is not a List of GameItem.
 */
class GameListModifiedRunnable implements Runnable
{
    final SlideMenuContentFragment fragment;
    private final Object gameList;

    GameListModifiedRunnable( SlideMenuContentFragment fragment, Object gameList )
    {
        this.fragment = fragment;
        this.gameList = gameList;
    }

    @Override
    public void run()
    {
        try
        {
            for ( GameItem game : ( List<GameItem> ) gameList )
            {
                if ( fragment.currentGame != null && game.f_gameId == fragment.currentGame.f_gameId )
                {
                    // If the config is unchanged, the current game is left alone.
                    if ( !game.f_gameConfig.equals( fragment.currentGame.f_gameConfig ) )
                    {
                        Logger.logError( "", "ON_STG_GAME_MOD" );
                        fragment.setCurrentGame( fragment.currentGame.f_gameId, false );
                    }
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
}
