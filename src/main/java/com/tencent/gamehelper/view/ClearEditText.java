/*
 * Keeps the clear mark in the right compound-drawable slot only while there is text, toggled by
 * the view's own TextWatcher, and treats a finger lifted over that slot as a clear.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear mark at its end while it holds text; tapping the mark empties it.
 */
public class ClearEditText extends EditText implements TextWatcher {
    private final Drawable clearMark;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearMark = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.5f);
        clearMark.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        // Text set from the layout arrives in the super constructor, before the watcher is added,
        // so the mark's state has to be set once here.
        showClearMark(length() > 0);
    }

    private void showClearMark(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? clearMark : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearMark.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showClearMark(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
