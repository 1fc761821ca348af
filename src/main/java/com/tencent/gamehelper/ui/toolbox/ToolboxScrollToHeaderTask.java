/*
 * Runnable that moves the list selection to the first item after any header; ToolboxListView posts
 * it from scrollToFirstItem.
 */
package com.tencent.gamehelper.ui.toolbox;

class ToolboxScrollToHeaderTask implements Runnable {
	final ToolboxListView listView;

	@Override
	public void run() {
		listView.setSelectionAfterHeaderView();
	}

	ToolboxScrollToHeaderTask(ToolboxListView listView) {
		this.listView = listView;
	}

}
