// Stand-in for the game helper's ROM adaptation (settings steps in a ROM's security manager,
// SMS shield settings steps of adapted brands): no brand is adapted, so the step ends at once, unsuccessful.
package com.tencent.game.pluginmanager.accessibility.rom;

import android.app.Activity;

import com.tencent.game.pluginmanager.accessibility.AccessibilityResultCallback;

/**
 * The SMS shield settings step of an adapted brand.
 */
public class SmsShieldHelper {

    public static void openSmsShieldSettings(Activity activity, AccessibilityResultCallback callback) {
        callback.onResult(false, 0);
    }
}
