package com.tencent.gamehelper.ui.chat.liveroom.livemodel;

import com.tencent.gamehelper.util.CommonUtils;

import org.json.JSONObject;

/**
 * One fan of a live room on a fan ranking: the app user, the name and avatar shown, and the score
 * ranked by. A loading item is a placeholder row and opens nothing.
 */
public class FanItem {
    public long f_userId;
    public String f_nickname;
    public String f_avatar;
    public String f_score;
    public boolean isLoadingItem;

    public FanItem(JSONObject json) {
        f_userId = CommonUtils.optLongByKey(json, "userId");
        f_nickname = json.optString("nickname");
        f_avatar = json.optString("avatar");
        f_score = json.optString("score");
    }
}
