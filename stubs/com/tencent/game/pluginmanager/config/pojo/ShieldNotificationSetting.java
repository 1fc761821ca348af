// Stand-in for the game helper's ROM shield configuration: the shape of one ROM's entry.
package com.tencent.game.pluginmanager.config.pojo;

/**
 * One ROM's shield configuration.
 */
public class ShieldNotificationSetting {

    /** The notification-settings texts of a ROM and their version. */
    public static class NotificationStrConfig {
        public int subVersion;
    }
}
