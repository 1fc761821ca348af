/*
 * Singleton storage for GameItem rows on top of the Storage base. Besides the usual table info,
 * row factory and event ids, it adds two lookups through the inherited getSelectItemList. One
 * returns the games flagged as selected, the other returns the first row carrying a given game id.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.GameItem;

import java.util.List;

public class GameStorage extends Storage {

    private static volatile GameStorage _inst = null;

    public static GameStorage getInstance() {
        if(_inst == null) {
            synchronized (GameStorage.class) {
                if(_inst == null) {
                    _inst = new GameStorage();
                }
            }
        }
        return _inst;
    }
    @Override
    public DBItem.DBInfo getDBInfo() {
        return new GameItem().getDBInfo();
    }

    @Override
    public GameItem getNewItem() {
        return new GameItem();
    }

    public List querySelectGames() {
        // Matches rows whose f_isSelected column equals 1.
        return getSelectItemList("f_isSelected = ?", new String[]{"1"});
    }

    public GameItem getItemByGameId(Integer gameId) {
        // The id is bound as text, so a null gameId is sent as the string "null".
        List list = getSelectItemList("f_gameId = ?", new String[]{"" + gameId});
        if(list.size() > 0) {
            // With several rows for one id, only the first one the query returns is used.
            return (GameItem) list.get(0);
        }
        // No matching row gives null rather than an empty item.
        return null;
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_GAME_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_GAME_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_GAME_DEL;
    }
}
