package com.tencent.game.pluginmanager.accessibility;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityEvent;

import com.tencent.game.pluginmanager.accessibility.v2.RomDetector;
import com.tencent.gamehelper.config.AppEnv;

/**
 * What the helper knows of its accessibility service and the permissions it works with: the
 * connected service, the phone permission, and the ROM's start-up permission read from the ROM's
 * settings pages.
 */
public class AccessibilityStatusChecker {
    private static AccessibilityService service;

    public static void setService(AccessibilityService connected) {
        service = connected;
    }

    /**
     * True while the helper's accessibility service is connected.
     */
    public static boolean isAccessibilityEnabled() {
        return service != null;
    }

    /**
     * Ending a call needs the phone permission.
     */
    public static boolean isPhonePermissionEnabled() {
        return AppEnv.getInstance().getContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isStartUpEnabled() {
        return RomDetector.isStartUpEnabled();
    }

    public static void onWindowContentChanged(AccessibilityEvent event) {
        RomDetector.onWindowContentChanged(event);
    }
}
