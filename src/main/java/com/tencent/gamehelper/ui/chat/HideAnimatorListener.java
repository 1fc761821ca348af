/*
 * Listens to a nineoldandroids animation and, when it ends, sets the activity's note text to GONE
 * so the faded view no longer takes layout space; start, cancel and repeat events are ignored.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import com.nineoldandroids.animation.Animator;

class HideAnimatorListener implements Animator.AnimatorListener {
    final ChatActivity activity;

    HideAnimatorListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (activity.noteText != null) {
            activity.noteText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
