package com.tencent.gamehelper.view;

/**
 * Hears the size changes of a MyLinearLayout, with the arguments of View.onSizeChanged.
 */
public interface LayoutChangedCallback {
    void onSizeChanged(int w, int h, int oldw, int oldh);
}
