/*
 * Replays a category click at the restored categoryIndex after search ends, posted to the category
 * list so it runs after the reloaded data reaches the views.
 */
package com.tencent.gamehelper.ui.contact;

class UnfilteredItemClickRunnable implements Runnable {
    final SearchTextWatcher textWatcher;

    UnfilteredItemClickRunnable(SearchTextWatcher watcher) {
        textWatcher = watcher;
    }

    @Override
    public void run() {
        textWatcher.contactFragment.categoryList.performItemClick(null, textWatcher.contactFragment.categoryIndex, textWatcher.contactFragment.categoryAdapter.getItemId(textWatcher.contactFragment.categoryIndex));
    }
}
