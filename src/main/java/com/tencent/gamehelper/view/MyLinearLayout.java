/*
 * A LinearLayout that forwards every size change to an optional LayoutChangedCallback after the
 * standard handling.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    private LayoutChangedCallback sizeListener;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeListener(LayoutChangedCallback listener) {
        sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, size changes are handled just as in LinearLayout. A listener set
        // after the first layout hears only later changes.
        if (sizeListener != null)
            sizeListener.onSizeChanged(w, h, oldw, oldh);
    }

}
