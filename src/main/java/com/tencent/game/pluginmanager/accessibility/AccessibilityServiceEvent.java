package com.tencent.game.pluginmanager.accessibility;

import android.accessibilityservice.AccessibilityService;

/**
 * Posted on NotificationCenter when the helper's accessibility service connects (connected true)
 * or unbinds. shouldGoBack asks a listener to press back through the service, after a settings
 * step that left the user in a settings page.
 */
public class AccessibilityServiceEvent {
    public final boolean connected;
    public final AccessibilityService service;
    public boolean shouldGoBack;

    public AccessibilityServiceEvent(boolean connected, AccessibilityService service) {
        this.connected = connected;
        this.service = service;
    }

    @Override
    public String toString() {
        return "AccessibilityServiceEvent{connected=" + connected + ", shouldGoBack=" + shouldGoBack + "}";
    }
}
