/*
 * Welcome-screen click handler that runs the menu action for the last selected game, using a
 * ButtonInfo built from userId. The game id comes from user config and is looked up in
 * GameStorage. If the game is unknown, nothing happens, and any exception is printed.
 */
package com.tencent.gamehelper.ui.main;

import android.view.View;

import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

class WelcomeEnterClickListener implements View.OnClickListener
{
    final WelcomeActivity activity;
    private final String userId;

    WelcomeEnterClickListener( WelcomeActivity activity, String userId )
    {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick( View v )
    {
        try
        {
            ButtonInfo btnInfo = new ButtonInfo( userId );
            int gameId = UserConfigManager.getInstance().getInt( "key_current_selected_game_id" );
            GameItem gameInfo = GameStorage.getInstance().getItemByGameId( gameId );
            if ( gameInfo != null )
            {
                SlideMenuContentFragment.handleMenuAction( activity, gameInfo, btnInfo );
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
}
