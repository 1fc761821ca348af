/*
 * Fetches comment counts for several targets in one request, repeating each id as a targetid[]
 * query parameter, and delivers the outcome on the thread that built the scene. Either constructor
 * stores the ids, listener, source and base URL and creates the Handler. getUrl logs and returns
 * the built URL. handleSuccess and handleFailure reduce the reply to an error code and JSON, and
 * parseResponse posts a BatchCommentNumCallback that notifies callback5.
 */
package com.tencent.gamehelper.netscene;

import android.os.Handler;

import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取评论数
 */
public class BatchCommentNumScene extends BaseNetScene
{
	int requestId;
	private String baseUrl;

	private List targetIds;
	DeviceInfoListener callback5;

	private int source = 0;

	private Handler handler;

	/**
	 * @param requestId
	 * @param callback
	 * @param targetIds
	 * @param currentSource
	 * @param baseUrl
	 */
	public BatchCommentNumScene(int requestId, DeviceInfoListener callback, List targetIds, int currentSource, String baseUrl)
	{
		this.requestId = requestId;
		this.targetIds = targetIds;
		callback5 = callback;
		// The Handler binds to this thread's Looper, so construction needs a thread that has one;
		// the callback later runs there.
		handler = new Handler();
		source = currentSource;
		this.baseUrl = baseUrl;
	}
	
	/**
	 * Single-id form: wraps the id in a new one-element list so getPath treats both forms alike.
	 */
	public BatchCommentNumScene(int requestId, DeviceInfoListener callback, String targetId, int currentSource, String baseUrl) {
		this.requestId = requestId;
		this.targetIds = new ArrayList();
		targetIds.add(targetId);
		callback5 = callback;
		handler = new Handler();
		source = currentSource;
		this.baseUrl = baseUrl;
	}

	@Override
	protected String getPath()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("/article/batchcommentnum?");
		sb.append("source").append("=").append(source).append("&");
		
		int targetSize = targetIds.size();
		// Each element is cast to String, so the list must hold only Strings. Example: source 0
		// with ids a and b gives "/article/batchcommentnum?source=0&targetid[]=a&targetid[]=b&",
		// trailing ampersand kept; an empty list leaves only the source parameter.
		for (int i = 0; i < targetSize; i++) {
			sb.append("targetid[]").append("=").append((String) targetIds.get(i)).append("&");
		}
		return sb.toString();
	}

	@Override
	public String getUrl()
	{
		String url = baseUrl + getPath();
		Logger.logVerbose(getClass() +"",  "url >> " + url);
		return url;
	}

	@Override
	protected Map getParams()
	{
		return null;
	}

	@Override
	public byte[] buildEncryptedBody()
	{
		return super.buildPlainBody();
	}

	@Override
	protected int parseResponse(int errCode, int httpStatus, String errMsg, JSONObject data)
	{
		BatchCommentNumCallback batchCommCntCallback = new BatchCommentNumCallback(
				this, errCode, data, errMsg, httpStatus
		);
		handler.post(batchCommCntCallback);
		return 0;
	}

	@Override
	public void handleSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		if(statusCode == 200)
		{
			JSONObject root = null;
			if(responseBody != null)
			{
				try
				{
					String resultString = new String(responseBody);
					root = new JSONObject(resultString);
					Logger.logVerbose(getClass()+"", "result >> " + resultString);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				parseResponse(-1, -1, "", null);
			}

			if(root != null)
			{
				// A missing errCode field defaults to -1 and counts as failure; httpStatus 0 marks
				// a reply that parsed.
				int errCode = root.optInt("errCode", -1);
				parseResponse(errCode, 0, "", root);
			}
			else if(responseBody != null)
			{
				// Reached only for a present body that was not valid JSON; a null body was
				// reported above, so one report goes out per reply.
				parseResponse(-1, -1, "", null);
			}


		}
		else
		{
			parseResponse(-1, -1, new String(responseBody), null);
		}
	}
	@Override
	public void handleFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		// Transport failures pass errCode -1 with the status code, so the listener gets
		// notifyStatus.
		parseResponse(-1, statusCode, "", null);
		Logger.logVerbose(getClass() + "", getClass() + " request failed");
	}
}
