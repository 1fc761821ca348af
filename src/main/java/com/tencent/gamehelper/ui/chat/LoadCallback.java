package com.tencent.gamehelper.ui.chat;

/**
 * Each load calls this once. A page with fewer than 10 messages also counts as the end.
 */
public interface LoadCallback {
	/**
	 * 加载完成回调.
	 * 
	 * @param noMoreSelection 为 true 时表示没有更多消息可加载
	 */
    void onLoaded(boolean noMoreSelection);
}
