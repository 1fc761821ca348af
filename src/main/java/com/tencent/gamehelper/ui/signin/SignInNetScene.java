/*
 * Builds the sign-in request for the /game/signin path. The constructor puts user id, role id,
 * year, month, day and a joined date string into the map that getParams returns. parseResponse
 * ignores the reply and returns 0.
 */
package com.tencent.gamehelper.ui.signin;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignInNetScene extends BaseNetScene {

	private Map params;

	public SignInNetScene(long roleId, int year, int month, int day) {
		params = new HashMap();
		params.put("userId", AccountMgr.getInstance().getPlatformAccountInfo().userId);
		params.put("roleId", roleId);
		params.put("year", year);
		params.put("month", month);
		params.put("day", day);
		String date;
		// Month and day below 10 get a leading zero, so year Y, month 3, day 7 gives the date
		// string Y-03-07, while month 11, day 25 gives Y-11-25.
		if (month < 10) {
			date = (new StringBuilder(String.valueOf(year))).append("-")
					.append("0").append(month).toString();
		} else {
			date = (new StringBuilder(String.valueOf(year))).append("-")
					.append(month).toString();
		}
		if (day < 10) {
			date = (new StringBuilder(String.valueOf(date))).append("-")
					.append("0").append(day).toString();
		} else {
			date = (new StringBuilder(String.valueOf(date))).append("-")
					.append(day).toString();
		}
		params.put("date", date);
	}

	@Override
	protected String getPath() {
		return "/game/signin";
	}

	@Override
	protected Map getParams() {
		return params;
	}

	@Override
	protected int parseResponse(int flag, int errorCode, String errorMsg,
			JSONObject responseJson) {
		return 0;
	}
}
