/*
 * Background thread that sends the UIN-list and game-settings requests together and blocks until
 * both have answered. Both scenes share one CountDownCallback and a latch of two, so each response
 * counts down once. The thread then broadcasts the game-and-role init success event.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.GameSettingScene;
import com.tencent.gamehelper.netscene.UserAllUinScene;

import java.util.concurrent.CountDownLatch;

/**
 * 更新数据
 */
class InitDataThread extends Thread {
	
	final RoleManager roleManager;
	
	InitDataThread(RoleManager roleManager, String name) {
		super(name);
		this.roleManager = roleManager;
	}

	@Override
	public void run() {
		// This must equal the number of scenes sent below; otherwise await would return early or
		// never return.
		int count = 2;
		CountDownLatch latch = new CountDownLatch(count);
		CountDownCallback callback = new CountDownCallback(this, latch);
		UserAllUinScene uscene = new UserAllUinScene(); 
		uscene.setCallback(callback);
		SceneCenter.getInstance().send(uscene);
		
		GameSettingScene scene = new GameSettingScene();
        scene.setCallback(callback);
        SceneCenter.getInstance().send(scene);
		
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	    
		// This is reached after both responses or after an interruption, so the event is sent in
		// either case, regardless of each response's flag or errCode.
		EventManager.getInstance().sendEvent(EventId.ON_INIT_GAME_AND_ROLE_SUCCESS, null);
	}
}
