// Stand-in for the game helper's ROM adaptation (settings steps in a ROM's security manager,
// vivo settings steps): no ROM is adapted, so each step ends at once, unsuccessful.
package com.tencent.game.pluginmanager.accessibility.rom;

import android.app.Activity;

import com.tencent.game.pluginmanager.accessibility.AccessibilityResultCallback;

/**
 * Settings steps of the vivo ROM.
 */
public class VivoAccessibilitySettings {

    public static void openCallSettings(Activity activity, AccessibilityResultCallback callback) {
        callback.onResult(false, 0);
    }

    public static void openNotificationSettings(Activity activity, AccessibilityResultCallback callback) {
        callback.onResult(false, 0);
    }

    public static void openShieldSettings(Activity activity, AccessibilityResultCallback callback) {
        callback.onResult(false, 0);
    }

    public static void openSmsShieldSettings(Activity activity, AccessibilityResultCallback callback) {
        callback.onResult(false, 0);
    }
}
