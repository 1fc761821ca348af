/*
 * Handles clicks for the title bar's back button by calling the activity's onBackPressed; clicks
 * on views with any other id are ignored.
 */
package com.tencent.gamehelper;

import android.view.View;

/**
 * 通用后退监听器
 */
class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.onBackPressed();
                break;
        }
    }
}
