package com.tencent.gamehelper.ui.chat.pkg;

import org.json.JSONObject;

/**
 * One share taken from a red packet: who took it and how much.
 */
public class PkgLuckyItem {
    public String roleName;
    public String roleIcon;
    public int packet;
    public String time;

    public PkgLuckyItem(JSONObject json) {
        roleName = json.optString("roleName");
        roleIcon = json.optString("roleIcon");
        packet = json.optInt("packet");
        time = json.optString("time");
    }
}
