/*
 * Information list item parsed from server JSON and stored through the DBItem mapping.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Information
 */
public class InformationBean extends DBItem implements Serializable {

	private static final long serialVersionUID = 7966531386723239037L;

	public static DBInfo dbInfo = initAutoDBInfo(InformationBean.class);

	public static String CREATE_TABLE = getCreateSql(dbInfo);

	@DBFieldAnnotation(defValue = "", primaryKey = 1)
	public long f_id;

	public int f_channelId;

	public int f_infoId;

	public int f_gameId;

	public String f_title;

	public String f_releaseTime;

	public String f_redirectAddr;

	public String f_channelInfo;

	public String f_subTitle;

	public boolean f_isRedirect;

	public String f_icon;

	public String f_targetId;

	/**
	 * 评论数量
	 */
	public int f_commentNum;

	public InformationBean() {
	}

	/**
	 * json must not be null. Missing keys give -1 for f_infoId and empty strings elsewhere.
	 * f_gameId and f_channelId do not come from the JSON and stay 0 until set, though together
	 * with f_infoId they form the row match.
	 */
	public InformationBean(JSONObject json) {
		f_infoId = json.optInt("iInfoId", -1);
		f_title = json.optString("sTitle", "");
		f_releaseTime = json.optString("dtReleaseTime", "");
		f_subTitle = json.optString("sSubContent", "");
		f_redirectAddr = json.optString("sRedirectAddress", "");
		// Only the exact string "1" counts as a redirect; "0", "true" or a missing key give false.
		f_isRedirect = "1".equals(json.optString("sIsRedirect", "")) ? true : false;
		f_icon= json.optString("sImageAbbrAddrMiddle", "");
		f_targetId = json.optString("iCmtAticleId");
		// Starts at -1, which keeps it apart from any real count of 0 or more.
		f_commentNum = -1;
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
		return new String[] { "f_infoId", "f_gameId", "f_channelId" };
	}
}
