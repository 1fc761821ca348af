/*
 * Fetches the button configuration under one parent id for a game and merges it into that game's
 * stored config. The constructor fixes the request parameters. On success, parseResponse writes
 * the reply's data array, as a string, under the parentId key of the GameItem's JSON config and
 * saves the item only when that entry changes.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏详情图标配置
 */

public class GameButtonConfigScene extends BaseNetScene {
    private Map params = new HashMap();
    private int gameId = 0;
    public GameButtonConfigScene(int gameId, int parentId) {
        // Account info is read without a null check, so a platform account must exist when the
        // scene is constructed.
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        this.gameId = gameId;
        params.put("userId", platformAccountInfo.userId);
        params.put("token", platformAccountInfo.token);
        params.put("gameId", this.gameId);
        params.put("parentId", parentId);
        params.put("category", 1);
    }

    @Override
    protected String getPath() {
        return "/game/buttons";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int httpStatus, String errMsg, JSONObject data) {
        if (errCode == 0 && httpStatus == 0) {
            GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
            if (gameItem != null) {
                String contentStr = null;
                try {
                    // A missing or non-array "data" field leaves contentStr null, which skips the
                    // update below.
                    contentStr = data.getJSONArray("data").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String key = params.get("parentId").toString();
                String gameConfig = gameItem.f_gameConfig;
                //更新游戏配置
                JSONObject gameConfigJsonObject;
                String gameConfigStr;
                try {
                    // A stored config that is null or not JSON falls back to an empty object, so
                    // the new entry can still be stored.
                    gameConfigJsonObject = new JSONObject(gameConfig);
                    gameConfigStr = gameConfigJsonObject.optString(key, "");
                } catch (Exception e) {
                    gameConfigJsonObject = new JSONObject();
                    gameConfigStr = "";
                }

                // Example: parentId 5 with a stored "5" entry equal to the reply's array string
                // writes nothing; otherwise the entry is replaced and the item is saved through
                // addOrUpdate.
                if (!TextUtils.isEmpty(contentStr) && !gameConfigStr.equals(contentStr)) {
                    try {
                        gameConfigJsonObject.put(key, contentStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    gameItem.f_gameConfig = gameConfigJsonObject.toString();
                    GameStorage.getInstance().addOrUpdate(gameItem);
                }
            }
        }
        return 0;
    }
}
