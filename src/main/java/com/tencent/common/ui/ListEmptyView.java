package com.tencent.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.gamehelper.R;

/**
 * Stands where a list's content will be: state 0 says it is loading, state 1 that loading is done
 * (it then shows nothing).
 */
public class ListEmptyView extends TextView {

    public ListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        if (state == 0) {
            setText(R.string.list_empty_loading);
        } else {
            setText("");
        }
    }
}
