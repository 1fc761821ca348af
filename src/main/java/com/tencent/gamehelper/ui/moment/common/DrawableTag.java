package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A picture badge shown after a name in a moment header, size pixels high. Subclasses act on a tap
 * in onSpanClick.
 */
public class DrawableTag {
    protected final Drawable drawable;

    public DrawableTag(Context context, int resId, int size, int scale) {
        drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, size, size);
    }

    /**
     * Called when the badge is tapped; rect is where it is drawn.
     */
    public void onSpanClick(View view, Rect rect) {
    }
}
