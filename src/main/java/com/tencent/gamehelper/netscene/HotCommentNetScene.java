/*
 * Requests an article's hot comments from a host chosen by the caller, putting the article id, the
 * source and a fixed reqnum of 10 into the path instead of a params map. handleSuccess and
 * handleFailure turn each outcome into a parseResponse call. That call posts a
 * HotCommentResultRunnable through a Handler created in the constructor, so the listener runs on
 * the looper of the thread that built the scene.
 */
package com.tencent.gamehelper.netscene;

import android.os.Handler;

import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.util.Logger;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HotCommentNetScene extends BaseNetScene {
	int sceneId;
	DeviceInfoListener callback3;
	private Handler handler;
	private String articleId;
	private int source;
	private String host;
	public HotCommentNetScene(int sceneId_, DeviceInfoListener cb, String articleId_, int source,String host_) {
		sceneId = sceneId_;
		articleId = articleId_;
		callback3 = cb;
		handler = new Handler();
		this.source = source;
		this.host = host_;
	}

	@Override
	protected String getPath() {
		// For article "a1" and source 3 the path is /article/a1/hotcomment?source=3&reqnum=10.
		StringBuilder sb = new StringBuilder();
		sb.append("/article/").append(articleId)
                    .append("/hotcomment?");
		        sb.append("source").append("=").append(source);
		        sb.append("&");
		        sb.append("reqnum").append("=").append(10);
		        return sb.toString();
	}
	@Override
	public String  getUrl() {
		return new StringBuilder(String.valueOf(host)).append(getPath()).toString();
	}
	@Override
	protected Map getParams() {
		return null;
	}
	/**
	 * Returns the base class's plain body in place of an encrypted one.
	 */
	@Override
	public byte[] buildEncryptedBody() {
		return super.buildPlainBody();
	}
	@Override
	protected int parseResponse(int resultCode, int errCode, String errMsg, JSONObject root) {
		// 通过 handler 投递回调结果
		handler.post(new HotCommentResultRunnable(this, resultCode, root, errMsg, errCode));
		return 0;
	}
	@Override
	public void handleSuccess(int statusCode, Header[] headers, byte[] rsp) {
		if (statusCode == 200) {
            JSONObject rootObj = null;
            if (rsp == null) {
                parseResponse(-1, -1, "", null);
                return;
            } else {
                try {
                    String jsonString = new String(rsp);
                    rootObj = new JSONObject(jsonString);

                    Logger.logVerbose("" + getClass(), "hot comment result >> " + jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (rootObj == null) {
                parseResponse(-1, -1, "", null);
            } else {
                // The reply's own errCode, or -1 when it is absent, becomes resultCode. The
                // runnable therefore delivers data only when the JSON carries errCode 0.
                int errCode = rootObj.optInt("errCode", -1);
                parseResponse(errCode, 0, "", rootObj);
            }
        } else {
            parseResponse(-1, -1, new String(rsp), null);
        }
	}
	@Override
	public void handleFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The HTTP status is passed as errCode, so notifyStatus receives it.
		parseResponse(-1, statusCode, "", null);
		Logger.logVerbose("" + getClass(), getClass() + " request failed");
	}
}
