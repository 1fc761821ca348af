/*
 * Builds and sends custom key-value analytics events through StatService. Most public methods
 * cover one fixed event id; a few generic ones take the event id and module id as arguments. A
 * typical report calls buildBaseProperties for the device, network, client and login fields, adds
 * its own fields, then calls trackCustomKVEvent. Those extra fields include a formatted timestamp,
 * the stored account name and nickname, or the current game id from AccountMgr. Timed events come
 * in begin/end pairs: begin sends a begin event and stores its Properties in propertiesCache under
 * the event id, and end later sends the end event with that same object, so begin must run first
 * for end to send anything. The date formatter and the cache are static and shared by all callers.
 */
package com.tencent.gamehelper.stat;

import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.AppStateManager;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.model2.IdNamePair;
import com.tencent.gamehelper.ui.main.MainFragmentFactory;
import com.tencent.mid.api.MidService;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static sender of custom key-value events through StatService. Every event but the 800x ones and
 * those sent through reportEvent(String, Properties) starts from buildBaseProperties(modId), and
 * the module id follows the event range. 200xx use "1", 201xx "2",
 * 202xx "3", 203xx "4", 204xx "5", detail pages "6", content text "7", 207xx "8", 208xx "9", 209xx
 * "10", 21001 "11", 211xx "12", 212xx "13", 21300 "500", 214xx "501", 215xx "502", 216xx "503" and
 * 217xx "504". Properties is a Hashtable, so put throws NullPointerException for a null value. Any
 * argument stored without a null check or String.valueOf must therefore be non-null, or the call
 * throws before anything is sent.
 */
public class GameStatReporter {
    /**
     * Formats every eventStartTime value in the class. The pattern gives the device's default time
     * zone to the second and adds no zone text, so receivers see local wall-clock time with no
     * offset. A fresh Date is formatted at each call, so the stamp marks when the report was
     * built, not when the user action happened if the caller reports late.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Maps an event id string to the Properties sent with its begin event, so the matching end
     * event reuses the same object. Fixed and caller-supplied ids share this one map:
     * beginDynamicEvent with id 20000 would replace the entry written by beginStartupEvent.
     * Nothing in the class removes an entry. An end call after a completed pair still finds and
     * resends the last begin's properties, and a second begin with the same id overwrites the
     * first.
     */
    private static Map propertiesCache = new HashMap();

    /**
     * Returns a fresh Properties on each call, so a caller can add keys without touching any other
     * event's set. Every DeviceInfo, AppStateManager and SpManager getter is read at call time, so
     * the values describe the device and login state when the event is built. The modId argument
     * is stored as given; callers with an int module id convert it to decimal text first, for
     * example 5 to "5".
     */
    public static Properties buildBaseProperties(String modId) {
        Properties props = new Properties();
        props.put("modId", modId);
        // String.valueOf turns the device id into text before the StringBuilder, so a null id is
        // sent as the text "null" rather than making put throw.
        props.put("cDeviceId", new StringBuilder(String.valueOf(MidService.getMid(AppEnv.getInstance().getContext()))).toString());
        props.put("cDeviceImei", DeviceInfo.getInstance().getImei());
        props.put("cDeviceMac", DeviceInfo.getInstance().getMacAddress());
        props.put("cDevicePPI", DeviceInfo.getInstance().getDensityDpi());
        // getScreenSize is called once per dimension, index 0 for width and index 1 for height, so
        // the returned array needs at least two entries.
        props.put("cDeviceScreenWidth", DeviceInfo.getInstance().getScreenSize()[0]);
        props.put("cDeviceScreenHeight", DeviceInfo.getInstance().getScreenSize()[1]);
        props.put("cDeviceModel", DeviceInfo.getInstance().getModel());
        props.put("cDeviceMem", DeviceInfo.getInstance().getTotalStorageMb());
        props.put("cDeviceCPU", DeviceInfo.getInstance().getCpuAbi());
        props.put("cClientVersionName", DeviceInfo.getInstance().getVersionName());
        props.put("cClientVersionCode", DeviceInfo.getInstance().getVersionCode());
        // Only network types 1 to 4 add cDeviceNet and cDeviceSP. Types 1 and 2 both send "2G",
        // type 3 sends "3G", and type 4 sends "WIFI" with an empty carrier. Any other value, for
        // example 0, has no case and no default, so both keys are left out of the event instead of
        // holding a fallback.
        switch (AppStateManager.getInstance().getNetworkType()) {
            case 1:
                props.put("cDeviceNet", "2G");
                props.put("cDeviceSP", AppStateManager.getInstance().getCarrier());
                break;
            case 2:
                props.put("cDeviceNet", "2G");
                props.put("cDeviceSP", AppStateManager.getInstance().getCarrier());
                break;
            case 3:
                props.put("cDeviceNet", "3G");
                props.put("cDeviceSP", AppStateManager.getInstance().getCarrier());
                break;
            case 4:
                props.put("cDeviceNet", "WIFI");
                props.put("cDeviceSP", "");
                break;
        }
        // Channel, game id, platform and OS fields are added for every network type, after the
        // switch, so a missing network case never drops them.
        props.put("cChannelId", AppEnv.getInstance().getApkChannel());
        props.put("cGameId", Constants.gameId);
        props.put("cPlatformId", DeviceInfo.getInstance().getPlatform());
        props.put("cSystemVersionCode", DeviceInfo.getInstance().getSdkVersion());
        props.put("cSystemVersionName", DeviceInfo.getInstance().getOsVersion());
        // userId and token are read from stored preferences each time. A report made before login
        // or after logout carries whatever those keys hold at that moment; several later methods
        // put the same two keys again, which simply replaces these values with a second read.
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        return props;
    }

