/*
 * Broadcast receiver that switches the side menu to the game named in the intent. When a role id
 * is also given, it remembers that role and makes it current. The game must already be in the
 * fragment's selectedGames; otherwise the broadcast is ignored.
 */
package com.tencent.gamehelper.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;

class GameChangeReceiver extends BroadcastReceiver
{
    final SlideMenuFirstFragment fragment;

    GameChangeReceiver( SlideMenuFirstFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        int gameId = intent.getIntExtra( "key_change_current_game", -1 );
        // -2 marks a missing role extra. A missing game extra gives -1, which matches only a game
        // whose id is -1.
        long roleId = intent.getLongExtra( "KEY_CHANGE_CURRENT_ROLE", -2 );
        for ( int i = 0; i < fragment.selectedGames.size(); i++ )
        {
            GameItem gameItem = ( GameItem ) fragment.selectedGames.get( i );
            if ( gameItem.f_gameId == gameId )
            {
                Role role = null;
                if ( roleId != -2 )
                {
                    role = RoleManager.getInstance().getRoleByRoleId( roleId );
                    if ( role != null )
                    {
                        // The role id is saved per game before selectGame runs. For example, game
                        // 12 uses the key "key_current_selected_roleid_12".
                        UserConfigManager.getInstance().putLong(
                                "key_current_selected_roleid_" + gameId, role.f_roleId );
                    }
                }
                fragment.selectGame( i );
                // An unknown role id leaves role null, so the game still switches but the current
                // role stays the same.
                if ( role != null )
                {
                    AccountMgr.getInstance().setCurrentRole( role );
                }
                break;
            }
        }
    }
}
