/*
 * Models one auxiliary tool entry, a serializable record of type code, description, count and the
 * user's switch, and decides whether that tool is in an abnormal state. refreshUserSwitch copies
 * the switch for the item's type from static fields of AuxiliarySwitches. isException then
 * combines that switch with permission, accessibility, ROM and stored-version checks chosen by
 * type. Every branch that can return true needs userSwitchStatus to be true, so refreshing the
 * switch first makes the result follow the current settings.
 */
package com.tencent.honor_img;

import android.content.Context;

import com.tencent.gamehelper.util.Logger;
import com.tencent.game.pluginmanager.accessibility.rom.AccessibilityBrandChecker;
import com.tencent.game.pluginmanager.accessibility.rom.OppoAccessibilityHelper;
import com.tencent.game.pluginmanager.accessibility.AccessibilityStatusChecker;
import com.tencent.game.pluginmanager.accessibility.v2.RomDetector;
import com.tencent.game.pluginmanager.config.ShieldConfigManager;
import com.tencent.game.pluginmanager.config.pojo.ShieldNotificationSetting;
import com.tencent.game.pluginmanager.PluginManager;
import com.tencent.game.pluginmanager.notification.NotificationPermissionHelper;
import com.tencent.gamehelper.manager.UserConfigManager;

import java.io.Serializable;

public class AuxiliaryItem implements Serializable {
    public String desc;   //辅助工具描述
    public int  count;
    public int  type;

    public boolean sysOk = true;

    public static final int TYPE_HONOR_CAP = 0;        //荣耀荣誉制卡
    public static final int TYPE_SHIELD_CALL = 2;      //来电去电屏蔽
    public static final int TYPE_SHIELD_APP_NOTI = 3;  //app推送拦截
    public static final int TYPE_SHIELD_SMS = 4;
    public static final int TYPE_GAME_PLAYER_INFO = 5;          //游戏中信息显示
    /**
     * No case in refreshUserSwitch or isException handles this type, so its switch is never
     * refreshed and isException returns false for it.
     */
    public static final int TYPE_AGAINST_SKILL = 6;

    /**
     * Filled by refreshUserSwitch; every true result of isException requires it.
     */
    public boolean userSwitchStatus;

    public boolean isShieldSMS() {
        return type == TYPE_SHIELD_SMS;
    }

    /**
     * Compares the version saved under "shield_noti_version" with the configured subVersion, e.g.
     * saved 3 and config 4 gives true; a missing config or an off switch gives false.
     */
    private boolean hasNotiVersionChanged(){
        int userPref = UserConfigManager.getInstance().getInt("shield_noti_version");
        ShieldNotificationSetting.NotificationStrConfig config = ShieldConfigManager.getInstance().getNotificationStrConfig();
        Logger.logDebug("AuxiliaryItem", "userSwitch:" + userSwitchStatus + ", optimizedVersion:" + userPref
                + ", config ver:" + ( config == null ? "null" : config.subVersion ));
        if(userSwitchStatus && config != null) {//关闭app通知开关，即使更改了系统的notification动态数据也不需要更新
            if (userPref != config.subVersion) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as the notification one but reads the saved version under "shield_sms_version"
     * while comparing against the same notification string config subVersion.
     */
    private boolean hasSmsVersionChanged(){
        int userPref = UserConfigManager.getInstance().getInt("shield_sms_version");
        ShieldNotificationSetting.NotificationStrConfig config = ShieldConfigManager.getInstance().getNotificationStrConfig();
        Logger.logDebug("AuxiliaryItem", " isUniversalShieldSmsOn userSwitch:" + userSwitchStatus
                + ", optimizedVersion:" + userPref + ", config ver:" + ( config == null ? "null" : config.subVersion ));
        if(userSwitchStatus && config != null){//关闭短信拦截开关，即使更改了系统的短信识别信息也不需要更新
            if(userPref!=config.subVersion) {
                return true;
            }
        }
        return false;
    }
    /**
     * The type checks are separate ifs, but since type holds one value at most one of them runs;
     * an unmatched type returns false.
     */
    public boolean isException(Context context){
        boolean exception = false;
        if(TYPE_SHIELD_APP_NOTI == type) {
            // With adapter support, a special ROM only checks the stored "vivo_shield_noti" flag
            // and other ROMs use the version comparison; without support, the system notification
            // permission decides.
            if(AuxiliaryAdapter.isSupported()) {
                if (RomDetector.isSpecialRom()) {//vivo只检测是否打开开关
                    exception = userSwitchStatus && !UserConfigManager.getInstance().getBoolean("vivo_shield_noti");
                }else {
                    exception = hasNotiVersionChanged();
                }
            }
            else {
                exception = userSwitchStatus && !NotificationPermissionHelper.isPermissionGranted(context);
            }
        }
        if (TYPE_SHIELD_SMS == type) {
            // Both branches need accessibility enabled; with it off the result for SMS stays
            // false.
            if (AccessibilityStatusChecker.isAccessibilityEnabled() && RomDetector.isSpecialRom()) {
                // Uses the same stored flag as the notification branch on special ROMs.
                exception = userSwitchStatus && !UserConfigManager.getInstance().getBoolean("vivo_shield_noti");
            } else if (AccessibilityStatusChecker.isAccessibilityEnabled()) {
                exception = hasSmsVersionChanged();
            }
        }
        if(TYPE_HONOR_CAP == type){
            exception = userSwitchStatus && !PluginManager.hasPermission(context);
        }
        if(TYPE_SHIELD_CALL == type){
            boolean isCompatibleWithRom = RomDetector.isSpecialRom();
            // The stored phone permission flag is only consulted when one of these three
            // conditions holds; otherwise the result for calls is false.
            if(isCompatibleWithRom || OppoAccessibilityHelper.isEnabled(context) ||
                    AccessibilityBrandChecker.isBrandMatch(context)) {
                boolean phonePermAlreadyOpen = UserConfigManager.getInstance().getBoolean("shield_phone_perm");
                exception = userSwitchStatus && !phonePermAlreadyOpen;
            }
        }
        return exception;
    }
    /**
     * Types without a case, such as TYPE_AGAINST_SKILL, keep their current userSwitchStatus.
     */
    public void refreshUserSwitch(){
        switch (type){
            case AuxiliaryItem.TYPE_HONOR_CAP:
                userSwitchStatus = AuxiliarySwitches.honorScreenshotStatus;
                break;
            case AuxiliaryItem.TYPE_SHIELD_CALL:
                userSwitchStatus = AuxiliarySwitches.shieldCallStatus;
                break;
            case AuxiliaryItem.TYPE_SHIELD_APP_NOTI:
                userSwitchStatus = AuxiliarySwitches.shieldNotificationStatus;
                break;
            case AuxiliaryItem.TYPE_SHIELD_SMS:
                userSwitchStatus = AuxiliarySwitches.shieldSmsStatus;
                break;
            case AuxiliaryItem.TYPE_GAME_PLAYER_INFO:
                userSwitchStatus = AuxiliarySwitches.gameForecastStatus;
                break;
        }
    }
}
