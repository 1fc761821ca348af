// Stand-in for the game helper's ROM adaptation (settings steps in a ROM's security manager,
// shield steps of the system dialer and messages apps): a plain ROM needs no step for the call shield (PhoneListener ends calls), and has no SMS shield.
package com.tencent.game.pluginmanager.accessibility.rom;

import com.tencent.game.pluginmanager.accessibility.AccessibilityResultCallback;

/**
 * Sets up the call and SMS shields through the system apps.
 */
public class SmsAccessibilityHelper {

    public static void enableCallShield(AccessibilityResultCallback callback) {
        callback.onResult(true, 0);
    }

    public static void enableSmsShield(AccessibilityResultCallback callback) {
        callback.onResult(false, 0);
    }
}
