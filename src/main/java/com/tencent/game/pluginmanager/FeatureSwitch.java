package com.tencent.game.pluginmanager;

import com.tencent.gamehelper.config.SpManager;

/**
 * Whether a helper feature ("shield_notification", "shield_sms") is switched on by configuration;
 * a feature with no setting is on.
 */
public class FeatureSwitch {

    public static boolean isEnabled(String feature) {
        return SpManager.getInstance().getBoolean2("feature_" + feature, true);
    }
}
