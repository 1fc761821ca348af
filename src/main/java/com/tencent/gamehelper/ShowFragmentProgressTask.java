/*
 * On the UI thread, replaces the fragment's progress dialog with a new one showing message.
 */
package com.tencent.gamehelper;

import com.tencent.gamehelper.view.LoadingDialog;

/**
 * 显示等待对话框任务
 */
class ShowFragmentProgressTask implements Runnable {
    final BaseFragment fragment;
    private final String message;

    ShowFragmentProgressTask(BaseFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        try {
        	// Because this runs on the UI thread, dismissProgress runs its task at once, so any
        	// old dialog is closed before the field is overwritten.
        	fragment.dismissProgress();
        	fragment.progressDialog =  LoadingDialog.showLoadingDialog(fragment.getActivity(), message);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
