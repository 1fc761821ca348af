/*
 * Plays live video directly in a PlayerView and hides or shows the chat panel when the player
 * asks. Setup runs in a fixed order: attach the activity, set the callback, init, then play. The
 * player stops on every onStop, plays from the start again in onRestart, and is destroyed with the
 * activity.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

public class LiveActivity3 extends BaseActivity {


    private PlayerView playerView;
    private boolean playerStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video);
        playerView = (PlayerView) findViewById(R.id.live_video);
        // On recreation the view is still looked up so that onStop and onDestroy can reach it. It
        // is not set up, though, and playerStarted stays false.
        if (savedInstanceState == null) {
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();
            playerView.attachActivity(this);
            setupChatToggle();
            playerView.initPlayer();
            playerView.playFromStart();
            playerStarted = true;
        }
    }

    private void setupChatToggle() {
        // Only the chat callbacks act; loading, error and complete do nothing here.
        playerView.setStateCallback(new PlayerCallback() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onHideChat() {
                findViewById(R.id.live_chat).setVisibility(View.GONE);
            }

            @Override
            public void onShowChat() {
                findViewById(R.id.live_chat).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Only the player set up in onCreate can play again; a recreated screen has none.
        if (playerStarted) {
            playerView.playFromStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop. Together with playFromStart in onRestart, this makes playback start
        // over after the screen comes back.
        playerView.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerView.destroy();
    }
}
