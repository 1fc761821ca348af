/*
 * On the UI thread, dismisses the activity's progress dialog if it is showing; a dismiss listener
 * set through setOnProgressDismissListener runs then.
 */
package com.tencent.gamehelper;

/** 
 * 隐藏等待对话框任务
 */
class DismissProgressTask implements Runnable {
    final BaseActivity activity;
    DismissProgressTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	try {
    		if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
    			activity.progressDialog.dismiss();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
