/*
 * Reads and writes RoleFriendShip rows in RoleFriendShipStorage. In each row, f_belongToRoleId is
 * the owning role, f_roleId is the other side (initLiveChatRoomShip stores a group id there), and
 * f_type is the kind of relation. Queries filter by owner, by other side, by f_type or by a mix of
 * these. Only initLiveChatRoomShip writes.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;

import java.util.List;

public class RoleFriendShipManager {

    private static volatile RoleFriendShipManager sInstance = null;

    public static RoleFriendShipManager getInstance() {
        if (sInstance == null) {
            synchronized (RoleFriendShipManager.class) {
                if (sInstance == null) {
                    sInstance = new RoleFriendShipManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * All relations owned by the role, of every type, sorted by f_order ascending.
     */
    public List getShipByRole(long roleId) {
        List ships = RoleFriendShipStorage.getInstance().getSelectItemList("f_belongToRoleId = ?"
                , new String[]{String.valueOf(roleId)}, "f_order asc", null);
        return ships;
    }

    public List getFriendShipByRole(long roleId) {
        List ships = RoleFriendShipStorage.getInstance().getSelectItemList("f_belongToRoleId = ? AND f_type = 0"
                , new String[]{String.valueOf(roleId)});
        return ships;
    }

    public List getGroupShipByRole(long roleId) {
        List groups = RoleFriendShipStorage.getInstance().getSelectItemList("f_belongToRoleId = ? AND f_type IN (1,2,3)"
            , new String[]{String.valueOf(roleId)});
        return groups;
    }

    /**
     * Matches on the other-side column, so this finds relations from any owner that point at this
     * id.
     */
    public List getShipByContact(long roleId) {
        List tmpShipList = RoleFriendShipStorage.getInstance().getSelectItemList("f_roleId = ?"
                , new String[]{String.valueOf(roleId)});
        return tmpShipList;
    }

    public RoleFriendShip getShipByRoleContact(Role r, long roleId) {
        // The role is dereferenced, so it must not be null.
        return getShipByRoleContact(r.f_roleId, roleId);
    }

    public RoleFriendShip getShipByRoleContact(long fromRole, long contactRoleId) {
        List shipList = null;
        RoleFriendShip ship = null;
        shipList = RoleFriendShipStorage.getInstance().getSelectItemList("f_belongToRoleId = ? AND f_roleId = ?"
                , new String[] {String.valueOf(fromRole), String.valueOf(contactRoleId)});
        // A null list and an empty list both give null; otherwise the first matching row is
        // returned.
        if (shipList == null || shipList.size() == 0) {
            return null;
        }
        else {
            ship = (RoleFriendShip) shipList.get(0);
        }
        return ship;
    }

    /**
     * Makes sure the role has a live-room relation (type 6) to the group, creating or retyping it.
     * True when the relation is stored.
     */
    public boolean initLiveChatRoomShip(long roleId, long groupId) {
        RoleFriendShip ship = getShipByRoleContact(roleId, groupId);
        if (ship != null && ship.f_type == 6) {
            return true;
        }
        // An existing row of another type keeps its other fields and is only retyped. A new row
        // has only its owner, other side and type set before the write.
        if (ship == null) {
            ship = new RoleFriendShip();
            ship.f_belongToRoleId = roleId;
            ship.f_roleId = groupId;
        }
        ship.f_type = 6;
        return RoleFriendShipStorage.getInstance().addOrUpdate(ship);
    }

    public List getAllChatRoomShip() {
       // Relations of type 2 or 3 from every owner, with no filter on the owning role.
       return RoleFriendShipStorage.getInstance().getSelectItemList("f_type = ? OR f_type = ?"
                    , new String[]{"2", "3"});
    }

}
