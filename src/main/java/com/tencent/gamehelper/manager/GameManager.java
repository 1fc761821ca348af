/*
 * Keeps an in-memory map from game id to GameItem, loaded from GameStorage when the singleton is
 * built and loaded again when the platform account's login database becomes ready. Name lookups
 * read that map. Selection updates change the selected flags on the mapped items, write every
 * mapped item back through GameStorage and can send ON_GAMEINFO_UPDATE. The lookup by id, the
 * selected lists and the ordered lists query GameStorage directly, so they reflect stored rows
 * rather than the map.
 */
package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏管理
 */
public class GameManager implements EventCallback {
    /**
     * Lazily created with double-checked locking; volatile makes a thread that sees a non-null
     * reference also see a fully constructed instance.
     */
    private static volatile GameManager sInstance = null;

    /**
     * Keyed by each item's f_gameId and replaced as a whole on every reload, never merged.
     */
    private HashMap mGameInfoMap = null;

    public static GameManager getInstance() {
        if (sInstance == null) {
            synchronized (GameManager.class) {
                if (sInstance == null) {
                    sInstance = new GameManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fills the map before registering for account events, so lookups work as soon as getInstance
     * returns.
     */
    private GameManager() {
        mGameInfoMap = getAllGames();
        EventManager eventManager = EventManager.getInstance();
        eventManager.addListener(EventId.ON_PLATFORM_ACCOUNT_LOGIN_DB_READY, this);
        eventManager.addListener(EventId.ON_PLATFORM_ACCOUNT_LOGOUT_DB_READY, this);
    }

    /**
     * Swaps in a new map, so item objects taken from the old map no longer change with later
     * selection updates.
     */
    public void updateGames() {
        mGameInfoMap = getAllGames();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_PLATFORM_ACCOUNT_LOGIN_DB_READY:
            {
                // The user's own database is open now, so the cache is refilled from it.
                updateGames();
            }
            break;
            case ON_PLATFORM_ACCOUNT_LOGOUT_DB_READY:
            {
            }
            break;
            default:
                break;
        }
    }

    /**
     * Rows sharing an f_gameId collapse to one entry, and the later row in the list wins.
     */
    private HashMap getAllGames() {
        List list = GameStorage.getInstance().getAllItem();
        HashMap gameInfoMap = new HashMap();
        for (int i = 0; i < list.size(); i++) {
            GameItem gameItem = (GameItem)list.get(i);
            gameInfoMap.put(gameItem.f_gameId, gameItem);
        }
        return gameInfoMap;
    }

    /**
     * Reads only the map, so a game stored after the last reload gives the empty string, as an
     * unknown id does.
     */
    public String getGameNameById(int gameId) {
        GameItem gameItem = (GameItem)(mGameInfoMap.get(gameId));
        return gameItem == null ? "" : gameItem.f_gameName;
    }

    /**
     * Queries storage rather than the map and returns the first matching row, or null when none
     * match.
     */
    public GameItem getGameItemById(int gameId) {
        List list = GameStorage.getInstance().getSelectItemList("f_gameId = ?", new String[]{String.valueOf(gameId)});
        if (list != null && list.size() != 0) {
            return (GameItem)list.get(0);
        }
        return null;
    }

    public void updateSelectedGame(ArrayList gameIdList) {
        updateSelectedGame(gameIdList, true);
    }


    /**
     * First clears every cached flag and then sets the listed ids, so the list replaces the old
     * selection instead of adding to it. Example: the map holds 1, 2 and 3 and the list is [3, 9];
     * only 3 ends up selected, 9 is skipped because it isn't cached, and all three items are
     * written.
     */
    public void updateSelectedGame(ArrayList gameIdList, boolean sendNotify) {
        Iterator iterator = mGameInfoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            GameItem gameItem = (GameItem)entry.getValue();
            gameItem.f_isSelected = false;
        }

        // The unchecked cast means any element that is not an Integer throws ClassCastException
        // here, after the flags have already been cleared.
        for (Integer gameId : (ArrayList<Integer>) gameIdList) {
            GameItem gameItem = (GameItem)mGameInfoMap.get(gameId);
            if (gameItem != null) {
                gameItem.f_isSelected = true;
            }
        }

        ArrayList allItem = new ArrayList();
        Iterator gameIterator = mGameInfoMap.entrySet().iterator();
        while (gameIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)gameIterator.next();
            GameItem gameItem = (GameItem)entry.getValue();
            allItem.add(gameItem);
        }
        // Writes the whole map, not just the listed ids, so deselections are stored too.
        GameStorage.getInstance().addOrUpdateList(allItem);

        if (sendNotify) {
            EventManager.getInstance().sendEvent(EventId.ON_GAMEINFO_UPDATE, null);
        }
    }

    /**
     * The role level the game asks for before limited chat functions open: "levelLimit" in its
     * f_param JSON. 0, meaning no limit, for a null game or a param without it.
     */
    public int getGameLevelLimit(GameItem gameItem) {
        int levelLimit = 0;
        if (gameItem != null && !TextUtils.isEmpty(gameItem.f_param)) {
            try {
                // optInt gives 0 when the key is absent or isn't numeric, and malformed JSON is
                // caught, so the result stays 0.
                levelLimit = new JSONObject(gameItem.f_param).optInt("levelLimit");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return levelLimit;
    }

    /**
     * Collects the f_gameId of each stored row whose f_isSelected is 1, read from storage and not
     * from the map.
     */
    public List getSelectedGameIdList() {
        List list = GameStorage.getInstance().getSelectItemList("f_isSelected = ?", new String[]{"1"});
        List ret = new ArrayList();
        for (Object itemObj : list) {
            GameItem gameItem = (GameItem)itemObj;
            ret.add(gameItem.f_gameId);
        }
        return ret;
    }

    public List getSelectedGameList() {
        return GameStorage.getInstance().getSelectItemList("f_isSelected = ?", new String[]{"1"});
    }

    public List getAllGameByOrder() {
        // With no filter this returns every stored game, sorted by f_order ascending.
        List list = GameStorage.getInstance().getSelectItemList(null, null, "f_order asc", null);
        return list;
    }

    public List getSelectedGameListByOrder() {
        List list = GameStorage.getInstance().getSelectItemList("f_isSelected = ?"
                , new String[]{"1"}
                , "f_order asc", null);
        return list;
    }
}
