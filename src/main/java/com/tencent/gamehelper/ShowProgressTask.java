/*
 * On the UI thread, shows the activity's loading dialog with message and stores it in
 * progressDialog.
 */
package com.tencent.gamehelper;

import com.tencent.gamehelper.view.LoadingDialog;

/**
 * 显示等待对话框任务
 */
class ShowProgressTask implements Runnable {
    final BaseActivity activity;
    private final String message;

    ShowProgressTask(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
    	// While a dialog is showing, the call does nothing, so the first message stays and is not
    	// replaced.
    	if(activity.progressDialog != null && activity.progressDialog.isShowing())
    	{
    		return;
    	}
    	
    	try {
        	activity.dismissProgress();
			activity.progressDialog =  LoadingDialog.showLoadingDialog(activity, message);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
