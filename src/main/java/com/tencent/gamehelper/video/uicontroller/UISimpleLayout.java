/*
 * Small-size live controls. The base constructor inflates video_ui_simple and calls refresh, then
 * clicks on refresh reload the live play URLs and clicks on full screen go to the host.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.player.PlayerController;

/**
 * Controls over a live video in its small (in-page) size: title, online count, the hall button the
 * chat page fills in, refresh and full screen.
 */
public class UISimpleLayout extends UIBaseLayout implements View.OnClickListener {

    public UISimpleLayout(Context context, ConfigVideo config, PlayerController playerController) {
        super(context, config, playerController, R.layout.video_ui_simple);
        findViewById(R.id.live_refresh).setOnClickListener(this);
        findViewById(R.id.live_fullscreen).setOnClickListener(this);
    }

    @Override
    public void refresh() {
        super.refresh();
        TextView onlineText = (TextView) findViewById(R.id.live_online_num);
        onlineText.setText(getContext().getString(R.string.video_online_num, config.totalCount));
        // The count is formatted into video_online_num either way; hideOnlieText only hides it.
        onlineText.setVisibility(config.hideOnlieText ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_refresh:
                reloadLive();
                break;
            case R.id.live_fullscreen:
                // The host switches to the full-screen controls.
                uiListener.onEnterFullScreen();
                break;
        }
    }
}
