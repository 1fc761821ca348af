/*
 * Declares a one-method contract whose implementer answers a readiness check as a boolean.
 */
package com.tencent.gamehelper.webview;

public interface DownloadCancelCheck {

	boolean isReady();
}
