/*
 * Sends an up request for one comment. The path carries the comment id, the form body carries the
 * target id, up type, a g_tk token derived from the stored skey and the device id, and the Cookie
 * carries uin and skey. handleSuccess and handleFailure reduce each reply to a result code and
 * optional JSON and pass it to parseResponse. parseResponse posts an UpResultRunnable to the
 * Handler made in the constructor, so the listener is called on the thread that built the scene.
 */
package com.tencent.gamehelper.netscene;

import android.os.Handler;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.util.Logger;
import com.tencent.mid.api.MidService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oicq.wlogin_sdk.request.Ticket;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentUpScene extends BaseNetScene {
	private String commentId;
	private String targetId;
	private int upType;
	private Handler handler;
	DeviceInfoListener listener;
	int requestCode;
	
	public CommentUpScene(int requestCode, DeviceInfoListener listener, String targetId, String commentId, int upType) {
		this.requestCode = requestCode;
		this.targetId = targetId;
		this.commentId = commentId;
		this.upType = upType;
		this.listener = listener;
		// The no-argument Handler binds to the current thread's Looper, so the scene must be built
		// on a thread that has one, and results are delivered there.
		handler = new Handler();
	}
	
	@Override
	protected String getPath() {
		return "/article/comment/up/to/"+commentId;
	}
	
	@Override
	public String getUrl() {
		return SpManager.getInstance().getString2("comment_read_domain") + getPath();
	}
	
	/**
	 * 获取请求参数
	 */
	@Override
	protected Map getParams() {
		Map params = new HashMap();
		params.put("targetid", targetId);
		params.put("source", 31);
		params.put("uptype", upType);
		
		//g_tk,由skey通过算法算出来
		int g_tk = getGtk();
		Logger.logVerbose(String.valueOf(this.getClass()), "g_tk = " + g_tk);
		params.put("g_tk", getGtk());
		params.put("deviceid", MidService.getMid(AppEnv.getInstance().getContext()) + "");
		
		return params;
	}
	
	/**
	 * 解析http应答。通过Handler把数据通知到创建本对象时所在的线程
	 */
	@Override
	protected int parseResponse(int rc, int errCode, String errMsg, JSONObject data) {
		// Returns 0 whatever the outcome; the real result travels in rc and data to the listener.
		handler.post(new UpResultRunnable(this, rc, data, errMsg));
		return 0;
	}
	
	/**
	 * 请求数据
	 */
	@Override
	public byte[] buildEncryptedBody() {
        Map params = getParams();
        if(!params.isEmpty()) {
            StringBuilder builderParams = new StringBuilder();
            Set set = params.entrySet();
            for(Iterator iterator = set.iterator(); iterator.hasNext();)
            {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                String key = (String)entry.getKey();
                String val = entry.getValue().toString();
                // Pairs are joined as key=val& with no URL encoding and a trailing &, and HashMap
                // iteration order decides the field order.
                builderParams.append((new StringBuilder()).append(key).append("=").append(val).append("&").toString());
            }
            // getBytes uses the platform default charset.
            return builderParams.toString().getBytes();
        }
        return null;
    }

	/**
	 * http请求成功
	 */
	@Override
	public void handleSuccess(int statusCode, Header[] headers, byte[] data) {
		if (statusCode == 200) {
			JSONObject jsonObject = null;
			if (data == null) {
				parseResponse(-1, -1, "", null);
				return;
			} else {
				try {
					String requestRet = new String(data);
					jsonObject = new JSONObject(requestRet);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// A body that is not valid JSON leaves jsonObject null, so it is reported like an
			// empty body with rc -1. Otherwise rc is the body's errCode, or -1 if that field is
			// absent.
			if (jsonObject == null)
				parseResponse(-1, -1, "", null);
			else
				parseResponse(jsonObject.optInt("errCode", -1), 0, "", jsonObject);
				
		} else
			parseResponse(-1, -1, new String(data), null);
	}

	/**
	 * http请求失败
	 */
	@Override
	public void handleFailure(int statusCode, Header[] headers,
			byte[] errorResponse, Throwable e) {
		// The HTTP status goes in errCode while rc is -1, so UpResultRunnable takes its status
		// path.
		parseResponse(-1, statusCode, "", null);
	}
	
	/**
	 * 获取header中额外cookie参数
	 */
	@Override
	public String getExtraParam() {
		String uin = SpManager.getInstance().getString2("account_name");
		Ticket ticket = SpManager.getInstance().getLocalTicket(uin, 4096);
		// The cookie has the form uin=o<uin>; skey=<ticket signature as text>.
		return "uin=o"+uin+"; skey="+new String(ticket._sig);
	}
	
	/**
	 * 算出g_tk
	 */
	private int getGtk() {
		String uin = SpManager.getInstance().getString2("account_name");
		Ticket ticket = SpManager.getInstance().getLocalTicket(uin, 4096);
		String skey = new String(ticket._sig);
		Logger.logVerbose(String.valueOf(this.getClass()), "uin = " + uin);
		final int seed = 2013;
		// Starting from 2013, each char adds hash << 5, masked to 31 bits, plus its char code. For
		// example, skey "A" gives 2013 + 64416 + 65 = 66494.
		int hash = seed;
		for (int i = 0, len = skey.length(); i < len; ++i)
			hash += (hash << 5 & 0x7fffffff) + skey.charAt(i);

		// The mask keeps the returned value non-negative.
		return hash & 0x7fffffff;
	}
}
