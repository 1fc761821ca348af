/*
 * One step of a task chain. It requests game settings over the network and hands the outcome to
 * its Task base through runResult. A nonzero flag or errCode also broadcasts the init-data error
 * event. On success this step posts no event of its own.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.netscene.GameSettingScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.task.Task;

import org.json.JSONObject;

//获取所有游戏
class GetAllGameTask extends Task implements NetSceneCallback {
	
	final RoleManager roleManager;
	
	GetAllGameTask(RoleManager roleManager) {
		this.roleManager = roleManager;
	}

	@Override
	protected void startItemTask() {
		GameSettingScene scene = new GameSettingScene();
	    // The callback is attached before sending so that the response is delivered to onNetEnd.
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
			runResult(true);
		}
	}
}
