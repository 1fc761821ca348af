/*
 * Opens the role behind a tapped list row. It parses the row's JSON string from the fragment's
 * role list, then opens the game link for the user's own roles or the role link for anyone else's.
 * Finally it reports the click with the role id, adding the viewed user id for other users' roles.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.util.RoleUrlHandler;

import org.json.JSONException;
import org.json.JSONObject;

class RoleCardClickListener implements AdapterView.OnItemClickListener {
    final RoleCardListFragment fragment;

    RoleCardClickListener(RoleCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row position indexes straight into the presenter's list, so that list must match the
        // rows shown.
        String roleJson = (String)this.fragment.cardPresenter.getRoleJsonList().get(position);
        JSONObject role = null;

        try {
            role = new JSONObject(roleJson);
            if(this.fragment.isMyself) {
                RoleUrlHandler.openGameUrl(this.fragment.gameId, role);
            } else {
                RoleUrlHandler.openRoleUrl(role);
            }

            if(this.fragment.isMyself) {
                GameStatReporter.reportOwnRoleClick(this.fragment.gameId, role.optLong("roleId"));
            } else {
                GameStatReporter.reportOtherRoleClick(this.fragment.gameId, role.optLong("roleId"), this.fragment.userId);
            }
        } catch (JSONException e) {
            // Malformed JSON only prints a stack trace; nothing is opened or reported.
            e.printStackTrace();
        }

    }
}
