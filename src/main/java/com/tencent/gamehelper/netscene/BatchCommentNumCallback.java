/*
 * Carries one comment-count outcome from BatchCommentNumScene.parseResponse and, once posted to
 * the scene's handler, reports it to callback5 under the scene's request id.
 */
package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

class BatchCommentNumCallback implements Runnable
{
	private final int errCode;
	private final JSONObject result;
	private final String message;
	private final int httpStatus;
	final BatchCommentNumScene scene;

	BatchCommentNumCallback(BatchCommentNumScene scene, int errCode, JSONObject result, String message, int httpStatus)
	{
		this.scene = scene;
		this.errCode = errCode;
		this.result = result;
		this.message = message;
		this.httpStatus = httpStatus;
	}

	@Override
	public void run()
	{
		// Only errCode 0 is success; any other value sends httpStatus, which is 0 for a parsed
		// reply with a nonzero errCode.
		if(0 == errCode) {
			scene.callback5.notifyData(scene.requestId, result, message);
		} else {
			scene.callback5.notifyStatus(scene.requestId, httpStatus, message);
		}
	}
}
