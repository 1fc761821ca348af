/*
 * Copies each animated value into a shared LayoutParams height and re-applies it, so the view lays
 * out again every frame.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Gives a view each height of a running height animation.
 */
class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ViewGroup.LayoutParams params;
    private final View view;

    HeightUpdateListener(AddFriendActivity activity, ViewGroup.LayoutParams params, View view) {
        this.params = params;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values; any other value type fails this cast.
        params.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
