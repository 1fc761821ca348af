/*
 * Listener for the banner's slide-in animation; only its end event does anything, scheduling the
 * banner to give way to the tag.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.view.animation.Animation;

/**
 * The owner-left banner stays three seconds after sliding in, then folds into the small tag.
 */
class LeaveTagAnimationListener implements Animation.AnimationListener {
    private final View banner;
    private final View tag;

    LeaveTagAnimationListener(OpenBlackChatFragment fragment, int height, View banner, View tag) {
        this.banner = banner;
        this.tag = tag;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted on the banner view, so the swap runs on the UI thread 3000 ms after the slide-in
        // ends.
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                banner.setVisibility(View.GONE);
                tag.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
