package com.tencent.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler of its own on the main thread, so its users can clear what they posted without
 * touching anyone else's messages.
 */
public class MainThreadPoster {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }
}
