/*
 * Builds the shared JSON record for a statistics event: subclasses supply the event type and their
 * own extra fields, and this base fills in the common ones. Either constructor sets the key, app
 * version and time in seconds, then calls init, which takes user info, assigns a running index and
 * loads the token into a static cache shared by all events. fillJson writes the common fields,
 * then hands the same object to fillExtra. toJsonString wraps fillJson and returns the text.
 */
package com.tencent.android.tpush.stat.event;

import android.content.Context;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.stat.StatManager;
import com.tencent.android.tpush.stat.common.JsonHelper;
import com.tencent.android.tpush.stat.common.StatHelper;
import com.tencent.android.tpush.stat.common.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatEvent {
    public static String channel = "xgsdk";
    /**
     * Static, so one token value is shared by every event, and the lookup in init is repeated only
     * while it is null or shorter than 40 characters.
     */
    protected static String token = null;
    protected Context context = null;
    protected int sessionIndex = 0;
    protected String key = null;
    protected long appId = 0;
    protected UserInfo userInfo = null;
    protected String customUi = null;
    protected String appVersion = null;
    protected boolean important = false;
    protected long time = 0;
    protected long startTime = 0;
    protected int idx = 0;

    public abstract EventType getEventType();

    public abstract boolean fillExtra(JSONObject jsonObject) throws JSONException;

    StatEvent(Context context, int idx, long appId) {
        this.appId = appId;
        // For example, appId 2100 gives the key "Axg2100".
        this.key = new StringBuilder().append("Axg").append(appId).toString();
        this.appVersion = StatHelper.getAppVersion(context, appId);
        // Seconds since the epoch, not milliseconds; fillJson reports this value as "ts", or as
        // "cts" for custom events.
        this.time = System.currentTimeMillis() / 1000;
        init(context, idx);
    }

    /**
     * For custom events the start time equals the creation time, so "ts" and "cts" start out the
     * same.
     */
    StatEvent(Context context, String key) {
        this.key = key;
        this.appVersion = StatHelper.getDefaultAppVersion(context);
        this.time = System.currentTimeMillis() / 1000;
        this.startTime = this.time;
        // The time is already in seconds, so dividing again gives a coarse session index: 1234567
        // seconds gives index 1234.
        init(context, (int) (this.time / 1000));
    }

    public long getTime() {
        return this.time;
    }

    private void init(Context context, int idx) {
        this.context = context;
        this.sessionIndex = idx;
        this.userInfo = StatManager.getInstance(context).getUserInfo(context);
        if (getEventType() != EventType.NETWORK_DETECTOR) {
            // Each event except network detection takes the next value from a counter kept by
            // StatHelper.
            this.idx = StatHelper.getNextIndex(context);
        } else {
            // Network detection events use a fixed negative index, the negated type value, so they
            // never take a counter value.
            this.idx = -EventType.NETWORK_DETECTOR.getValue();
        }
        // reload the cached token while it is missing or too short
        if (token == null || token.trim().length() < 40) {
            token = XGPushConfig.getToken(context);
            if (!StatHelper.isValid(token)) {
                // An invalid token is replaced by "0", which is at least 40 characters short, so
                // the next event fetches it again.
                token = "0";
            }
        }
    }

    public Context getContext() {
        return this.context;
    }

    public boolean isImportant() {
        return this.important;
    }

    /**
     * Returns what fillExtra returns; any exception gives false and may leave a partly filled
     * object.
     */
    public boolean fillJson(JSONObject jsonObject) {
        boolean ret = false;
        try {
            JsonHelper.put(jsonObject, "ky", this.key);
            jsonObject.put("et", getEventType().getValue());
            if (this.userInfo != null) {
                jsonObject.put("ui", this.userInfo.getUserId());
                JsonHelper.put(jsonObject, "mc", this.userInfo.getMac());
                int ut = this.userInfo.getUserType();
                jsonObject.put("ut", ut);
                // "ia" is added only for user type 0 whose activation flag is 1.
                if (ut == 0 && StatHelper.getActivationFlag(this.context) == 1) {
                    jsonObject.put("ia", 1);
                }
            }
            JsonHelper.put(jsonObject, "cui", this.customUi);
            // Session environment events leave out the app version and channel.
            if (getEventType() != EventType.SESSION_ENV) {
                JsonHelper.put(jsonObject, "av", this.appVersion);
                JsonHelper.put(jsonObject, "ch", channel);
            }
            if (this.important) {
                jsonObject.put("impt", 1);
            }
            JsonHelper.put(jsonObject, "mid", token);
            jsonObject.put("idx", this.idx);
            jsonObject.put("si", this.sessionIndex);
            // Custom events send the start time as "ts" and the creation time as "cts"; all other
            // types send only the creation time as "ts".
            if (getEventType() == EventType.CUSTOM) {
                jsonObject.put("ts", this.startTime);
                jsonObject.put("cts", this.time);
            } else {
                jsonObject.put("ts", this.time);
            }
            jsonObject.put("sv", StatHelper.getSdkVersion(this.context, this.appId));
            jsonObject.put("dts", StatHelper.getDeviceTimeInfo(this.context, false));
            ret = fillExtra(jsonObject);
        } catch (Throwable th) {
        }
        return ret;
    }

    /**
     * Ignores the result of fillJson, so a failed fill can still yield partial JSON; an empty
     * string comes back only if building the text throws.
     */
    public String toJsonString() {
        String ret = "";
        try {
            JSONObject jsonObject = new JSONObject();
            fillJson(jsonObject);
            ret = jsonObject.toString();
        } catch (Throwable th) {
        }
        return ret;
    }
}
