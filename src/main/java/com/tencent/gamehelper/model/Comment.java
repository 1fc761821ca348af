/*
 * Comment on an information item, parsed from a server JSON object by the JSON constructor and
 * stored through the DBItem mapping. Stored rows are matched by f_commentId.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.tencent.gamehelper.util.CommonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯评论Item
 */
public class Comment extends DBItem implements Serializable {

	private static final long serialVersionUID = -1834377115069491270L;

	public static DBInfo dbInfo = initAutoDBInfo(Comment.class);

	public static String CREATE_TABLE = getCreateSql(dbInfo);

	@DBFieldAnnotation(defValue = "", primaryKey = 1)
	public long f_id;

	public long	 f_roleId;
	public String f_userId;
	public String f_targetId;
	public String f_userIcon;
	public String f_userName;
	public String f_roleIcon;
	public String f_roleName;
	public String f_roleLevel;
	public String f_roleJob;
	public String f_commentId;
	public String f_content;
	public long f_commentTime;
	public int f_goodAmount;
	public boolean f_isGood;
	public boolean f_isHotComment;

	public Comment() {
	}

	public Comment(JSONObject json) {
		// A null json leaves every field at its Java default.
		if (json != null){
			f_commentId = json.optString("id");
			f_content= json.optString("content");
			// The server time is in seconds; multiplying by 1000 gives milliseconds, so 1500000000
			// becomes 1500000000000.
			f_commentTime = CommonUtils.optLongByKey(json, "time") * 1000;
			f_goodAmount = json.optInt("up");
			f_targetId = json.optString("targetid");
			f_isGood = json.optBoolean("isgood");
			// custom holds a JSON object encoded as a string, so it is parsed on its own; if it is
			// empty or cannot be parsed, f_userId stays null.
			String customStr = json.optString("custom");
			if (!TextUtils.isEmpty(customStr)) {
				try {
					JSONObject jsonObject = new JSONObject(customStr);
					f_userId = jsonObject.optString("userId","");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// userinfo is optional; without it, the user icon and name stay null.
			JSONObject userJson = json.optJSONObject("userinfo");
			if (userJson != null) {
				f_userIcon = userJson.optString("head");
				f_userName = userJson.optString("nick");
			}
		}

	}

	@Override
	public DBInfo getDBInfo() {
		return dbInfo;
	}

	@Override
	public void setRowId(long rowid) {

	}

	@Override
	public long getRowId() {
		return 0;
	}

	@Override
	public String[] getWhereArgs() {
		return new String[] { "f_commentId" };
	}
}
