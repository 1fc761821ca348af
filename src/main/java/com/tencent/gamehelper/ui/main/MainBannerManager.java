package com.tencent.gamehelper.ui.main;

import android.text.TextUtils;

import com.tencent.gamehelper.entity.GameBannerInfo;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.storage.GameStorage;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Finds the banner of a game's page. A page is a button of the game's menu config (its buttonId);
 * its banner is the button's name over its background image, and a button without a background
 * image has none.
 */
public class MainBannerManager {
    private static final MainBannerManager instance = new MainBannerManager();

    public static MainBannerManager getInstance() {
        return instance;
    }

    /**
     * null when the game, the page or the page's background image is unknown.
     */
    public GameBannerInfo getBannerInfo(int gameId, int pageId) {
        GameItem game = GameStorage.getInstance().getItemByGameId(gameId);
        if (game == null || TextUtils.isEmpty(game.f_menuConfig)) {
            return null;
        }
        try {
            JSONArray menu = new JSONArray(game.f_menuConfig);
            for (int i = 0; i < menu.length(); i++) {
                ButtonInfo button = new ButtonInfo(menu.getJSONObject(i));
                if (button.buttonId == pageId && !TextUtils.isEmpty(button.backgroundIcon)) {
                    GameBannerInfo banner = new GameBannerInfo();
                    banner.title = button.name;
                    banner.imageUrl = button.backgroundIcon;
                    return banner;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }
}
