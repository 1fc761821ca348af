/*
 * Closes the head pager screen: any click on a view using this listener finishes its
 * HeadPagerActivity.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final HeadPagerActivity activity;

    CloseClickListener(HeadPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
