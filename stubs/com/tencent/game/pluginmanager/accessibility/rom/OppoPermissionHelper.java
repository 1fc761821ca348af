// Stand-in for the game helper's ROM adaptation (settings steps in a ROM's security manager,
// permission pages of adapted brands): the ROM's own permission counts as given; settings open the app's details page.
package com.tencent.game.pluginmanager.accessibility.rom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The extra permission an adapted brand's ROM asks for the helper.
 */
public class OppoPermissionHelper {

    public static boolean isPermissionGranted(Context context) {
        return true;
    }

    public static void openPermissionSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }
}
