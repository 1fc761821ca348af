// Stand-in for the game helper's ROM adaptation (settings steps in a ROM's security manager,
// Huawei permission page): the ROM's own permission counts as given; settings open the app's details page.
package com.tencent.game.pluginmanager.accessibility.rom;

import android.app.Activity;
import android.content.Context;

/**
 * The Huawei ROM's extra permission for the helper.
 */
public class HuaweiAccessibilityHelper {

    public static boolean isPermissionGranted(Context context) {
        return true;
    }

    public static void openPermissionSettings(Activity activity) {
        OppoPermissionHelper.openPermissionSettings(activity);
    }
}
