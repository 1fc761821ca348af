/*
 * Delivers a role card response to the content fragment, or an empty result on failure.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.model.RoleCard;

import org.json.JSONObject;

class RoleCardNetCallback implements com.tencent.gamehelper.netscene.NetSceneCallback
{
    final SlideMenuContentFragment fragment;

    private final RoleCard roleCard;

    RoleCardNetCallback( SlideMenuContentFragment fragment, RoleCard roleCard )
    {
        this.fragment = fragment;
        this.roleCard = roleCard;
    }

    @Override
    public void onNetEnd( int flag, int errCode, String msg, JSONObject respJson, Object extra )
    {
        if ( flag == 0 && errCode == 0 && respJson != null )
        {
            // extra carries the game id the request was made for. A reply for any game other than
            // the current one is dropped, so a late reply cannot overwrite another game's data.
            if ( extra != null && extra instanceof Integer && fragment.currentGame != null && ( Integer ) extra == fragment.currentGame.f_gameId )
            {
                fragment.showMainRoleData( respJson.toString() );
            }
        }
        else
        {
            // On failure, an empty string is shown only when no RoleCard was given. Otherwise the
            // current display stays as it is.
            if ( roleCard == null )
            {
                fragment.showMainRoleData( "" );
            }
        }
    }
}
