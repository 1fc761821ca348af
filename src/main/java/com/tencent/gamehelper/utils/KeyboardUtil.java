package com.tencent.gamehelper.utils;

import android.graphics.Rect;
import android.view.View;

import com.tencent.gamehelper.util.SoftKeyboardUtil;

/**
 * Shows and hides the soft keyboard for an input view (through SoftKeyboardUtil), and tells
 * whether it is up.
 */
public class KeyboardUtil {

    public static void showKeyboard(View view) {
        SoftKeyboardUtil.showSoftKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        SoftKeyboardUtil.hideSoftKeyboard(view);
    }

    public static void showSoftInput(View view) {
        SoftKeyboardUtil.showSoftKeyboard(view);
    }

    public static void hideSoftInput(View view) {
        SoftKeyboardUtil.hideSoftKeyboard(view);
    }

    /**
     * True when the window's visible frame ends more than 100 dp above the bottom of the root
     * view, which is what an open keyboard does.
     */
    public static boolean isKeyboardShown(View rootView) {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int covered = rootView.getRootView().getHeight() - visible.bottom;
        return covered > 100 * rootView.getResources().getDisplayMetrics().density;
    }
}
