/*
 * Handles the 完成 (done) button: with no game selected in the adapter it shows a toast and stays
 * open, otherwise it returns RESULT_OK and closes.
 */
package com.tencent.gamehelper.ui.game;

import android.app.Activity;
import android.view.View;

final class GameSelectClickListener
        implements View.OnClickListener {
    final GameSelectActivity activity;

    GameSelectClickListener(GameSelectActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public void onClick(View v) {
        int count = activity.adapter.getSelectedCount();
        if (count <= 0) {
            activity.showToast("至少要选中一款游戏");
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