    /**
     * The 800x reports skip buildBaseProperties entirely and carry only a single param field, with
     * no device, login or timestamp data. param is put without a check, so it must be non-null.
     * Nothing is cached, so there is no end call for these ids.
     */
    public static void reportParam8002(String param) {
        Properties props = new Properties();
        props.put("param", param);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "8002", props);
    }

    /**
     * Same one-field layout as reportParam8002; only the event id string differs.
     */
    public static void reportParam8003(String param) {
        Properties props = new Properties();
        props.put("param", param);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "8003", props);
    }

    /**
     * Event 8000 with the lone param field; no module id is attached, so receivers cannot group it
     * by module as they do the 200xx events.
     */
    public static void reportParam8000(String param) {
        Properties props = new Properties();
        props.put("param", param);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "8000", props);
    }

    /**
     * Event 8004, same single param field and same non-null requirement.
     */
    public static void reportParam8004(String param) {
        Properties props = new Properties();
        props.put("param", param);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "8004", props);
    }

    /**
     * Event 8005, built and sent exactly like the other 800x reports.
     */
    public static void reportParam8005(String param) {
        Properties props = new Properties();
        props.put("param", param);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "8005", props);
    }

    /**
     * Event 8001, the last of the single-field reports; the six differ only in the id string
     * passed to trackCustomKVEvent.
     */
    public static void reportParam8001(String param) {
        Properties props = new Properties();
        props.put("param", param);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "8001", props);
    }

    /**
     * Starts timed event 20000 with base properties only and no timestamp, then caches the object
     * so endStartupEvent can close it. The cache write follows the begin call, so if
     * trackCustomBeginKVEvent throws, nothing is cached and a later end sends nothing.
     */
    public static void beginStartupEvent() {
        Properties props = buildBaseProperties("1");
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "20000", props);
        propertiesCache.put("20000", props);
    }

    public static void endStartupEvent() {
        // When no begin has run the lookup returns null and nothing is sent, so an end without a
        // begin is harmless. Because the entry stays in the map, each further end call sends
        // another end event with the same properties.
        Properties props = (Properties) propertiesCache.get("20000");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "20000", props);
        }
    }

    /**
     * result and returnCode are boxed to Integer, while data is sent as its JSON text or "" when
     * null. errMsg is put without a check and must be non-null. 20003 and 20005 build the
     * identical set under their own ids.
     */
    public static void reportResult20001(int result, int returnCode, String errMsg, JSONObject data) {
        Properties props = buildBaseProperties("1");
        props.put("result", result);
        props.put("returnCode", returnCode);
        props.put("returnMsg", errMsg);
        props.put("data", data == null ? "" : data.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20001", props);
    }

    /**
     * Timed event 20002 in module "1", cached under its own id so it can overlap with 20000
     * without either replacing the other's properties.
     */
    public static void beginEvent20002() {
        Properties props = buildBaseProperties("1");
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "20002", props);
        propertiesCache.put("20002", props);
    }

    /**
     * Closes 20002 only when its begin has cached properties.
     */
    public static void endEvent20002() {
        Properties props = (Properties) propertiesCache.get("20002");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "20002", props);
        }
    }

    /**
     * Same result layout as reportResult20001 under event 20003, with the same non-null rule for
     * errMsg.
     */
    public static void reportResult20003(int result, int returnCode, String errMsg, JSONObject data) {
        Properties props = buildBaseProperties("1");
        props.put("result", result);
        props.put("returnCode", returnCode);
        props.put("returnMsg", errMsg);
        props.put("data", data == null ? "" : data.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20003", props);
    }

    /**
     * Timed event 20004, built and cached like 20002.
     */
    public static void beginEvent20004() {
        Properties props = buildBaseProperties("1");
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "20004", props);
        propertiesCache.put("20004", props);
    }

    /**
     * Closes 20004 with the cached properties, or sends nothing when begin never ran.
     */
    public static void endEvent20004() {
        Properties props = (Properties) propertiesCache.get("20004");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "20004", props);
        }
    }

    /**
     * Result event 20005, same keys as 20001 and 20003.
     */
    public static void reportResult20005(int result, int returnCode, String errMsg, JSONObject data) {
        Properties props = buildBaseProperties("1");
        props.put("result", result);
        props.put("returnCode", returnCode);
        props.put("returnMsg", errMsg);
        props.put("data", data == null ? "" : data.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20005", props);
    }

    /**
     * Adds the stored account name and nickname beside the new version; version must be non-null.
     * 20007 and 20008 build the identical set and differ only in the event id.
     */
    public static void reportVersionUpdate20006(String version) {
        Properties props = buildBaseProperties("1");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        props.put("newversion", version);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20006", props);
    }

    /**
     * Same layout as 20006 under event 20007.
     */
    public static void reportVersionUpdate20007(String version) {
        Properties props = buildBaseProperties("1");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        props.put("newversion", version);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20007", props);
    }

    /**
     * Same layout as 20006 under event 20008.
     */
    public static void reportVersionUpdate20008(String version) {
        Properties props = buildBaseProperties("1");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        props.put("newversion", version);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20008", props);
    }

    /**
     * Like the version update events but without a newversion key, so it needs no argument.
     */
    public static void reportVersionCheck20009() {
        Properties props = buildBaseProperties("1");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20009", props);
    }

    /**
     * Sends both oldversion and newversion; both must be non-null, and they are stored as given
     * with no comparison, so equal versions still produce an event.
     */
    public static void reportVersionChange20010(String oldVersion, String newVersion) {
        Properties props = buildBaseProperties("1");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        props.put("oldversion", oldVersion);
        props.put("newversion", newVersion);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20010", props);
    }

    /**
     * Starts timed event 20100, the first in the login module "2", with base properties only and
     * no timestamp.
     */
    public static void beginEvent20100() {
        Properties props = buildBaseProperties("2");
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "20100", props);
        propertiesCache.put("20100", props);
    }

    /**
     * Sends the end of 20100 only after beginEvent20100 has cached its properties.
     */
    public static void endEvent20100() {
        Properties props = (Properties) propertiesCache.get("20100");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "20100", props);
        }
    }

    /**
     * The caller's loginName is sent as uin, not the stored account name, so the event records the
     * name typed at login even before it is saved. loginName must be non-null.
     */
    public static void reportLogin20101(String loginName) {
        Properties props = buildBaseProperties("2");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", loginName);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20101", props);
    }

    /**
     * Both uin and errMsg are put unchecked and must be non-null; the message goes under
     * returnMsg.
     */
    public static void reportLoginResult20102(String uin, String errMsg) {
        Properties props = buildBaseProperties("2");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", uin);
        props.put("returnMsg", errMsg);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20102", props);
    }

    /**
     * The phone argument is sent under uin for event 20116; it must be non-null.
     */
    public static void reportLogin20116(String phone) {
        Properties props = buildBaseProperties("2");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", phone);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20116", props);
    }

    /**
     * Same layout as 20116 under event 20103, with phone as uin.
     */
    public static void reportLogin20103(String phone) {
        Properties props = buildBaseProperties("2");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", phone);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20103", props);
    }

    /**
     * Carries only base fields and a timestamp, with no account key.
     */
    public static void reportLogin20104() {
        Properties props = buildBaseProperties("2");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20104", props);
    }

    /**
     * Here the message goes under errMsg rather than returnMsg, so receivers read a different key
     * than for 20102 and 20111. errMsg must be non-null.
     */
    public static void reportLoginError20105(String errMsg) {
        Properties props = buildBaseProperties("2");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("errMsg", errMsg);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20105", props);
    }

    /**
     * Same minimal layout as 20104 under event 20106.
     */
    public static void reportLogin20106() {
        Properties props = buildBaseProperties("2");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20106", props);
    }

    public static void reportLogin20107(String uin) {
        Properties props = buildBaseProperties("2");
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20107", props);
    }

    /**
     * Joins role uins with a leading bar: roles with uins A and B give "|A|B", and a null or empty
     * list gives "". String concatenation turns a null f_uin into the text "null". A null element
     * throws NullPointerException, and the unchecked cast means an element that is not a Role
     * throws ClassCastException, both before anything is sent.
     */
    public static void reportLoginRoles20109(List roles) {
        Properties props = buildBaseProperties("2");
        String uins = "";
        if (roles != null) {
            for (Role role : (List<Role>)roles) {
                uins = uins + "|" + role.f_uin;
            }
        }
        props.put("uins", uins);
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20109", props);
    }

    /**
     * Caller-supplied uin for event 20110; must be non-null.
     */
    public static void reportLogin20110(String uin) {
        Properties props = buildBaseProperties("2");
        props.put("uin", uin);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20110", props);
    }

    /**
     * Carries the caller's uin and message; both must be non-null.
     */
    public static void reportLogin20111(String uin, String errMsg) {
        Properties props = buildBaseProperties("2");
        props.put("uin", uin);
        props.put("returnMsg", errMsg);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20111", props);
    }

    public static void reportLogin20112(String uin) {
        Properties props = buildBaseProperties("2");
        props.put("uin", uin);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20112", props);
    }

    public static void reportLogin20113(String uin) {
        Properties props = buildBaseProperties("2");
        props.put("uin", uin);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20113", props);
    }

    /**
     * Combines the caller's uin with the result block used by the 20001 family; uin and errMsg
     * must be non-null, while a null data becomes "".
     */
    public static void reportLogin20114(String uin, int result, int returnCode, String errMsg, JSONObject data) {
        Properties props = buildBaseProperties("2");
        props.put("uin", uin);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("result", result);
        props.put("returnCode", returnCode);
        props.put("returnMsg", errMsg);
        props.put("data", data == null ? "" : data.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20114", props);
    }

    /**
     * Same single-uin layout as 20110 under event 20115.
     */
    public static void reportLogin20115(String uin) {
        Properties props = buildBaseProperties("2");
        props.put("uin", uin);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20115", props);
    }

    /**
     * Takes uin and nickname from stored preferences rather than arguments.
     */
    public static void reportEvent20108() {
        Properties props = buildBaseProperties("2");
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20108", props);
    }

    /**
     * adName is the one optional field: a null value leaves the key out instead of throwing. The
     * properties, timestamp included, are cached under "21001" for endAdEvent21001, so the end
     * event repeats the begin time.
     */
    public static void beginAdEvent21001(String adName, int gameId) {
        Properties props = buildBaseProperties("11");
        // gameId is sent as decimal text, so 7 becomes "7"; the int-to-text path cannot yield
        // null.
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        if (adName != null) {
            props.put("adName", adName);
        }
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "21001", props);
        propertiesCache.put("21001", props);
    }

    /**
     * Sends the end of 21001 with the begin's properties when they exist.
     */
    public static void endAdEvent21001() {
        Properties props = (Properties) propertiesCache.get("21001");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "21001", props);
        }
    }

    /**
     * scanUserAccount and scanAppName are sent only as a pair: if either argument is null both
     * keys are left out, which also keeps put from throwing. result goes in as an Integer under
     * scanRet, and the event id is "21104".
     */
    public static void reportCloseCodeSuccess(String userAccount, String appName, int result, int gameId) {
        Properties props = buildBaseProperties("12");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        if (userAccount != null && appName != null) {
            props.put("scanUserAccount", userAccount);
            props.put("scanAppName", appName);
        }
        props.put("scanRet", result);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21104", props);
    }

    /**
     * The pairing rule of reportCloseCodeSuccess applies here. The properties are cached under
     * "21101" for endScanEvent21101.
     */
    public static void beginScanEvent21101(String scanUserAccount, String scanAppName, int gameId) {
        Properties props = buildBaseProperties("12");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        if (scanUserAccount != null && scanAppName != null) {
            props.put("scanUserAccount", scanUserAccount);
            props.put("scanAppName", scanAppName);
        }
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "21101", props);
        propertiesCache.put("21101", props);
    }

    /**
     * Closes 21101 using the properties cached by beginScanEvent21101.
     */
    public static void endScanEvent21101() {
        Properties props = (Properties) propertiesCache.get("21101");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "21101", props);
        }
    }

    /**
     * Sent as event 21102 with the same account and app pairing rule; errMsg is put unchecked
     * under returnMsg and must be non-null.
     */
    public static void reportCloseCodeFailure(String scanUserAccount, String scanAppName, String errMsg, int gameId) {
        Properties props = buildBaseProperties("12");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        if (scanUserAccount != null && scanAppName != null) {
            props.put("scanUserAccount", scanUserAccount);
            props.put("scanAppName", scanAppName);
        }
        props.put("returnMsg", errMsg);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21102", props);
    }

    /**
     * Sent as 21103 with params under returnMsg, which must be non-null, and unlike its neighbours
     * with no eventStartTime key.
     */
    public static void reportVerifyCode(String scanUserAccount, String scanAppName, String params, int gameId) {
        Properties props = buildBaseProperties("12");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        if (scanUserAccount != null && scanAppName != null) {
            props.put("scanUserAccount", scanUserAccount);
            props.put("scanAppName", scanAppName);
        }
        props.put("returnMsg", params);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21103", props);
    }

    /**
     * Starts timed event 21100 with the caller's gameId and no timestamp, caching it for
     * endGameEvent21100.
     */
    public static void beginGameEvent21100(int gameId) {
        Properties props = buildBaseProperties("12");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "21100", props);
        propertiesCache.put("21100", props);
    }

    /**
     * Closes 21100 with the cached properties when begin has run.
     */
    public static void endGameEvent21100() {
        Properties props = (Properties) propertiesCache.get("21100");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "21100", props);
        }
    }

    /**
     * Events 21200 to 21202 in module "13" carry the same gameId, account and timestamp keys and
     * differ only in id.
     */
    public static void reportEvent21200(int gameId) {
        Properties props = buildBaseProperties("13");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21200", props);
    }

    /**
     * Same layout as 21200 under event 21201.
     */
    public static void reportEvent21201(int gameId) {
        Properties props = buildBaseProperties("13");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21201", props);
    }

    /**
     * Same layout as 21200 under event 21202.
     */
    public static void reportEvent21202(int gameId) {
        Properties props = buildBaseProperties("13");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21202", props);
    }

    /**
     * Both ids become decimal text, so customEventId 20301 with modId 4 sends event "20301" tagged
     * modId "4". Nothing is cached, so this one-shot event has no end call.
     */
    public static void reportDynamicEvent(int customEventId, int modId, int gameId) {
        Properties props = buildBaseProperties(new StringBuilder(String.valueOf(modId)).toString());
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), new StringBuilder(String.valueOf(customEventId)).toString(), props);
    }

    /**
     * Cached under the decimal string of customEventId. endDynamicEvent, endDynamicEventAlt,
     * endDynamicTrackEvent and endDetailTrack all read that same key, so any of them closes
     * it.
     */
    public static void beginDynamicEvent(int customEventId, int modId, int gameId) {
        // "" + modId yields the same decimal text as String.valueOf, so the module tag matches
        // reportDynamicEvent.
        Properties props = buildBaseProperties("" + modId);
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "" + customEventId, props);
        propertiesCache.put("" + customEventId, props);
    }

    /**
     * reportDynamicResultAlt builds the same keys. returnMsg must be non-null, and a null data is
     * sent as "".
     */
    public static void reportDynamicResult(int result, int returnCode, String returnMsg, JSONObject data, int eventId, int modId, int gameId) {
        Properties props = buildBaseProperties("" + modId);
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("result", result);
        props.put("returnCode", returnCode);
        props.put("returnMsg", returnMsg);
        props.put("data", data == null ? "" : data.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
    }

    /**
     * Reads the cache with the decimal text of eventId, the key that beginDynamicEvent and the
     * other id-taking begins store under.
     */
    public static void endDynamicEvent(int eventId) {
        Properties props = (Properties) propertiesCache.get(new StringBuilder(String.valueOf(eventId)).toString());
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
        }
    }

    public static void reportDynamicResultAlt(int result, int returnCode, String returnMsg, JSONObject data, int eventId, int modId, int gameId) {
        Properties props = buildBaseProperties("" + modId);
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("result", result);
        props.put("returnCode", returnCode);
        props.put("returnMsg", returnMsg);
        props.put("data", data == null ? "" : data.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
    }

    /**
     * Takes gameId from the current game in AccountMgr, 0 when there is none, and adds no
     * timestamp. It caches under the same decimal id key as the other id-taking begins, so
     * endDynamicEventAlt, or any end method reading that key, closes it.
     */
    public static void beginGameTrackEvent(int eventId, int modId) {
        Properties props = buildBaseProperties("" + modId);
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
        propertiesCache.put("" + eventId, props);
    }

    /**
     * Same lookup and end call as endDynamicEvent.
     */
    public static void endDynamicEventAlt(int eventId) {
        Properties props = (Properties) propertiesCache.get("" + eventId);
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
        }
    }

    /**
     * gameId and detailId become decimal text; detailTitle and detailUrl are put unchecked and
     * must be non-null.
     */
    public static void reportDetailEvent(int gameId, String detailTitle, String detailUrl, int detailId, int eventId, int modId) {
        Properties props = buildBaseProperties("" + modId);
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("gameId", "" + gameId);
        props.put("detailtitle", detailTitle);
        props.put("detailurl", detailUrl);
        props.put("detailid", new StringBuilder(String.valueOf(detailId)).toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
    }

    /**
     * eventId is already a String and is sent unchanged as the event id, while the module stays
     * "7" whatever that id is. detailId and content must be non-null.
     */
    public static void reportDetailContent(String detailId, String content, String eventId) {
        Properties props = buildBaseProperties("7");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        props.put("detailid", detailId);
        props.put("content", content);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), eventId, props);
    }

    /**
     * returnCode is boxed to Integer; returnMsg must be non-null. The game id comes from
     * AccountMgr, 0 when no game is current.
     */
    public static void reportReturnCode(int returnCode, String returnMsg, int eventId, int modId) {
        Properties props = buildBaseProperties("" + modId);
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        props.put("returnCode", returnCode);
        props.put("returnMsg", returnMsg);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
    }

    /**
     * Only base fields, current game, account and timestamp; the caller chooses event and module
     * ids.
     */
    public static void reportCommentEvent(int eventId, int modId) {
        Properties props = buildBaseProperties("" + modId);
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
    }

    /**
     * Same layout as reportDetailContent.
     */
    public static void reportDetailContentAlt(String detailId, String content, String eventId) {
        Properties props = buildBaseProperties("7");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        props.put("detailid", detailId);
        props.put("content", content);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), eventId, props);
    }

    /**
     * Same layout as reportReturnCode.
     */
    public static void reportReturnCodeAlt(int returnCode, String returnMsg, int eventId, int modId) {
        Properties props = buildBaseProperties("" + modId);
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        props.put("returnCode", returnCode);
        props.put("returnMsg", returnMsg);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
    }

    /**
     * Same layout as reportCommentEvent.
     */
    public static void reportCommentActionEvent(int eventId, int modId) {
        Properties props = buildBaseProperties("" + modId);
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
    }

    /**
     * targetId and commentId are put unchecked and must be non-null.
     */
    public static void reportComment(String targetId, String commentId, int eventId, int modId) {
        Properties props = buildBaseProperties("" + modId);
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        props.put("targetId", targetId);
        props.put("commentId", commentId);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
    }

    /**
     * Adds the result code and message to the comment ids; targetId, commentId and returnMsg must
     * all be non-null.
     */
    public static void reportCommentResult(String targetId, String commentId, int returnCode, String returnMsg, int eventId, int modId) {
        Properties props = buildBaseProperties("" + modId);
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        props.put("targetId", targetId);
        props.put("commentId", commentId);
        props.put("returnCode", returnCode);
        props.put("returnMsg", returnMsg);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
    }

    /**
     * Timed event 20700 in module "8"; the cached set includes the begin timestamp, so the end
     * event repeats it.
     */
    public static void beginEvent20700() {
        Properties props = buildBaseProperties("8");
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "20700", props);
        propertiesCache.put("20700", props);
    }

    /**
     * Closes 20700 with the cached properties when begin has run.
     */
    public static void endEvent20700() {
        Properties props = (Properties) propertiesCache.get("20700");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "20700", props);
        }
    }

    /**
     * One-shot event in module "8" with account and timestamp only.
     */
    public static void reportEvent20701() {
        Properties props = buildBaseProperties("8");
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20701", props);
    }

    /**
     * errMsg is optional: null leaves the key out rather than throwing.
     */
    public static void reportEvent20702(String errMsg) {
        Properties props = buildBaseProperties("8");
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        if (errMsg != null) {
            props.put("errMsg", errMsg);
        }
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20702", props);
    }

    /**
     * Same layout as 20701 under event 20703.
     */
    public static void reportEvent20703() {
        Properties props = buildBaseProperties("8");
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20703", props);
    }

    /**
     * Each game becomes {"name":…, "id":…} in list order inside a JSON array string under
     * "gamelist"; a null or empty list gives "[]". A failure on one entry, including a null
     * element, is printed and only that entry is left out. A null f_gameName leaves the "name" key
     * out, because JSONObject.put with a null value removes the mapping. The list is captured at
     * begin, so endListEvent20800 resends it unchanged.
     */
    public static void beginListEvent20800(List games) {
        Properties props = buildBaseProperties("9");
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        JSONArray gameArray = new JSONArray();
        if (games != null) {
            for (GameItem game : (List<GameItem>)games) {
                try {
                    JSONObject gameObj = new JSONObject();
                    gameObj.put("name", game.f_gameName);
                    gameObj.put("id", game.f_gameId);
                    gameArray.put(gameObj);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
        props.put("gamelist", gameArray.toString());
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "20800", props);
        propertiesCache.put("20800", props);
    }

    /**
     * Closes 20800 only if beginListEvent20800 has cached its properties.
     */
    public static void endListEvent20800() {
        Properties props = (Properties) propertiesCache.get("20800");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "20800", props);
        }
    }

    /**
     * Builds the same game list as beginListEvent20800, but as a one-shot event.
     */
    public static void reportListEvent20801(List games) {
        Properties props = buildBaseProperties("9");
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        JSONArray gameArray = new JSONArray();
        if (games != null) {
            // The unchecked cast runs when each element is taken from the iterator, outside the
            // try block, so an element that is not a GameItem throws ClassCastException and
            // nothing is sent.
            for (GameItem game : (List<GameItem>)games) {
                try {
                    JSONObject gameObj = new JSONObject();
                    gameObj.put("name", game.f_gameName);
                    gameObj.put("id", game.f_gameId);
                    gameArray.put(gameObj);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
        props.put("gamelist", gameArray.toString());
        // The timestamp is added after the list here, which changes nothing in the sent set
        // because Properties keeps no order.
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20801", props);
    }

    /**
     * Timed event 20900 with the current game id from AccountMgr, 0 when none, cached with its
     * begin timestamp.
     */
    public static void beginEvent20900() {
        Properties props = buildBaseProperties("10");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "20900", props);
        propertiesCache.put("20900", props);
    }

    /**
     * Closes 20900 with the cached properties when begin has run.
     */
    public static void endEvent20900() {
        Properties props = (Properties) propertiesCache.get("20900");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "20900", props);
        }
    }

    /**
     * Same current-game layout as 20900 as a one-shot event.
     */
    public static void reportEvent20901() {
        Properties props = buildBaseProperties("10");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20901", props);
    }

    /**
     * Same layout as 20901 under event 20902.
     */
    public static void reportEvent20902() {
        Properties props = buildBaseProperties("10");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20902", props);
    }

    /**
     * Unlike its neighbours, this one sends no gameId key at all.
     */
    public static void reportEvent20903() {
        Properties props = buildBaseProperties("10");
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20903", props);
    }

    /**
     * Uses the caller's gameId instead of the current game.
     */
    public static void reportEvent20904(int gameId) {
        Properties props = buildBaseProperties("10");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20904", props);
    }

    /**
     * Timed event 20200 with account fields but no timestamp.
     */
    public static void beginEvent20200() {
        Properties props = buildBaseProperties("3");
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "20200", props);
        propertiesCache.put("20200", props);
    }

    /**
     * Closes 20200 with the cached properties when begin has run.
     */
    public static void endEvent20200() {
        Properties props = (Properties) propertiesCache.get("20200");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "20200", props);
        }
    }

    /**
     * Each game becomes {"name":…, "id":…} text, or "{}" when that game is null. A failure while
     * filling one side is printed and that side keeps what was put before it; the event is sent as
     * 20201.
     */
    public static void reportGameChange(GameItem oldGame, GameItem newGame) {
        Properties props = buildBaseProperties("3");
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        JSONObject oldObj = new JSONObject();
        if (oldGame != null) {
            try {
                oldObj.put("name", oldGame.f_gameName);
                oldObj.put("id", oldGame.f_gameId);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        JSONObject newObj = new JSONObject();
        if (newGame != null) {
            try {
                newObj.put("name", newGame.f_gameName);
                newObj.put("id", newGame.f_gameId);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        props.put("oldgame", oldObj.toString());
        props.put("newgame", newObj.toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20201", props);
    }

    /**
     * Sent as event 20203 with account and timestamp only.
     */
    public static void reportAvatarClick() {
        Properties props = buildBaseProperties("3");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20203", props);
    }

    /**
     * Same layout as 20203 under event 20204.
     */
    public static void reportEvent20204() {
        Properties props = buildBaseProperties("3");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20204", props);
    }

    /**
     * Same layout under event 20205.
     */
    public static void reportEvent20205() {
        Properties props = buildBaseProperties("3");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20205", props);
    }

    /**
     * Timed event 20300 in module "4" with account fields and no timestamp.
     */
    public static void beginEvent20300() {
        Properties props = buildBaseProperties("4");
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "20300", props);
        propertiesCache.put("20300", props);
    }

    /**
     * Closes 20300 with the cached properties when begin has run.
     */
    public static void endEvent20300() {
        Properties props = (Properties) propertiesCache.get("20300");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "20300", props);
        }
    }

    /**
     * One-shot in module "4" with timestamp, account name and nickname; 20303, 20304, 20306, 20307
     * and 20309 match it.
     */
    public static void reportEvent20301() {
        Properties props = buildBaseProperties("4");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20301", props);
    }

    public static void reportEvent20303() {
        Properties props = buildBaseProperties("4");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20303", props);
    }

    public static void reportEvent20304() {
        Properties props = buildBaseProperties("4");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20304", props);
    }

    /**
     * 20305 and 20308 send only base fields and a timestamp, without uin or nickname.
     */
    public static void reportEvent20305() {
        Properties props = buildBaseProperties("4");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20305", props);
    }

    public static void reportEvent20306() {
        Properties props = buildBaseProperties("4");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20306", props);
    }

    public static void reportEvent20307() {
        Properties props = buildBaseProperties("4");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20307", props);
    }

    /**
     * Same minimal layout as 20305 under event 20308.
     */
    public static void reportEvent20308() {
        Properties props = buildBaseProperties("4");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20308", props);
    }

    public static void reportEvent20309() {
        Properties props = buildBaseProperties("4");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20309", props);
    }

    /**
     * Timed event 20400 with the caller's gameId; 20401 is built the same way and cached under its
     * own key, so both can run at once.
     */
    public static void beginEvent20400(int gameId) {
        Properties props = buildBaseProperties("5");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "20400", props);
        propertiesCache.put("20400", props);
    }

    /**
     * Closes 20400 with the cached properties when begin has run.
     */
    public static void endEvent20400() {
        Properties props = (Properties) propertiesCache.get("20400");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "20400", props);
        }
    }

    /**
     * Second timed event in module "5", independent of 20400.
     */
    public static void beginEvent20401(int gameId) {
        Properties props = buildBaseProperties("5");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "20401", props);
        propertiesCache.put("20401", props);
    }

    /**
     * Closes 20401 with the cached properties when begin has run.
     */
    public static void endEvent20401() {
        Properties props = (Properties) propertiesCache.get("20401");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "20401", props);
        }
    }

    /**
     * content is put unchecked under trumpet and must be non-null, unlike 20404 and 20408, which
     * skip a null.
     */
    public static void reportTrumpet20402(String content, int gameId) {
        Properties props = buildBaseProperties("5");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        props.put("trumpet", content);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20402", props);
    }

    /**
     * Carries no uin or nickname; content and errMsg are put unchecked and must be non-null.
     */
    public static void reportTrumpetResult20403(String content, String errMsg, int gameId) {
        Properties props = buildBaseProperties("5");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("trumpet", content);
        props.put("returnMsg", errMsg);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20403", props);
    }

    /**
     * A null content leaves out the trumpet key instead of throwing.
     */
    public static void reportTrumpet20404(String content, int gameId) {
        Properties props = buildBaseProperties("5");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        if (content != null) {
            props.put("trumpet", content);
        }
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20404", props);
    }

    /**
     * Sent as event 20405 with the caller's gameId.
     */
    public static void reportRoleAddStart(int gameId) {
        Properties props = buildBaseProperties("5");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20405", props);
    }

    /**
     * Result block with the caller's gameId and no account keys; returnMsg must be non-null.
     */
    public static void reportResult20406(int result, int returnCode, String returnMsg, JSONObject data, int gameId) {
        Properties props = buildBaseProperties("5");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("result", result);
        props.put("returnCode", returnCode);
        props.put("returnMsg", returnMsg);
        props.put("data", data == null ? "" : data.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20406", props);
    }

    /**
     * Same layout as 20405 under event 20407.
     */
    public static void reportEvent20407(int gameId) {
        Properties props = buildBaseProperties("5");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20407", props);
    }

    /**
     * Uses the current game from AccountMgr; a null content leaves out trumpet.
     */
    public static void reportEvent20408(String content) {
        Properties props = buildBaseProperties("5");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        if (content != null) {
            props.put("trumpet", content);
        }
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20408", props);
    }

    /**
     * Result event with an optional trumpet; returnMsg is put unchecked and must be non-null.
     */
    public static void reportResult20409(String content, int result, int returnCode, String returnMsg, JSONObject data) {
        Properties props = buildBaseProperties("5");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        if (content != null) {
            props.put("trumpet", content);
        }
        props.put("result", result);
        props.put("returnCode", returnCode);
        props.put("returnMsg", returnMsg);
        props.put("data", data == null ? "" : data.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20409", props);
    }

    /**
     * Same layout as 20408 under event 20410.
     */
    public static void reportEvent20410(String content) {
        Properties props = buildBaseProperties("5");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        if (content != null) {
            props.put("trumpet", content);
        }
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20410", props);
    }

    /**
     * Sent as event 20411 with the current game and account fields.
     */
    public static void reportRoleRemoveStart() {
        Properties props = buildBaseProperties("5");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20411", props);
    }

    /**
     * Here a null returnMsg is sent as "" instead of throwing, unlike 20406 and 20409.
     */
    public static void reportResult20412(int result, int returnCode, String returnMsg, JSONObject data) {
        Properties props = buildBaseProperties("5");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("result", result);
        props.put("returnCode", returnCode);
        props.put("returnMsg", returnMsg == null ? "" : returnMsg);
        props.put("data", data == null ? "" : data.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20412", props);
    }

    /**
     * Sent as event 20413 with the same layout as 20411.
     */
    public static void reportRoleRemoveSuccess() {
        Properties props = buildBaseProperties("5");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20413", props);
    }

    /**
     * Each role becomes JSON text with gameId, roleId and uin, or "{}" when that role is null,
     * under oldLarge and newLarge. curDate is taken before the AccountMgr lookup, so the timestamp
     * marks the start of the build.
     */
    public static void reportRoleChange20414(Role oldRole, Role newRole) {
        Properties props = buildBaseProperties("5");
        Date curDate = new Date(System.currentTimeMillis());
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        JSONObject oldRoleObj = new JSONObject();
        if (oldRole != null) {
            try {
                oldRoleObj.put("gameId", oldRole.f_gameId);
                oldRoleObj.put("roleId", oldRole.f_roleId);
                oldRoleObj.put("uin", oldRole.f_uin);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        JSONObject newRoleObj = new JSONObject();
        if (newRole != null) {
            try {
                newRoleObj.put("gameId", newRole.f_gameId);
                newRoleObj.put("roleId", newRole.f_roleId);
                newRoleObj.put("uin", newRole.f_uin);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        props.put("oldLarge", oldRoleObj.toString());
        props.put("newLarge", newRoleObj.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20414", props);
    }

    /**
     * Carries uin but not nickname; a null returnMsg becomes "". The role texts include roleId as
     * in 20414.
     */
    public static void reportRoleResult20415(Role oldRole, Role newRole, int result, int returnCode, String returnMsg, JSONObject data) {
        Properties props = buildBaseProperties("5");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("result", result);
        props.put("returnCode", returnCode);
        props.put("returnMsg", returnMsg == null ? "" : returnMsg);
        props.put("data", data == null ? "" : data.toString());
        JSONObject oldRoleObj = new JSONObject();
        if (oldRole != null) {
            try {
                oldRoleObj.put("gameId", oldRole.f_gameId);
                oldRoleObj.put("roleId", oldRole.f_roleId);
                oldRoleObj.put("uin", oldRole.f_uin);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        JSONObject newRoleObj = new JSONObject();
        if (newRole != null) {
            try {
                newRoleObj.put("gameId", newRole.f_gameId);
                newRoleObj.put("roleId", newRole.f_roleId);
                newRoleObj.put("uin", newRole.f_uin);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        props.put("oldLarge", oldRoleObj.toString());
        props.put("newLarge", newRoleObj.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20415", props);
    }

    /**
     * Same role layout as 20414 under event 20416.
     */
    public static void reportRoleChange20416(Role oldRole, Role newRole) {
        Properties props = buildBaseProperties("5");
        Date curDate = new Date(System.currentTimeMillis());
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        JSONObject oldRoleObj = new JSONObject();
        if (oldRole != null) {
            try {
                oldRoleObj.put("gameId", oldRole.f_gameId);
                oldRoleObj.put("roleId", oldRole.f_roleId);
                oldRoleObj.put("uin", oldRole.f_uin);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        JSONObject newRoleObj = new JSONObject();
        if (newRole != null) {
            try {
                newRoleObj.put("gameId", newRole.f_gameId);
                newRoleObj.put("roleId", newRole.f_roleId);
                newRoleObj.put("uin", newRole.f_uin);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        props.put("oldLarge", oldRoleObj.toString());
        props.put("newLarge", newRoleObj.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20416", props);
    }

    /**
     * The role texts hold only gameId and uin, with no roleId, so receivers get
     * {"gameId":…,"uin":…} for each side.
     */
    public static void reportRoleChange20417(Role oldRole, Role newRole) {
        Properties props = buildBaseProperties("5");
        Date curDate = new Date(System.currentTimeMillis());
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        JSONObject oldRoleObj = new JSONObject();
        if (oldRole != null) {
            try {
                oldRoleObj.put("gameId", oldRole.f_gameId);
                oldRoleObj.put("uin", oldRole.f_uin);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        JSONObject newRoleObj = new JSONObject();
        if (newRole != null) {
            try {
                newRoleObj.put("gameId", newRole.f_gameId);
                newRoleObj.put("uin", newRole.f_uin);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        props.put("oldLarge", oldRoleObj.toString());
        props.put("newLarge", newRoleObj.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20417", props);
    }

    /**
     * Same two-key role texts as 20417 plus the result block; returnMsg is put unchecked and must
     * be non-null, unlike 20415.
     */
    public static void reportRoleResult20418(Role oldRole, Role newRole, int result, int returnCode, String returnMsg, JSONObject data) {
        Properties props = buildBaseProperties("5");
        Date curDate = new Date(System.currentTimeMillis());
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("result", result);
        props.put("returnCode", returnCode);
        props.put("returnMsg", returnMsg);
        props.put("data", data == null ? "" : data.toString());
        JSONObject oldRoleObj = new JSONObject();
        if (oldRole != null) {
            try {
                oldRoleObj.put("gameId", oldRole.f_gameId);
                oldRoleObj.put("uin", oldRole.f_uin);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        JSONObject newRoleObj = new JSONObject();
        if (newRole != null) {
            try {
                newRoleObj.put("gameId", newRole.f_gameId);
                newRoleObj.put("uin", newRole.f_uin);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        props.put("oldLarge", oldRoleObj.toString());
        props.put("newLarge", newRoleObj.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20418", props);
    }

    /**
     * Same two-key role layout as 20417 under event 20419.
     */
    public static void reportRoleChange20419(Role oldRole, Role newRole) {
        Properties props = buildBaseProperties("5");
        Date curDate = new Date(System.currentTimeMillis());
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        JSONObject oldRoleObj = new JSONObject();
        if (oldRole != null) {
            try {
                oldRoleObj.put("gameId", oldRole.f_gameId);
                oldRoleObj.put("uin", oldRole.f_uin);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        JSONObject newRoleObj = new JSONObject();
        if (newRole != null) {
            try {
                newRoleObj.put("gameId", newRole.f_gameId);
                newRoleObj.put("uin", newRole.f_uin);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        props.put("oldLarge", oldRoleObj.toString());
        props.put("newLarge", newRoleObj.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20419", props);
    }

    /**
     * Timed, with the caller's event and module ids and the current game, cached under the decimal
     * event id shared with the other id-taking begins.
     */
    public static void beginDynamicTrackEvent(int customEventId, int modId) {
        Properties props = buildBaseProperties(new StringBuilder(String.valueOf(modId)).toString());
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), new StringBuilder(String.valueOf(customEventId)).toString(), props);
        propertiesCache.put(new StringBuilder(String.valueOf(customEventId)).toString(), props);
    }

    /**
     * Same lookup and end call as endDynamicEvent.
     */
    public static void endDynamicTrackEvent(int eventId) {
        Properties props = (Properties) propertiesCache.get("" + eventId);
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
        }
    }

    /**
     * Detail pages use module "6" and carry no uin or nickname. eventOverTime is sent empty in the
     * begin set, and the end event resends that same cached set. detailTitle, detailUrl,
     * detailClass and detailId must all be non-null.
     */
    public static void beginDetailTrack(int eventId, String detailTitle, String detailUrl, String detailClass, String detailId) {
        Properties props = buildBaseProperties("6");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        Date curDate = new Date();
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("eventOverTime", "");
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("detailtitle", detailTitle);
        props.put("detailurl", detailUrl);
        props.put("detailClass", detailClass);
        props.put("detailid", detailId);
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), new StringBuilder(String.valueOf(eventId)).toString(), props);
        propertiesCache.put(new StringBuilder(String.valueOf(eventId)).toString(), props);
    }

    /**
     * Reads the cache under the decimal eventId, the same key beginDetailTrack and the other
     * id-taking begins use.
     */
    public static void endDetailTrack(int eventId) {
        Properties props = (Properties) propertiesCache.get(new StringBuilder(String.valueOf(eventId)).toString());
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), new StringBuilder(String.valueOf(eventId)).toString(), props);
        }
    }

    /**
     * consumeTime becomes text with an "ms" suffix: 250 is sent as "250ms", and a negative value
     * such as -5 as "-5ms". The four detail strings must be non-null.
     */
    public static void reportDetailTrack(int eventId, String detailTitle, String detailUrl, String detailClass, String detailId, int consumeTime) {
        Properties props = buildBaseProperties("6");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        Date curDate = new Date();
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("detailtitle", detailTitle);
        props.put("detailurl", detailUrl);
        props.put("detailClass", detailClass);
        props.put("detailid", detailId);
        props.put("consumeTime", new StringBuilder(String.valueOf(consumeTime)).append("ms").toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), new StringBuilder(String.valueOf(eventId)).toString(), props);
    }

    /**
     * Sends only the base fields, the current game and the result block, with no timestamp or
     * account keys; a null returnMsg becomes "".
     */
    public static void reportResultTrack(int eventId, int result, int returnCode, String returnMsg, JSONObject data) {
        Properties props = buildBaseProperties("6");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("result", result);
        props.put("returnCode", returnCode);
        props.put("returnMsg", returnMsg == null ? "" : returnMsg);
        props.put("data", data == null ? "" : data.toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), new StringBuilder(String.valueOf(eventId)).toString(), props);
    }

    /**
     * roleId is stored as getLong2 returns it and roleName as getString2 returns it, so roleName
     * must be non-null for put to succeed.
     */
    public static void reportRoleEvent(int eventId, int modId) {
        Properties props = buildBaseProperties("" + modId);
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("roleId", SpManager.getInstance().getLong2("KEY_CHAT_RECEIVED_ROLE_ID"));
        props.put("roleName", SpManager.getInstance().getString2("KEY_CHAT_RECEIVED_ROLE_NAME"));
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
    }

    /**
     * Adds the stored role id and name to a result code; returnMsg must be non-null.
     */
    public static void reportReturnCodeRole(int returnCode, String returnMsg, int eventId, int modId) {
        Properties props = buildBaseProperties("" + modId);
        props.put("roleId", SpManager.getInstance().getLong2("KEY_CHAT_RECEIVED_ROLE_ID"));
        props.put("roleName", SpManager.getInstance().getString2("KEY_CHAT_RECEIVED_ROLE_NAME"));
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        props.put("returnCode", returnCode);
        props.put("returnMsg", returnMsg);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
    }

    /**
     * Sends the caller's ids both as the event id text and as properties.
     */
    public static void reportEventTrack(int eventId, int modId) {
        Properties props = buildBaseProperties(new StringBuilder(String.valueOf(modId)).toString());
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        // eventId and modId go in as Integer objects; the modId put replaces the text set by
        // buildBaseProperties, so receivers get a number for modId, not a string.
        props.put("eventId", eventId);
        props.put("modId", modId);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), new StringBuilder(String.valueOf(eventId)).toString(), props);
    }

    public static void reportUiEvent(int eventId, int modId, ButtonInfo buttonInfo) {
        Properties props = buildBaseProperties(new StringBuilder(String.valueOf(modId)).toString());
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;

        int fragmentId = MainFragmentFactory.getInstance().getCurrentFragmentId();
        // Stays 0 when there is no current game, when findBarItem returns null, or when the item
        // has another name; the event is then sent under id "0".
        int reportEventId = 0;
        // The reported id is offset by which bottom bar button is currently shown
        if (gameId > 0) {
            IdNamePair pair = MainFragmentFactory.getInstance().findBarItem(gameId, fragmentId);
            if (pair != null) {
                if ("home_btn".equals(pair.name)) {
                    // With eventId 1000, a "home_btn" bar item gives 1099 and a "toolbox_btn" item
                    // gives 1098.
                    reportEventId = eventId + 99;
                } else if ("toolbox_btn".equals(pair.name)) {
                    reportEventId = eventId + 98;
                }
            }
        }
        // The eventId property carries the offset id, not the caller's eventId.
        props.put("eventId", reportEventId);
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        // Replaces the text modId from buildBaseProperties with an Integer, as in
        // reportEventTrack.
        props.put("modId", modId);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), new StringBuilder(String.valueOf(reportEventId)).toString(), props);
    }

    /**
     * Timed event 21300 in module "500" with the current game and a begin timestamp.
     */
    public static void beginEvent21300() {
        Properties props = buildBaseProperties("500");
        GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
        int gameId = item == null ? 0 : item.f_gameId;
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("uin", SpManager.getInstance().getString2("account_name"));
        props.put("nickname", SpManager.getInstance().getString2("nickname"));
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomBeginKVEvent(AppEnv.getInstance().getContext(), "21300", props);
        propertiesCache.put("21300", props);
    }

    /**
     * Closes 21300 with the cached properties when begin has run.
     */
    public static void endEvent21300() {
        Properties props = (Properties) propertiesCache.get("21300");
        if (props != null) {
            StatService.trackCustomEndKVEvent(AppEnv.getInstance().getContext(), "21300", props);
        }
    }

    /**
     * returnMsg is put unchecked and must be non-null; 20012 is identical under its own id.
     */
    public static void reportEvent20011(String returnMsg) {
        Properties props = buildBaseProperties("1");
        props.put("returnMsg", returnMsg);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20011", props);
    }

    /**
     * Same layout as 20011 under event 20012.
     */
    public static void reportEvent20012(String returnMsg) {
        Properties props = buildBaseProperties("1");
        props.put("returnMsg", returnMsg);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "20012", props);
    }

    /**
     * Generic form of 20011 with caller-chosen event and module ids; returnMsg must be non-null.
     */
    public static void reportEventWithMessage(int eventId, int modId, String returnMsg) {
        Properties props = buildBaseProperties("" + modId);
        props.put("returnMsg", returnMsg);
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "" + eventId, props);
    }

    /**
     * Puts userId and token again under the keys buildBaseProperties already filled, reading the
     * same preferences a second time, so the later read is what is sent. Events 21500 to 21516
     * carry exactly this set and differ only in id.
     */
    public static void reportEvent21500() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21500", props);
    }

    public static void reportEvent21501() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21501", props);
    }

    public static void reportEvent21502() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21502", props);
    }

    public static void reportEvent21503() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21503", props);
    }

    public static void reportEvent21504() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21504", props);
    }

    public static void reportEvent21505() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21505", props);
    }

    public static void reportEvent21506() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21506", props);
    }

    public static void reportEvent21507() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21507", props);
    }

    public static void reportEvent21508() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21508", props);
    }

    public static void reportEvent21509() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21509", props);
    }

    public static void reportEvent21510() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21510", props);
    }

    public static void reportEvent21511() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21511", props);
    }

    public static void reportEvent21512() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21512", props);
    }

    public static void reportEvent21513() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21513", props);
    }

    public static void reportEvent21514() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21514", props);
    }

    public static void reportEvent21515() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21515", props);
    }

    public static void reportEvent21516() {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21516", props);
    }

    /**
     * Adds the caller's gameId as decimal text; 21519 matches.
     */
    public static void reportEvent21517(int gameId) {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21517", props);
    }

    /**
     * Sent as 21518 with roleId as decimal text, so a long such as 123456789012 is sent as
     * "123456789012" with no loss.
     */
    public static void reportOwnRoleClick(int gameId, long roleId) {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("roleId", new StringBuilder(String.valueOf(roleId)).toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21518", props);
    }

    public static void reportEvent21519(int gameId) {
        Properties props = buildBaseProperties("502");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21519", props);
    }

    /**
     * targetUserId goes under taUserId unchecked and must be non-null; 21601 to 21603 match.
     */
    public static void reportEvent21600(String targetUserId) {
        Properties props = buildBaseProperties("503");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("taUserId", targetUserId);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21600", props);
    }

    public static void reportEvent21601(String targetUserId) {
        Properties props = buildBaseProperties("503");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("taUserId", targetUserId);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21601", props);
    }

    public static void reportEvent21602(String targetUserId) {
        Properties props = buildBaseProperties("503");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("taUserId", targetUserId);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21602", props);
    }

    public static void reportEvent21603(String targetUserId) {
        Properties props = buildBaseProperties("503");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("taUserId", targetUserId);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21603", props);
    }

    /**
     * Adds gameId as text to the target user id.
     */
    public static void reportEvent21604(int gameId, String targetUserId) {
        Properties props = buildBaseProperties("503");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("taUserId", targetUserId);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21604", props);
    }

    /**
     * Sent as 21605 with gameId and roleId as text and the target user id, which must be non-null.
     */
    public static void reportOtherRoleClick(int gameId, long roleId, String targetUserId) {
        Properties props = buildBaseProperties("503");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("gameId", new StringBuilder(String.valueOf(gameId)).toString());
        props.put("roleId", new StringBuilder(String.valueOf(roleId)).toString());
        props.put("taUserId", targetUserId);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21605", props);
    }

    /**
     * String.valueOf turns a null argument into the text "null", so these share reports never
     * throw on a null url, title or summary. 21701 to 21705 build the same set.
     */
    public static void reportShare21700(String targetUrl, String title, String summary) {
        Properties props = buildBaseProperties("504");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("targetUrl", new StringBuilder(String.valueOf(targetUrl)).toString());
        props.put("title", new StringBuilder(String.valueOf(title)).toString());
        props.put("summary", new StringBuilder(String.valueOf(summary)).toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21700", props);
    }

    public static void reportShare21701(String targetUrl, String title, String summary) {
        Properties props = buildBaseProperties("504");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("targetUrl", new StringBuilder(String.valueOf(targetUrl)).toString());
        props.put("title", new StringBuilder(String.valueOf(title)).toString());
        props.put("summary", new StringBuilder(String.valueOf(summary)).toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21701", props);
    }

    public static void reportShare21702(String targetUrl, String title, String summary) {
        Properties props = buildBaseProperties("504");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("targetUrl", new StringBuilder(String.valueOf(targetUrl)).toString());
        props.put("title", new StringBuilder(String.valueOf(title)).toString());
        props.put("summary", new StringBuilder(String.valueOf(summary)).toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21702", props);
    }

    public static void reportShare21703(String targetUrl, String title, String summary) {
        Properties props = buildBaseProperties("504");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("targetUrl", new StringBuilder(String.valueOf(targetUrl)).toString());
        props.put("title", new StringBuilder(String.valueOf(title)).toString());
        props.put("summary", new StringBuilder(String.valueOf(summary)).toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21703", props);
    }

    public static void reportShare21704(String targetUrl, String title, String summary) {
        Properties props = buildBaseProperties("504");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("targetUrl", new StringBuilder(String.valueOf(targetUrl)).toString());
        props.put("title", new StringBuilder(String.valueOf(title)).toString());
        props.put("summary", new StringBuilder(String.valueOf(summary)).toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21704", props);
    }

    public static void reportShare21705(String targetUrl, String title, String summary) {
        Properties props = buildBaseProperties("504");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("targetUrl", new StringBuilder(String.valueOf(targetUrl)).toString());
        props.put("title", new StringBuilder(String.valueOf(title)).toString());
        props.put("summary", new StringBuilder(String.valueOf(summary)).toString());
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21705", props);
    }

    /**
     * Share module event with only base fields, timestamp and the repeated login keys.
     */
    public static void reportEvent21706() {
        Properties props = buildBaseProperties("504");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21706", props);
    }

    /**
     * gameId and roleId are boxed as Integer and Long here, whereas the 215xx and 216xx reports
     * send them as decimal text. 21424 and 21425 match.
     */
    public static void reportEvent21423(int gameId, long roleId) {
        Properties props = buildBaseProperties("501");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("gameId", gameId);
        props.put("roleId", roleId);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21423", props);
    }

    public static void reportEvent21424(int gameId, long roleId) {
        Properties props = buildBaseProperties("501");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("gameId", gameId);
        props.put("roleId", roleId);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21424", props);
    }

    public static void reportEvent21425(int gameId, long roleId) {
        Properties props = buildBaseProperties("501");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("gameId", gameId);
        props.put("roleId", roleId);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21425", props);
    }

    /**
     * Sent as 21426 with gameId boxed as an Integer.
     */
    public static void reportEmojiPanelClick(int gameId) {
        Properties props = buildBaseProperties("501");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("gameId", gameId);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21426", props);
    }

    /**
     * Sent as 21427 with boxed gameId and roleId.
     */
    public static void reportGroupChatEnter(int gameId, long roleId) {
        Properties props = buildBaseProperties("501");
        Date curDate = new Date(System.currentTimeMillis());
        props.put("eventStartTime", dateFormat.format(curDate));
        props.put("userId", SpManager.getInstance().getString2("user_id"));
        props.put("token", SpManager.getInstance().getString2("token"));
        props.put("gameId", gameId);
        props.put("roleId", roleId);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "21427", props);
    }

    /**
     * Sends the caller's properties unchanged, without the base fields, under the caller's event
     * id. A null props sends an empty set.
     */
    public static void reportEvent(String eventId, Properties props) {
        // The caller's Properties object is passed as is, with no base fields, module id or
        // timestamp.
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), eventId, props == null ? new Properties() : props);
    }

    /**
     * The reports from here on have no event id anywhere in the code, so each sends its own method
     * name as the id. This one adds the base fields of modId, a timestamp, and keyValues read as
     * key, value, key, value; every value must be non-null.
     */
    private static void reportNamed(String eventId, String modId, Object... keyValues) {
        Properties props = buildBaseProperties(modId);
        // Reads pairs while a value slot exists: five arguments give pairs at indexes 0 and 2, and
        // the trailing key at index 4 is dropped. No arguments add nothing beyond base fields and
        // timestamp.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            props.put(keyValues[i], keyValues[i + 1]);
        }
        Date curDate = new Date(System.currentTimeMillis());
        // The timestamp is put after the pairs, so an "eventStartTime" passed in keyValues is
        // replaced.
        props.put("eventStartTime", dateFormat.format(curDate));
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), eventId, props);
    }

    /**
     * The red packet button of a chat, and a red packet sent from it. The chat events use module
     * "501".
     */
    public static void reportPkgClick(int gameId, long roleId) {
        // gameId and roleId are passed as decimal text, so no pair value can be null.
        reportNamed("reportPkgClick", "501", "gameId", "" + gameId, "roleId", "" + roleId);
    }

    public static void reportPkgSent(int gameId, long roleId) {
        reportNamed("reportPkgSent", "501", "gameId", "" + gameId, "roleId", "" + roleId);
    }

    /**
     * The red packet button again, told apart by the kind of chat: private, group or chat room.
     */
    public static void onPrivatePkgClick(int gameId, long roleId) {
        reportNamed("onPrivatePkgClick", "501", "gameId", "" + gameId, "roleId", "" + roleId);
    }

    public static void onGroupPkgClick(int gameId, long roleId) {
        reportNamed("onGroupPkgClick", "501", "gameId", "" + gameId, "roleId", "" + roleId);
    }

    public static void onChatRoomPkgClick(int gameId, long roleId) {
        reportNamed("onChatRoomPkgClick", "501", "gameId", "" + gameId, "roleId", "" + roleId);
    }

    /**
     * The hall list of a chat hall was opened.
     */
    public static void reportHallOpen(long roleId) {
        reportNamed("reportHallOpen", "501", "roleId", "" + roleId);
    }

    /**
     * The share button of a role's page, in the share module "504".
     */
    public static void reportShareClick() {
        // No pairs, so the event carries only base fields and a timestamp.
        reportNamed("reportShareClick", "504");
    }

    /**
     * The user's own avatars were reordered. This and the moment taps below use the personal page
     * module "502".
     */
    public static void reportAvatarAdjust() {
        reportNamed("reportAvatarAdjust", "502");
    }

    /**
     * Taps in the moment feed: the author's avatar, a photo, a person in the list header, a button
     * content and an outer video.
     */
    public static void reportFeedAvatarClick() {
        reportNamed("reportFeedAvatarClick", "502");
    }

    public static void reportPhotoClick() {
        reportNamed("reportPhotoClick", "502");
    }

    public static void openHome() {
        reportNamed("openHome", "502");
    }

    public static void onButtonContentClick() {
        reportNamed("onButtonContentClick", "502");
    }

    public static void onOuterVideoClick() {
        reportNamed("onOuterVideoClick", "502");
    }

    /**
     * The result of turning on the call shield, sent like the other shield events of the auxiliary
     * page: plain properties with "result" as "true" or "false".
     */
    public static void reportCallShield(boolean result) {
        // Boolean.toString yields "true" or "false"; no base fields are added because this goes
        // through reportEvent.
        Properties props = new Properties();
        props.setProperty("result", Boolean.toString(result));
        reportEvent("reportCallShield", props);
    }

    /**
     * An exception caught in the drawer's touch handling, with whether the drawer was open, as
     * plain properties.
     */
    public static void reportException(Exception e, boolean drawerOpen) {
        Properties props = new Properties();
        // String.valueOf gives "null" for a null exception and otherwise the exception's toString,
        // usually its class name and message.
        props.setProperty("exception", String.valueOf(e));
        props.setProperty("drawerOpen", Boolean.toString(drawerOpen));
        reportEvent("reportException", props);
    }
}
