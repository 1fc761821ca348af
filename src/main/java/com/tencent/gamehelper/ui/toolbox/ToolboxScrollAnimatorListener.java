package com.tencent.gamehelper.ui.toolbox;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Listener of ToolboxScrollView's spring-back to its bottom offset; the animation needs nothing
 * done at its start or end.
 */
class ToolboxScrollAnimatorListener extends AnimatorListenerAdapter {
    final ToolboxScrollView scrollView;

    ToolboxScrollAnimatorListener(ToolboxScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
