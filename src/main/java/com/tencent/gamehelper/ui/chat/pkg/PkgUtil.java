package com.tencent.gamehelper.ui.chat.pkg;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import org.json.JSONObject;

/**
 * Red packet settings of the current game, kept under gameId + "PKG_MONEY_JSON".
 */
public class PkgUtil {
    /** The name of the game's red packet currency, "金币" when the game names none. */
    public static String getCurrencyName() {
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        String json = game == null ? null : SpManager.getInstance().getString2(game.f_gameId + "PKG_MONEY_JSON");
        try {
            return new JSONObject(json).optString("currencyName", "金币");
        } catch (Exception e) {
            return "金币";
        }
    }
}
