/*
 * Requests one page of comments for an article, with every parameter in the URL query and
 * getParams returning null, and delivers the outcome on the thread that built the scene. The
 * constructor stores the ids and creates a Handler, and getUrl joins baseUrl with getPath.
 * handleSuccess or handleFailure reduces the reply to an error code and JSON. parseResponse wraps
 * these in an ArticleCommentCallback and posts it to the handler, which then notifies callback6.
 */
package com.tencent.gamehelper.netscene;

import android.os.Handler;

import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.util.Logger;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取文章评论列表
 */
public class ArticleCommentScene extends BaseNetScene
{
	int requestId;
	private String baseUrl;
	private String articleId;
	private int page;

	DeviceInfoListener callback6;

	private int source = 0;

	private Handler handler;

	public ArticleCommentScene(int requestId, DeviceInfoListener callback, String articleId, int currentPage, int currentSource, String baseUrl)
	{
		this.requestId = requestId;
		this.articleId = articleId;
		this.page = currentPage;

		callback6 = callback;
		// A Handler made here binds to the constructing thread's Looper, so the scene must be
		// built on a thread that has one, and callbacks later run there.
		handler = new Handler();
		source = currentSource;
		this.baseUrl = baseUrl;
	}
	
	@Override
	protected String getPath()
	{
		StringBuilder sb = new StringBuilder();
		// Example: articleId "42", source 1 and page 2 give
		// "/article/42/comment?source=1&reqnum=10&page=2"; the page size is fixed at 10.
		sb.append("/article/").append(articleId).append("/comment?");
		sb.append("source").append("=").append(source).append("&");
		sb.append("reqnum").append("=").append(10).append("&");
		sb.append("page").append("=").append(page);
		return sb.toString();
	}

	@Override
	public String getUrl()
	{
		String url = baseUrl + getPath();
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
		// The body is not encrypted; the base class's plain body is used instead.
		return super.buildPlainBody();
	}

	@Override
	protected int parseResponse(int errCode, int httpStatus, String errMsg, JSONObject data)
	{
		ArticleCommentCallback articleCommentCallback = new ArticleCommentCallback(
				this, errCode, data, errMsg, httpStatus
		);
		// Posting instead of calling the listener moves delivery onto the handler's thread; the
		// return value is always 0.
		handler.post(articleCommentCallback);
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
				// A reply without an errCode field counts as failure (-1); httpStatus 0 marks a
				// reply that arrived and parsed.
				int errCode = root.optInt("errCode", -1);
				parseResponse(errCode, 0, "", root);
			}
			else if(responseBody != null)
			{
				// Reached only when a body was present but was not valid JSON; a null body was
				// already reported above, so each reply yields one report.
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
		// Transport failures pass errCode -1 with the real status code, so the callback takes its
		// notifyStatus branch.
		parseResponse(-1, statusCode, "", null);
		Logger.logVerbose(getClass()+"", getClass() + " request failed");
	}
}
