package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.List;

/**
 * The QQ or WeChat friends of a role's platform account that play the same game. No list of them
 * is fetched or stored anywhere in the app, so a role has none.
 */
public class SnsFriendShipManager {
    private static volatile SnsFriendShipManager instance;

    public static SnsFriendShipManager getInstance() {
        if (instance == null) {
            synchronized (SnsFriendShipManager.class) {
                if (instance == null) {
                    instance = new SnsFriendShipManager();
                }
            }
        }
        return instance;
    }

    /**
     * The SNS friends of role whose name contains searchKey.
     */
    public List<Contact> getSnsFriendWithPlatformAccount(Role role, String searchKey) {
        return new ArrayList<Contact>();
    }

    /**
     * The SNS friendship between the account with openId and the role roleId, or null.
     */
    public RoleFriendShip getSnsFriendShip(String openId, long roleId) {
        return null;
    }
}
