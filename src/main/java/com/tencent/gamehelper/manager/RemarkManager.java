package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.RoleRemarkItem;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.storage.RoleRemarkStorage;
import com.tencent.gamehelper.storage.UserRemarkStorage;

import java.util.List;

/**
 * Reads the remarks the signed-in user gave other users and roles from their storages.
 */
public class RemarkManager {
    private static volatile RemarkManager instance;

    public static RemarkManager getInstance() {
        if (instance == null) {
            synchronized (RemarkManager.class) {
                if (instance == null) {
                    instance = new RemarkManager();
                }
            }
        }
        return instance;
    }

    /**
     * The user's remark when userId is positive and has one, else the role's remark when roleId is
     * positive and has one, else "".
     */
    public String getRemark(long userId, long roleId) {
        if (userId > 0) {
            UserRemarkItem item = getUserItemByUserId(userId);
            if (item != null) {
                return item.f_remark;
            }
        }
        if (roleId > 0) {
            RoleRemarkItem item = getRoleItemByRoleId(roleId);
            if (item != null) {
                return item.f_remark;
            }
        }
        return "";
    }

    public UserRemarkItem getUserItemByUserId(long userId) {
        List list = UserRemarkStorage.getInstance().getSelectItemList("f_userId = ?", new String[] { String.valueOf(userId) });
        return list.isEmpty() ? null : (UserRemarkItem) list.get(0);
    }

    public RoleRemarkItem getRoleItemByRoleId(long roleId) {
        List list = RoleRemarkStorage.getInstance().getSelectItemList("f_roleId = ?", new String[] { String.valueOf(roleId) });
        return list.isEmpty() ? null : (RoleRemarkItem) list.get(0);
    }
}
