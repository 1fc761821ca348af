/*
 * Runs on the UI thread after the setting request ends, reading the ordered game list from
 * GameManager and installing a fresh AddGameAdapter into the activity's fields.
 */
package com.tencent.gamehelper.ui.game;

import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.adapter.AddGameAdapter;

import java.util.List;

final class BindGameListTask
        implements Runnable {
    final AddGameNetCallback callback;

    BindGameListTask(AddGameNetCallback netCallback) {
        callback = netCallback;
    }

    @Override
    public void run() {
        List glist = GameManager.getInstance().getAllGameByOrder();
        callback.activity.listView = ((ListView) callback.activity.findViewById(R.id.game_tools_addgame_lv_list));
        callback.activity.adapter = new AddGameAdapter(callback.activity, glist);
        callback.activity.listView.setAdapter(callback.activity.adapter);

        // The list stat event is begun only while the activity is not finishing, matching the end
        // call in onDestroy; the 20205 event is reported either way.
        if (!callback.activity.isFinishing()) {
            GameStatReporter.beginListEvent20800(glist);
        }
        GameStatReporter.reportEvent20205();
    }
}
