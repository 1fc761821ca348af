package com.tencent.gamehelper.ui.chat;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class ChatHintFadeTask implements Runnable {
    final ChatActivity activity;

    ChatHintFadeTask(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void run() {
        if (activity.noteText.getVisibility() == 0) {
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.addListener(activity.animatorListener);
            animatorSet2.playTogether(ObjectAnimator.ofFloat(activity.noteText, "alpha", new float[]{1.0f, 0.0f}));
            animatorSet2.setDuration(1500).start();
        }
    }
}
