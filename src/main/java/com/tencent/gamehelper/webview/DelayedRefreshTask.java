package com.tencent.gamehelper.webview;

/**
 * Hides the tips view once the delay after the page start has passed
 * 
 */
class DelayedRefreshTask implements Runnable {

	final FragmentWebViewClient client;

	DelayedRefreshTask(FragmentWebViewClient client) {
		this.client = client;
	}

	/**
	 * FragmentWebViewClient posts this 500 ms after each page start.
	 */
	public void run() {
		this.client.fragment.tipsController.showContent();
	}

}
