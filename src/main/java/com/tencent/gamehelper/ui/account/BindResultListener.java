/*
 * Handles the reply to a bind request, and success does nothing here. On failure, error code
 * -30005 opens a dialog whose confirm button re-sends the bind through BindConfirmListener. Any
 * other error shows its message as a toast.
 */
package com.tencent.gamehelper.ui.account;

import android.app.AlertDialog;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class BindResultListener implements NetSceneCallback {
	final MainMinorAccountFragment fragment;

	BindResultListener(MainMinorAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNetEnd(int netCode, int errCode, String errMsg,
			JSONObject data, Object extra) {
		if (netCode != 0 || errCode != 0)
			switch (errCode) {
			case -30005: {
				// This relies on the sender having set the uin as a Long extra.
				long uin = (Long) extra;
				new AlertDialog.Builder(fragment.getActivity())
						.setTitle("绑定提醒")
						.setMessage("该账号已绑定到另外一个登录账号，是否确定解绑并添加?")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定",
								new BindConfirmListener(this, uin)).show();
				break;
			}

			default:
				fragment.showToast(String.valueOf(errMsg));
			}
	}
}
