/*
 * Fragment version of BaseActivity's progress and toast helpers. Progress calls are posted to the
 * host activity's UI thread as ShowFragmentProgressTask or DismissFragmentProgressTask, which
 * share the progressDialog field.
 */
package com.tencent.gamehelper;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.tencent.gamehelper.view.ToastUtil;

public class BaseFragment extends SherlockFragment {
	ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void showProgress(String msg)
	{
		// Does nothing while the fragment has no host activity, so a detached fragment neither
		// shows nor dismisses a dialog.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ShowFragmentProgressTask(this, msg));
		}
	}

	public void dismissProgress()
	{
		if (getActivity() != null) {
			getActivity().runOnUiThread(new DismissFragmentProgressTask(this));
		}
	}
	
	public void showToast(String message) {
		ToastUtil.showShortToast(getActivity(), message, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
