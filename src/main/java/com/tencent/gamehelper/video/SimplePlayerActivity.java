/*
 * Shows a full-screen player. It sets the layout's PlayerView to type 3 with no share or
 * back-to-small button, builds the player, and passes the intent's "playInfo" text and "start"
 * position to a PlayInfoLoader. When playback completes, the loader moves on with playNext, and
 * resume, pause and destroy are forwarded to the view.
 */
package com.tencent.gamehelper.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.R;

/**
 * 简易版的视频播放页
 */
public class SimplePlayerActivity extends Activity {
    private PlayerView playerView;
    private PlayInfoLoader playInfoLoader;

    private String playInfo;
    private int startPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_player);
        getActionBar().hide();
        playerView = (PlayerView) findViewById(R.id.player_view);
        playerView.attachActivity(this);
        // These settings go in before initPlayer, because the controller and overlays are built
        // from config then; type 3 selects the video overlays.
        playerView.setVideoType(3).setShowShare(false).setBackSmall(false);
        bindPlayerCallback();

        playerView.initPlayer();
        playInfoLoader = new PlayInfoLoader(playerView);
        final Intent intent = getIntent();
        this.startPosition = intent.getIntExtra("start", 0);
        this.playInfo = intent.getStringExtra("playInfo");
        this.playInfoLoader.load(playInfo,startPosition);

        // Runs last because the full-screen switch needs the attached activity and the built
        // controller.
        playerView.showFullScreen();
    }

    /**
     * 绑定播放器状态监听
     */
    private void bindPlayerCallback() {
        playerView.setStateCallback(new PlayerCallback() {
            @Override
            public void onEnterFullScreen() {

            }

            @Override
            public void onExitFullScreen() {

            }

            @Override
            public void onPlayComplete() {
                if(playInfoLoader != null){
                    playInfoLoader.playNext();
                }
            }

            @Override
            public void onReload() {

            }

            @Override
            public void onStop() {

            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        playerView.resume();
    }

    @Override
    public void onPause(){
        super.onPause();
        playerView.pause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        playerView.destroy();
    }
}
