package com.tencent.game.pluginmanager.accessibility;

import com.tencent.game.pluginmanager.FeatureSwitch;

/**
 * Which accessibility-based helper features the configuration allows.
 */
public class AccessibilityConfig {

    public static boolean isSmsShieldEnabled() {
        return FeatureSwitch.isEnabled("shield_sms");
    }
}
