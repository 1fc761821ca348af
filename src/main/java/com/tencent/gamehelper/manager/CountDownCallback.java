/*
 * Net callback that counts down a shared latch once for each finished request, whatever its flag
 * or errCode, so a waiting thread resumes once every expected response has arrived.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 初始化回调
 */
class CountDownCallback implements NetSceneCallback {
	
	final InitDataThread thread;
	
	private final CountDownLatch latch;
	
	CountDownCallback(InitDataThread thread, CountDownLatch latch) {
		this.thread = thread;
		this.latch = latch;
	}

	@Override
	public void onNetEnd(int flag, int errCode, String errMsg,
			JSONObject jsonObj, Object extra) {
		latch.countDown();
	}
}
