package com.tencent.gamehelper.model2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One function button of a game (bottom-bar tab, home grid cell, banner, toolbox entry), read
 * from its JSON object. Each field comes from the key of the same name.
 */
public class ButtonInfo {
    public int buttonId;
    public int type;
    public int style;
    public int eventId;
    public int modId;
    public int cache;
    public String name;
    public String title;
    public String uri;
    public String icon;
    public String icon2;
    public String backgroundIcon;
    public String folder;
    public String start;
    public String subCategory;
    /** Null when the button has no "param" object. */
    public JSONObject param;
    /** The child buttons of a folder button (type 10007), or null. */
    public JSONArray children;

    /**
     * Text that is not a JSON object is logged and leaves every field at its default.
     */
    public ButtonInfo(String json) {
        try {
            init(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ButtonInfo(JSONObject obj) {
        init(obj);
    }

    private void init(JSONObject obj) {
        buttonId = obj.optInt("buttonId");
        type = obj.optInt("type");
        style = obj.optInt("style");
        eventId = obj.optInt("eventId");
        modId = obj.optInt("modId");
        cache = obj.optInt("cache");
        name = obj.optString("name");
        title = obj.optString("title");
        uri = obj.optString("uri");
        icon = obj.optString("icon");
        icon2 = obj.optString("icon2");
        backgroundIcon = obj.optString("backgroundIcon");
        folder = obj.optString("folder");
        start = obj.optString("start");
        subCategory = obj.optString("subCategory");
        param = obj.optJSONObject("param");
        children = obj.optJSONArray("children");
    }
}
