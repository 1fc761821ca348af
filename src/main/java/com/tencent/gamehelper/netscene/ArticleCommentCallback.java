/*
 * Carries one comment-list outcome from ArticleCommentScene.parseResponse and, once posted to the
 * scene's handler, reports it to the scene's listener under the scene's request id.
 */
package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

class ArticleCommentCallback implements Runnable
{
	private final int errCode;
	private final JSONObject result;
	private final String message;
	private final int httpStatus;
	final ArticleCommentScene scene;

	ArticleCommentCallback(ArticleCommentScene scene, int errCode, JSONObject result, String message, int httpStatus)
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
		// Only errCode 0 counts as success; otherwise the listener gets httpStatus, which is 0
		// when the reply parsed but held a nonzero errCode.
		if(0 == errCode) {
			scene.callback6.notifyData(scene.requestId, result, message);
		} else {
			scene.callback6.notifyStatus(scene.requestId, httpStatus, message);
		}
	}
}
