/*
 * Looks up the stored RoleCard for a role id and game id through RoleCardStorage, behind a lazily
 * created singleton.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.storage.RoleCardStorage;

import java.util.List;

public class RoleCardManager
{
    private static volatile RoleCardManager sInstance = null;

    public static RoleCardManager getInstance()
    {
        if (sInstance == null)
        {
            synchronized (RoleCardManager.class)
            {
                if (sInstance == null)
                {
                    sInstance = new RoleCardManager();
                }
            }
        }
        return sInstance;
    }

    public RoleCard getRoleCardByRoleId(long nRoleId, int gameId)
    {
        // A role id of -1 returns null without querying storage.
        if (nRoleId == -1)
        {
            return null;
        }
        RoleCard roleCard = null;
        List list = RoleCardStorage.getInstance().getSelectItemList("f_roleId = ? AND f_gameId=?"
                , new String[]{String.valueOf(nRoleId), String.valueOf(gameId)}
        );
        // When several rows match, the first one returned by storage is used; when none match, the
        // result is null.
        if (list != null && list.size() > 0)
        {
            roleCard = (RoleCard)list.get(0);
        }
        return roleCard;
    }
}
