/*
 * Requests the game's category 2 buttons at parent 0. For each returned item with an icon URL it
 * starts an asynchronous image load, whose listener receives this scene and that item's JSON.
 * Parameters are rebuilt on every getParams call from the current account and Constants.gameId.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更新游戏图标配置
 */
public class GameButtonsScene extends BaseNetScene {
    @Override
    protected String getPath() {
        return "/game/buttons";
    }

    @Override
    protected Map getParams() {
        Map params = new HashMap();
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without account info the request still goes out, just without userId or token.
        if (platformAccountInfo != null) {
            params.put("userId", platformAccountInfo.userId);
            params.put("token", platformAccountInfo.token);
        }
        params.put("gameId", Constants.gameId);
        params.put("category", 2);
        params.put("parentId", 0);
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int httpStatus, String errMsg, JSONObject data) {
        if (errCode == 0 && httpStatus == 0) {
            if (data != null) {
                JSONArray array = data.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i ++) {
                        // Entries that are not objects or have an empty icon are skipped one by
                        // one, so a bad entry does not stop the rest.
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject != null) {
                            String iconUrl = jsonObject.optString("icon");
                            if (!TextUtils.isEmpty(iconUrl)) {
                                //异步下载图片
                                IconLoadListener iconLoadListener = new IconLoadListener(this, jsonObject);
                                ImageLoader.getInstance().loadImage(iconUrl, iconLoadListener);
                            }
                        }

                    }

                }
            }
        }
        // The server's errCode is returned unchanged, not a fixed 0.
        return errCode;
    }


}
