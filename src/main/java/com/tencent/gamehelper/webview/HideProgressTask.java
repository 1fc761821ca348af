package com.tencent.gamehelper.webview;

import android.view.View;

/*
 * Hide progress task
 * Hide webview progress after loading finished
 */
class HideProgressTask implements Runnable {
	final ChromeClient chromeClient;
	
	HideProgressTask(ChromeClient chromeClient) {
		this.chromeClient = chromeClient;
	}
	
	/**
	 * ChromeClient posts this 300 ms after progress reaches 100.
	 */
	public void run() {
		
        this.chromeClient.fragment.pbLoading.setVisibility(View.GONE);
	}

}
