/*
 * Network callback for role fetches that, whatever the result, posts a RoleFetchTask to the
 * manager's main-thread handler.
 */
package com.tencent.gamehelper.ui.personhomepage;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class RoleFetchCallback implements NetSceneCallback {
    final PersonalRoleCardManager owner;

    RoleFetchCallback(PersonalRoleCardManager owner) {
        this.owner = owner;
    }

    @Override
    public void onNetEnd(int resultCode, int errorCode, String message, JSONObject response, Object tag) {
        // Result and error codes are not checked, so a failed fetch has the same effect as a
        // successful one.
        this.owner.handler.post(new RoleFetchTask(this));
    }
}
