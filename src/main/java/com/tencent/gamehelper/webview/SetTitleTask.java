/*
 * Runnable that sets the toolbar's title TextView to the given string, reaching the toolbar
 * through the LocalInterface's fragment.
 */
package com.tencent.gamehelper.webview;

import android.widget.TextView;

import com.tencent.gamehelper.R;

class SetTitleTask implements Runnable {

    final LocalInterface localInterface;
    private final String title;

    SetTitleTask(LocalInterface localInterface, String title) {
        this.localInterface = localInterface;
        this.title = title;
    }

    @Override
    public void run() {
        ((TextView) localInterface.fragment.toolbarView.findViewById(R.id.title)).setText(title);
    }

}
