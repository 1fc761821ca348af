package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.player.PlayerController;

/**
 * Controls over an on-demand or replay video in full screen: back, title and play/pause.
 */
public class UIFullVdoLayout extends UIBaseLayout implements View.OnClickListener {

    public UIFullVdoLayout(Context context, ConfigVideo config, PlayerController playerController) {
        super(context, config, playerController, R.layout.video_ui_full_vdo);
        findViewById(R.id.iv_play).setOnClickListener(this);
        findViewById(R.id.vdo_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                togglePlay(v);
                break;
            case R.id.vdo_back:
                // backSmall: back returns to the small player; otherwise it leaves the screen.
                if (config.backSmall) {
                    uiListener.onExitFullScreen();
                } else {
                    uiListener.onBack();
                }
                break;
        }
    }
}
