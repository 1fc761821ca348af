package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.player.PlayerController;

import org.json.JSONObject;

/**
 * A control layout over the video, inflated from a layout file: its controls (video_controls) show
 * and hide on a tap on the video; the title (video_title) follows the config. Subclasses join the
 * buttons their layout file has.
 */
public abstract class UIBaseLayout extends RelativeLayout {
    protected final ConfigVideo config;
    protected final PlayerController playerController;
    protected UIListener uiListener;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final View controls;

    public UIBaseLayout(Context context, ConfigVideo config, PlayerController playerController, int layoutId) {
        super(context);
        this.config = config;
        this.playerController = playerController;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        controls = findViewById(R.id.video_controls);
        refresh();
    }

    public void setUIListener(UIListener uiListener) {
        this.uiListener = uiListener;
    }

    public UIStyle getUIStyle() {
        return UIStyle.DEFAULT;
    }

    /**
     * Shows or hides the controls; shown, the play button (if any) tells whether the video plays.
     */
    public void toggleControls() {
        controls.setVisibility(controls.getVisibility() == VISIBLE ? GONE : VISIBLE);
        View playButton = findViewById(R.id.iv_play);
        if (playButton != null) {
            playButton.setSelected(playerController.isPlaying());
        }
    }

    /**
     * Shows the config's title again.
     */
    public void refresh() {
        ((TextView) findViewById(R.id.video_title)).setText(config.title);
    }

    /**
     * The layout is being removed: drops its pending work.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Asks the host for the live room's current play URLs and plays them.
     */
    protected void reloadLive() {
        uiListener.requestPlayUrl(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int tipCode, String tips, JSONObject root, Object extra) {
                playerController.playVideo(config);
            }
        });
    }

    /**
     * Pauses or plays on, and shows the play button selected while playing.
     */
    protected void togglePlay(View playButton) {
        boolean play = !playerController.isPlaying();
        if (play) {
            playerController.resume();
        } else {
            playerController.pause();
        }
        playButton.setSelected(play);
    }
}
