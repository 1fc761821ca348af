package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * When an answered request's buttons have collapsed, hides them and gives them their height back
 * for the row's next use.
 */
class CollapseAnimatorListener extends AnimatorListenerAdapter {
    private final View bottom;
    private final ViewGroup.LayoutParams params;
    private final int height;

    CollapseAnimatorListener(AddFriendActivity activity, View bottom, View row, ViewGroup.LayoutParams params, int height) {
        this.bottom = bottom;
        this.params = params;
        this.height = height;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bottom.setVisibility(View.GONE);
        params.height = height;
        bottom.setLayoutParams(params);
    }
}
