package com.tencent.gamehelper.ui.league.leaguemodel;

import org.json.JSONObject;

/**
 * One button of a live room's menu, read from the room's menu list {icon, icon2, type, buttonId}.
 */
public class MenuInfo {
    public String icon;
    public String icon2;
    public int type;
    public int buttonId;
    public int gameId;
    public long groupId;
    public int order;
    public int source;

    public MenuInfo() {
    }

    public MenuInfo(JSONObject json, int gameId, long groupId, int order, int source) {
        this.icon = json.optString("icon");
        this.icon2 = json.optString("icon2");
        this.type = json.optInt("type");
        this.buttonId = json.optInt("buttonId");
        this.gameId = gameId;
        this.groupId = groupId;
        this.order = order;
        this.source = source;
    }
}
