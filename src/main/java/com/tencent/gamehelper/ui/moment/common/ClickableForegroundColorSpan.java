package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Coloured name in a moment header. Subclasses act on a tap in onSpanClick.
 */
public class ClickableForegroundColorSpan extends ForegroundColorSpan {

    public ClickableForegroundColorSpan(int color) {
        super(color);
    }

    /**
     * Called when the name is tapped; rect is where it is drawn.
     */
    public void onSpanClick(View view, Rect rect) {
    }
}
