// Stand-in for the game helper's screen capture (a system screen-capture grant used in the game's
// process, which this version does not hold): there is no capture grant, so no screenshot is taken.
package com.tencent.game.pluginmanager.screenshot;

import android.content.Context;

import com.tencent.gamehelper.util.Logger;

/**
 * Takes the honour screenshots when the game asks (IPCReceiver's "cap_req").
 */
public class ScreenshotManager {
    private static final ScreenshotManager instance = new ScreenshotManager();

    public static ScreenshotManager getInstance() {
        return instance;
    }

    /** Whether a screen-capture grant is held: never here. */
    public boolean hasPermission(Context context) {
        return false;
    }

    public void handleCaptureRequest() {
        Logger.logInfo("ScreenshotManager", "capture requested, no capture grant");
    }
}
