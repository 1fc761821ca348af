/*
 * One styled text run for SpannableTextBuilder: text, pixel size, colors, optional click listener
 * and owning builder.
 */
package com.tencent.gamehelper.ui.signin;

import android.view.View;

class SpanSegment {
    public String text;
    public int textSize;
    public int textColor;
    public int backgroundColor;
    public View.OnClickListener clickListener;
    final SpannableTextBuilder owner;
    SpanSegment(SpannableTextBuilder owner) {
        this.owner = owner;
    }
}
