// Stand-in for the game helper's ROM adaptation (settings steps in a ROM's security manager,
// brand checks): no brand is adapted here.
package com.tencent.game.pluginmanager.accessibility.rom;

import android.content.Context;

/**
 * Whether the device's brand has the helper's settings steps.
 */
public class AccessibilityBrandChecker {

    public static boolean isSupportedBrand(Context context) {
        return false;
    }

    public static boolean isBrandMatch(Context context) {
        return false;
    }
}
