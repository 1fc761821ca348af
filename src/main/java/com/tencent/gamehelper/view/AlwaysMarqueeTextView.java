/*
 * A TextView that always reports itself as focused, so a marquee ellipsize setting keeps scrolling
 * even when another view holds real focus.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终返回已获得焦点，使marquee一直滚动
 */
public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this query answers true; the view's actual focus state is not changed.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
