/*
 * Shows and hides the soft keyboard for a view and tracks the keyboard height used to size a
 * panel. The height is cached in static fields and saved in SpManager. When nothing is saved, it
 * falls back to a dimension resource. getPanelHeight clamps that height between lazily read
 * minimum and maximum dimensions.
 */
package com.tencent.gamehelper.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;

/**
 * 软键盘工具
 */
public class SoftKeyboardUtil {
    /**
     * 0 means not loaded yet. The getters treat it as a cache miss and read again.
     */
    private static int keyboardHeight = 0;
    private static int maxHeight = 0;
    private static int minHeight = 0;

    public static void showSoftKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.clearFocus();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 记录键盘的高度.
     */
    public static boolean saveKeyboardHeight(int height) {
        boolean result = false;
        // An unchanged or negative height is ignored and returns false without touching storage.
        if (keyboardHeight != height && height >= 0) {
            keyboardHeight = height;
            result = SpManager.getInstance().putIntAndCommit("KEY_SOFT_KEYBOARD_HEIGHT", keyboardHeight);
        }
        return result;
    }

    /**
     * 获取键盘的高度.
     */
    public static int getKeyboardHeight() {
        // Fallback order: cached field, then the saved preference, then the default dimension.
        // getDimension's float is truncated to an int.
        if (keyboardHeight == 0) {
            if (SpManager.getInstance().contains2("KEY_SOFT_KEYBOARD_HEIGHT")) {
                keyboardHeight = SpManager.getInstance().getInt2("KEY_SOFT_KEYBOARD_HEIGHT");
            } else {
                keyboardHeight = (int) (AppEnv.getInstance().getContext().getResources().getDimension(R.dimen.emoji_view_default_height));
            }
        }
        return keyboardHeight;
    }

    /**
     * 获取面板的高度，限制在最小和最大高度之间.
     */
    public static int getPanelHeight() {
        int keyboardHeight = getKeyboardHeight();
        // Clamp example: with a minimum of 200 and a maximum of 600, a keyboard of 800 gives 600
        // and one of 100 gives 200.
        return Math.min(getMaxHeight(), Math.max(getMinHeight(), keyboardHeight));
    }

    /**
     * 面板的最大高度.
     */
    public static int getMaxHeight() {
        if (maxHeight == 0) {
            maxHeight = AppEnv.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.emoji_view_max_height);
        }
        return maxHeight;
    }

    /**
     * 面板的最小高度.
     */
    public static int getMinHeight() {
        if (minHeight == 0) {
            minHeight = AppEnv.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.emoji_view_min_height);
        }
        return minHeight;
    }
}
