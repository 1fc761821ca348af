/*
 * Pulls the account's offline messages, attaches sender and recipient profile data, stores them
 * and acknowledges what was stored with a ReceivedMessageScene. The constructor snapshots the
 * highest stored message id. After a successful fetch with a "data" array, that same id is passed
 * to an OfflineGroupMessageScene for each game with chat enabled. Messages whose parties cannot be
 * resolved trigger a RoleInfoScene, and OfflineMessageCallback re-parses them one at a time in
 * non-blocking mode.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatMsgHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineMessageScene extends BaseNetScene {

    private Map params = new HashMap();
    private long maxMsgId;

    public OfflineMessageScene() {
        // The id is read before any new messages are stored, so the group fetches started later
        // use the pre-fetch id. It is also persisted under "MAXMESSAGEID".
        maxMsgId = MsgStorage.getInstance().getMaxMsgId();
        SpManager.getInstance().putLong2("MAXMESSAGEID", maxMsgId);
    }

    @Override
    protected String getPath() {
        return "/game/offlinemessage";
    }

    @Override
    protected Map getParams() {
        // Credentials are read on each call, so the request carries the token that is current at
        // send time.
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int retCode, String retMsg, JSONObject data) {
        if (errCode == 0 && retCode == 0) {
            JSONArray array = data.optJSONArray("data");
            // Returning here also skips the per-game group message requests.
            if (array == null) {
                return 0;
            }
            parseMessages(array, true);

            List<GameItem> items = GameStorage.getInstance().getAllItem();
            if (items != null) {
                for (GameItem item : items) {
                    if (item.f_chat) {
                        OfflineGroupMessageScene scene = new OfflineGroupMessageScene(item.f_gameId, maxMsgId);
                        SceneCenter.getInstance().send(scene);
                    }
                }
            }
        }
        return 0;
    }

    void parseMessages(JSONArray array, boolean blocking) {
        List<MsgInfo> msgs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                // optJSONObject lets entries that are not objects be skipped instead of throwing.
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {
                    MsgInfo msgInfo = ChatMsgHelper.parseMsg(jsonObject);
                    if (msgInfo == null || MsgStorage.getInstance().exist(msgInfo)) continue;
                    //拼接头像等数据
                    if (msgInfo.f_type == 3) {
                        MsgStorage.getInstance().addOrUpdate(msgInfo);
                        continue;
                    } else {
                        // Contact fields are copied before resolution is decided. If the message
                        // stays unresolved, it is not stored on this pass.
                        Contact contact = ContactManager.getInstance().getContact(msgInfo.f_fromRoleId);
                        if (contact != null) {
                            msgInfo.f_fromRoleIcon = contact.f_roleIcon;
                            msgInfo.f_fromRoleName = contact.f_roleName;
                            msgInfo.f_fromRoleJob = contact.f_roleJob;
                            msgInfo.f_stringFromRoleLevel = contact.f_stringLevel;
                        }
                        Role role = RoleManager.getInstance().getRoleByRoleId(msgInfo.f_toRoleId);
                        boolean isResolved = false;
			// First case: the sender is found in ContactManager and the recipient in RoleManager.
			if (contact != null && role != null) {
			    isResolved = true;
			}
                        if (!isResolved) {
                            // The mirrored case: the sender is in RoleManager and the recipient in
                            // ContactManager. The sender fields then come from the role,
                            // overwriting anything copied above, and the recipient's icon is
                            // added.
                            Role fromRole = RoleManager.getInstance().getRoleByRoleId(msgInfo.f_fromRoleId);
                            Contact toContact = ContactManager.getInstance().getContact(msgInfo.f_toRoleId);
                            if (fromRole != null && toContact != null) {
				isResolved = true;
				msgInfo.f_fromRoleIcon = fromRole.f_roleIcon;
                            	msgInfo.f_fromRoleName = fromRole.f_roleName;
                            	msgInfo.f_fromRoleJob = fromRole.f_roleJob;
                            	msgInfo.f_stringFromRoleLevel = fromRole.f_stringLevel;
                            	msgInfo.f_toRoleIcon = toContact.f_roleIcon;
                            }
                        }
                        if (isResolved) {
                            msgs.add(msgInfo);
                        } else if (blocking) {
                            // The lookup targets the sender id in either case.
                            RoleInfoScene scene = new RoleInfoScene(msgInfo.f_fromRoleId);
                            scene.setCallback(new OfflineMessageCallback(this, jsonObject));
                            SceneCenter.getInstance().send(scene);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (msgs.size() > 0) {
            MsgStorage.getInstance().addList(msgs);

            //对确认收到的消息，回包
            StringBuffer sb = new StringBuffer("");
            // Joins the server ids with "|": ids 101 and 102 give "101|102". Type 3 messages never
            // enter msgs, so they are not acknowledged here. Messages stored via the callback are
            // acknowledged in their own single-id scene.
            for (int i = 0; i < msgs.size(); i++) {
                MsgInfo m = msgs.get(i);
                sb.append(m.f_svrId + "");
                if (i < msgs.size() - 1) {
                    sb.append("|");
                }
            }

            ReceivedMessageScene scene = new ReceivedMessageScene(sb.toString());
            SceneCenter.getInstance().send(scene);
        }
    }
}
