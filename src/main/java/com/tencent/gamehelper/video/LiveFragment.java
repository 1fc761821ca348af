/*
 * Plays live video inside a fragment whose layout holds a PlayerView and a chat panel.
 * onViewCreated sets the player up in a fixed order: attach, callback, init, then play. Player
 * callbacks hide or show the chat. stoppedInOnStop links onStop to onStart, so playback restarts
 * from the start only after a real stop and not on the first onStart.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;

public class LiveFragment extends BaseFragment {

    private PlayerView playerView;
    private boolean stoppedInOnStop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes from the XML are not
        // resolved against container.
        View chatLiveView = inflater.inflate(R.layout.chat_live_layout, null);
        return chatLiveView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity)getActivity()).getSupportActionBar().hide();
        playerView = (PlayerView) getView().findViewById(R.id.live_video);
        playerView.attachActivity(getActivity());
        setupChatToggle();
        playerView.initPlayer();
        playerView.playFromStart();
        // Cleared so that the onStart following view creation does not start playback a second
        // time.
        stoppedInOnStop = false;
    }

    private void setupChatToggle() {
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
                // getView() is read only when the callback fires, so this relies on the fragment
                // still having its view at that moment.
                getView().findViewById(R.id.live_chat).setVisibility(View.GONE);
            }

            @Override
            public void onShowChat() {
                getView().findViewById(R.id.live_chat).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is false on the first start after onViewCreated and becomes true only after
        // onStop. A null playerView means the view was never set up.
        if (stoppedInOnStop && playerView != null) {
            stoppedInOnStop = false;
            playerView.playFromStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the player on every stop and marks it, so the next onStart plays again from the
        // start.
        playerView.stop();
        stoppedInOnStop = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerView.destroy();
    }
}
