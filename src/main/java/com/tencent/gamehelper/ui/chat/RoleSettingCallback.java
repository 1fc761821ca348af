/*
 * Carries the clicked role and its requested receive state through a SetRoleReceiveScene request.
 * On completion, it passes the scene id, error code and message to RoleReceiveTask on the
 * activity's UI thread; the response JSON and result object are dropped.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class RoleSettingCallback implements NetSceneCallback {
	final RoleSettingClickListener listener;
    private final Role role;
    private final boolean enabled;

    RoleSettingCallback(RoleSettingClickListener listener, Role role, boolean enabled) {
    	super();
        this.listener = listener;
        this.role = role;
        this.enabled = enabled;
    }

    @Override
    public void onNetEnd(int sceneId, int errorCode, String errorMsg, JSONObject responseObj, Object resultObj) {
    	this.listener.activity.runOnUiThread(new RoleReceiveTask(this, sceneId, errorCode, this.role, 
    			this.enabled, errorMsg));
    }
}
