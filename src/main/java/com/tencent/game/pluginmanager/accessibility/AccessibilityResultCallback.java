package com.tencent.game.pluginmanager.accessibility;

/**
 * Told how a settings step of the helper ended: whether it succeeded and the settings version it
 * set.
 */
public interface AccessibilityResultCallback {
    void onResult(boolean result, int settingsVersion);
}
