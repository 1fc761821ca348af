// Stand-in for the game helper's ROM adaptation (settings steps in a ROM's security manager,
// OPPO notification and SMS settings steps): no ROM is adapted, so each step ends at once, unsuccessful.
package com.tencent.game.pluginmanager.accessibility.rom;

import android.app.Activity;

import com.tencent.game.pluginmanager.accessibility.AccessibilityResultCallback;

/**
 * Settings steps of the OPPO ROM.
 */
public class NotificationShieldHelper {

    public static void openNotificationSettings(Activity activity, AccessibilityResultCallback callback) {
        callback.onResult(false, 0);
    }

    public static void openSmsSettings(Activity activity, AccessibilityResultCallback callback) {
        callback.onResult(false, 0);
    }

    public static void openSmsShieldSettings(Activity activity, AccessibilityResultCallback callback) {
        callback.onResult(false, 0);
    }
}
