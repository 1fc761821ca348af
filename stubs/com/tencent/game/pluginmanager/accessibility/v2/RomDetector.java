// Stand-in for the game helper's ROM detection and ROM adaptation (vivo, Huawei, OPPO security
// managers): brands are told by Build.MANUFACTURER; no ROM is adapted, so the ROM-only checks are
// off and the ROM's own permissions count as given.
package com.tencent.game.pluginmanager.accessibility.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

/**
 * Which ROM the device runs and what the helper may do on it.
 */
public class RomDetector {

    private static boolean isBrand(String brand) {
        return brand.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return isBrand("vivo");
    }

    public static boolean isOppo() {
        return isBrand("oppo");
    }

    public static boolean isHuawei() {
        return isBrand("huawei");
    }

    /** A vivo ROM the helper's settings steps are adapted to: none here. */
    public static boolean isVivoAdapted() {
        return false;
    }

    public static boolean isSpecialRom() {
        return isVivoAdapted();
    }

    public static boolean isCallSettingSupported() {
        return false;
    }

    public static String getSecurityManagerVersion(Context context) {
        return "";
    }

    /** Opens the system's accessibility settings for the helper's service. */
    public static void openAccessibilitySettings(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), requestCode);
    }

    /** The ROM's start-up permission for the app, as last read from its settings page. */
    public static boolean isStartUpEnabled() {
        return true;
    }

    /** Reads the ROM's permission pages: none is adapted here. */
    public static void onWindowContentChanged(AccessibilityEvent event) {
    }
}
