// Stand-in for the game helper's ROM settings automation (steps an accessibility service clicks
// through in a ROM's settings pages): no ROM is adapted here, so there is never a task to run.
package com.tencent.game.pluginmanager.accessibility.v2;

import android.view.accessibility.AccessibilityEvent;

/**
 * Runs the current settings automation task against each accessibility event.
 */
public class AccessibilityTaskManager {
    private static final AccessibilityTaskManager instance = new AccessibilityTaskManager();

    public static AccessibilityTaskManager getInstance() {
        return instance;
    }

    public void handleEvent(AccessibilityEvent event) {
    }
}
