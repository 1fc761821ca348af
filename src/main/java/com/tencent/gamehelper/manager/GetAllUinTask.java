/*
 * Chain step that requests the user's full UIN list and reports success or failure through
 * runResult. Unlike the game-settings step, it broadcasts an event either way: the init-data error
 * event on any nonzero flag or errCode, and the success event otherwise.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UserAllUinScene;
import com.tencent.gamehelper.task.Task;

import org.json.JSONObject;

//获取所有UIN的列表
class GetAllUinTask extends Task implements NetSceneCallback {
	
	final RoleManager roleManager;

	GetAllUinTask(RoleManager roleManager) {
		this.roleManager = roleManager;
	}

	@Override
	protected void startItemTask() {
		UserAllUinScene scene = new UserAllUinScene();
	    scene.setCallback(this);
	    SceneCenter.getInstance().send(scene);
	}
	
	@Override
	public void onNetEnd(int flag, int errCode, String errMsg,
			JSONObject jsonObj, Object extra) {
		if (flag != 0 || errCode != 0) {
			EventManager.getInstance().sendEvent(EventId.ON_GET_INIT_DATA_FROM_NET_ERROR, null);
			runResult(false);
		}
		else {
			// getInitDataFromNet queues this task after the game-settings task, so this success
			// event comes from the later of the two steps.
			EventManager.getInstance().sendEvent(EventId.ON_GET_INIT_DATA_FROM_NET_SUCCESS, null);
			runResult(true);
		}
	}
}
