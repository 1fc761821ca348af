/*
 * Small-size controls for on-demand video, inflated from video_ui_small_vdo. A play tap pauses or
 * plays on through the base togglePlay, and a full-screen tap goes to the host.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.player.PlayerController;

/**
 * Controls over an on-demand or replay video in its small size: title, play/pause and full screen.
 */
public class UISmallVdoLayout extends UIBaseLayout implements View.OnClickListener {

    public UISmallVdoLayout(Context context, ConfigVideo config, PlayerController playerController) {
        super(context, config, playerController, R.layout.video_ui_small_vdo);
        findViewById(R.id.iv_play).setOnClickListener(this);
        findViewById(R.id.vdo_fullscreen).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // The button is selected while the video plays.
                togglePlay(v);
                break;
            case R.id.vdo_fullscreen:
                uiListener.onEnterFullScreen();
                break;
        }
    }
}
