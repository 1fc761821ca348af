/*
 * A ClickableSpan that hands clicks to an optional listener; the empty updateDrawState leaves the
 * text paint unchanged, so the text gets no default link color or underline.
 */
package com.tencent.gamehelper.ui.signin;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ClickSpan extends ClickableSpan {

    private View.OnClickListener listener;
    public ClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) listener.onClick(widget);
    }
}
