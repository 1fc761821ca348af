/*
 * Callback interface that delivers a single JSONObject result through onResult.
 */
package com.tencent.gamehelper.ui.account;

import org.json.JSONObject;

public interface JsonResultCallback {
	public void onResult(JSONObject json);
}
