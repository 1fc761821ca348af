package com.tencent.gamehelper.ui.window;

/**
 * Keeps the open-black room the user left while it stays open, for the floating window that shows
 * it over the game; status 3 means there is none.
 */
public class FloatWindowManager {
    private static final FloatWindowManager instance = new FloatWindowManager();

    private FloatWindowInfo current;

    public static FloatWindowManager getInstance() {
        return instance;
    }

    public void update(FloatWindowInfo info) {
        current = info.status == 3 ? null : info;
    }

    /** The room to show, or null. */
    public FloatWindowInfo getCurrent() {
        return current;
    }
}
