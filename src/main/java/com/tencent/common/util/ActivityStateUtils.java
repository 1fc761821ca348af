package com.tencent.common.util;

import android.app.Activity;

/**
 * Tells whether an activity is past the point where it should still show anything.
 */
public class ActivityStateUtils {

    public static boolean isActivityFinished(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
