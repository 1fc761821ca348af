/*
 * Reports a download's success, failure or progress back to the caller.
 */
package com.tencent.gamehelper.webview;

/**
 * 下载进度监听接口
 */
public interface DownloadCallback {
	public void onSuccess();
	public void onFailure();
	public void onProgress(double percent,double current,double total);//percent为完成的比例，current以k为单位显示，total以M为单位显示
}
