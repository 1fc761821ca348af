/*
 * Fades the activity's note text from fully opaque to transparent over 1500 ms, but only while it
 * is visible, and hands the fade's start and end callbacks to the activity's animatorListener.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class ChatHintFadeTask implements Runnable {
    final ChatActivity activity;

    ChatHintFadeTask(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void run() {
        // Skipping a hidden note means no fade runs, so no end callback fires for text that is not
        // showing.
        if (activity.noteText.getVisibility() == View.VISIBLE) {
            AnimatorSet fadeOut = new AnimatorSet();
            fadeOut.addListener(activity.animatorListener);
            fadeOut.playTogether(ObjectAnimator.ofFloat(activity.noteText, "alpha", new float[]{1.0f, 0.0f}));
            fadeOut.setDuration(1500).start();
        }
    }
}
