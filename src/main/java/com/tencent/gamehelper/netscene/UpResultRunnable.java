/*
 * Delivers a CommentUpScene result to its listener on the Handler's thread.
 */
package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

class UpResultRunnable implements Runnable {

	private final int resultCode;
	private final JSONObject result;
	private final String errorMessage;
	final CommentUpScene scene;

	UpResultRunnable(CommentUpScene scene, int resultCode, JSONObject result,
			String errorMessage) {
		this.scene = scene;
		this.resultCode = resultCode;
		this.result = result;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		// Code 0 passes the JSON as data. Any other code passes the code with the JSON as text, or
		// an empty string when there is no JSON.
		if (resultCode == 0) {
			scene.listener.notifyData(scene.requestCode, this.result, errorMessage);
		} else {
			String errorResult = "";
			if(this.result != null){
				errorResult = this.result.toString();
			}
			
			scene.listener.notifyStatus(scene.requestCode, this.resultCode, errorResult);
		}
	}
}
