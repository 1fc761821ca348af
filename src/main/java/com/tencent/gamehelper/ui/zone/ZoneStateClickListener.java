/*
 * Routes taps on ZoneStateActivity's push switch and add-zone view: the switch requests the
 * opposite of the current push state, and add-zone opens ZoneSelectActivity.
 */
package com.tencent.gamehelper.ui.zone;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.R;

class ZoneStateClickListener implements View.OnClickListener {
    final ZoneStateActivity activity;

    ZoneStateClickListener(ZoneStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_server_state:
                activity.setPushState(!activity.pushEnabled);
                break;
            case R.id.tgt_id_add_zone_state:
                Intent intent = activity.getIntent();
                if (intent != null) {
                    // The activity's own intent is reused, so its existing extras travel along
                    // with the server ids and game id that ZoneSelectActivity reads.
                    intent.setClass(activity, ZoneSelectActivity.class);
                    intent.putExtra("zone_server_ids", activity.serverIds);
                    intent.putExtra("game_ID", activity.gameId);
                    activity.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
