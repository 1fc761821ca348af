// Stand-in for the game helper's ROM shield configuration (the texts to look for in each ROM's
// notification and SMS settings pages, served per ROM): no ROM is configured here.
package com.tencent.game.pluginmanager.config;

import com.tencent.game.pluginmanager.config.pojo.ShieldNotificationSetting;

/**
 * Holds the shield configuration for the device's ROM.
 */
public class ShieldConfigManager {
    private static final ShieldConfigManager instance = new ShieldConfigManager();

    public static ShieldConfigManager getInstance() {
        return instance;
    }

    /** The ROM's notification-settings texts; null, as no ROM is configured. */
    public ShieldNotificationSetting.NotificationStrConfig getNotificationStrConfig() {
        return null;
    }
}
