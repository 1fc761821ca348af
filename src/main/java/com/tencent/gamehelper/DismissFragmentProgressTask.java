/*
 * On the UI thread, closes the fragment's progress dialog if it is showing; cancel also runs any
 * cancel listener before dismissing the dialog.
 */
package com.tencent.gamehelper;

/** 
 * 隐藏等待对话框任务
 */
class DismissFragmentProgressTask implements Runnable {
    final BaseFragment fragment;
    DismissFragmentProgressTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    	try {
    		if(fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
    			fragment.progressDialog.cancel();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
