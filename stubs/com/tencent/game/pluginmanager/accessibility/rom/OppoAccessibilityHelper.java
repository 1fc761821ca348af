// Stand-in for the game helper's ROM adaptation (settings steps in a ROM's security manager,
// OPPO detection): OPPO is told by Build.MANUFACTURER; its ROM version by a system property.
package com.tencent.game.pluginmanager.accessibility.rom;

import android.content.Context;
import android.os.Build;

import com.tencent.common.util.SystemPropertyReader;

/**
 * Whether the device is an OPPO and its ROM's state for the helper.
 */
public class OppoAccessibilityHelper {

    public static boolean isOppoRom() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppoDevice(Context context) {
        return isOppoRom();
    }

    public static String getRomVersion() {
        return SystemPropertyReader.get("ro.build.version.opporom");
    }

    /** Whether the OPPO shield steps were set up: none here. */
    public static boolean isEnabled(Context context) {
        return false;
    }
}
