/*
 * Item click handler that parses the clicked role card's JSON, opens its game URL for the current
 * game, and then reports a tracking event.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.util.RoleUrlHandler;

import org.json.JSONObject;

class RoleCardItemClickListener implements AdapterView.OnItemClickListener {

    final RoleCardFragment fragment;

    RoleCardItemClickListener(final RoleCardFragment roleCardFragment) {
        this.fragment = roleCardFragment;
    }

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long rowId) {
        // Any failure, such as a bad position or malformed JSON, is printed and swallowed. No stat
        // event is reported then, because reporting comes after the open call.
        try {
            final String roleCard = (String) this.fragment.roleCardJsons.get(position);
            final JSONObject cardJson = new JSONObject(roleCard);
            RoleUrlHandler.openGameUrl(AccountMgr.getInstance().getCurrentGameInfo().f_gameId, cardJson);
            GameStatReporter.reportEventTrack(21399, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
