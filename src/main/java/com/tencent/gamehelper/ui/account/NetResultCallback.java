/*
 * Receives the network reply for a role update and moves it to the UI thread as a NetResultUiTask.
 * The task carries the fragment, loading flag, role and target position captured here.
 */
package com.tencent.gamehelper.ui.account;

import android.support.v4.app.FragmentActivity;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * 网络回包
 *
 */
class NetResultCallback implements NetSceneCallback {

	final CommonRoleFragment fragment;

	private final boolean showLoading;

	private final Role role;

	private final int position;

	NetResultCallback(CommonRoleFragment fragment, boolean showLoading, Role role, int position) {
		this.fragment = fragment;
		this.showLoading = showLoading;
		this.role = role;
		this.position = position;
	}

	@Override
	public void onNetEnd(final int retCode, final int subCode, final String errMsg, final JSONObject data, Object extra) {

		FragmentActivity activity = fragment.getActivity();

		// The reply may arrive off the main thread. Once the fragment is detached, getActivity is
		// null and the whole result is dropped, including dismissing the progress indicator.
		if (activity != null) {
			activity.runOnUiThread(new NetResultUiTask(this, showLoading, retCode, subCode, role, position, errMsg));
		}
	}

}
