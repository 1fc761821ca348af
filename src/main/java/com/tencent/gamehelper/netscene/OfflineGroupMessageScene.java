/*
 * Downloads a game's offline group messages above a given message id and stores those whose sender
 * can be resolved. parseResponse hands the "data" array to parseMessages in blocking mode. If a
 * message's sender is found in neither RoleManager nor ContactManager, a RoleInfoScene is sent.
 * Its OfflineGroupMessageCallback then feeds that single message back through parseMessages in
 * non-blocking mode.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatMsgHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineGroupMessageScene extends BaseNetScene {

    private Map params = new HashMap();

    /**
     * maxMsgId comes from the caller; OfflineMessageScene passes the id it read before its own
     * fetch.
     */
    public OfflineGroupMessageScene(int gameId, long maxMsgId) {
        params.put("userId", AccountMgr.getInstance().getPlatformAccountInfo().userId);
        params.put("gameId", gameId);
        params.put("maxMessageId", maxMsgId);
    }

    @Override
    protected String getPath() {
        return "/game/offlinegroupmessage";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int retCode, String retMsg, JSONObject data) {
        // Errors and a missing "data" array leave storage untouched and return 0.
        if (errCode == 0 && retCode == 0) {
            JSONArray array = data.optJSONArray("data");
            if (array == null) {
                return 0;
            }
            parseMessages(array, true);
        }
        return 0;
    }

    // Messages whose sender is unknown locally trigger a role lookup and are parsed again afterwards
    void parseMessages(JSONArray array, boolean blocking) {
        List<MsgInfo> msgs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                MsgInfo msgInfo = ChatMsgHelper.parseMsg(jsonObject);
                // Messages that cannot be parsed, and messages already stored, are skipped.
                if (msgInfo != null && !MsgStorage.getInstance().exist(msgInfo)) {
                    // Type 3 messages are stored at once, without a sender lookup.
                    if (msgInfo.f_type == 3) {
                        MsgStorage.getInstance().addOrUpdate(msgInfo);
                        continue;
                    }
                    boolean isResolved = false;
                    // Only messages with a positive group id are looked up. Others stay
                    // unresolved, so they trigger a lookup when blocking and are dropped when not.
                    if (msgInfo.f_groupId > 0) {
                        Role role = RoleManager.getInstance().getRoleByRoleId(msgInfo.f_fromRoleId);
                        if (role != null) {
                            msgInfo.f_fromRoleIcon = role.f_roleIcon;
                            msgInfo.f_fromRoleName = role.f_roleName;
                            msgInfo.f_fromRoleJob = role.f_roleJob;
                            msgInfo.f_stringFromRoleLevel = role.f_stringLevel;
                            isResolved = true;
                        }
                        // A known role wins, and the contact is consulted only when no role
                        // matched.
                        if (!isResolved) {
                            Contact contact = ContactManager.getInstance().getContact(msgInfo.f_fromRoleId);
                            if (contact != null) {
                                msgInfo.f_fromRoleIcon = contact.f_roleIcon;
                                msgInfo.f_fromRoleName = contact.f_roleName;
                                msgInfo.f_fromRoleJob = contact.f_roleJob;
                                msgInfo.f_stringFromRoleLevel = contact.f_stringLevel;
                                isResolved = true;
                            }
                        }
                    }
                    if (isResolved) {
                        msgs.add(msgInfo);
                    } else if (blocking) {
                        RoleInfoScene scene = new RoleInfoScene(msgInfo.f_fromRoleId);
                        scene.setCallback(new OfflineGroupMessageCallback(this, jsonObject));
                        SceneCenter.getInstance().send(scene);
                    }
                }
            } catch (Exception e) {
                // An error in one entry is logged, and the remaining entries continue.
                e.printStackTrace();
            }
        }
        if (msgs.size() > 0) {
            // Resolved messages are written in a single batch.
            MsgStorage.getInstance().addList(msgs);
        }
    }
}
