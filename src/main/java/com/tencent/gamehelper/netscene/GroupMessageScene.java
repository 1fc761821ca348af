/*
 * Pulls a chat group's messages newer than the highest id already stored for that group, and saves
 * the new ones. The constructor reads that id and clears the group's offline-message flag in
 * SpManager before any response arrives. parseResponse filters out duplicates and writes the
 * remaining messages in one batch.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatMsgHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMessageScene extends BaseNetScene {

    private Map params = new HashMap();

    public GroupMessageScene(long groupId) {
        long maxMsgId = MsgStorage.getInstance().getGroupMaxMsgId(groupId);
        params.put("userId", AccountMgr.getInstance().getPlatformAccountInfo().userId);
        params.put("groupId", groupId);
        params.put("maxMessageId", maxMsgId);
        SpManager.getInstance().putBoolean2("CHATROOM_OFFLINE_MESSAGE_" + groupId, false);
    }

    @Override
    protected String getPath() {
        return "/game/groupmessage";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int retCode, String retMsg, JSONObject data) {
        // Nothing is stored on any error, and a missing "data" array also ends here with 0.
        if (errCode == 0 && retCode == 0) {
            List<MsgInfo> msgs = new ArrayList<>();
            JSONArray array = data.optJSONArray("data");
            if (array == null) {
                return 0;
            }
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    MsgInfo msgInfo = ChatMsgHelper.parseMsg(jsonObject);
                    // Skips entries ChatMsgHelper could not parse and entries MsgStorage already
                    // holds, so re-delivered messages are not duplicated.
                    if (msgInfo != null && !MsgStorage.getInstance().exist(msgInfo)) {
                        // Type 3 messages are written one at a time via addOrUpdate, kept out of
                        // the batch and given no sender fields.
                        if (msgInfo.f_type == 3) {
                            MsgStorage.getInstance().addOrUpdate(msgInfo);
                            continue;
                        } else {
                            // Sender display fields come straight from the JSON and default to
                            // empty strings when absent.
                            msgInfo.f_fromRoleIcon = jsonObject.optString("fromRoleIcon", "");
                            msgInfo.f_fromRoleName = jsonObject.optString("fromRoleName", "");
                            msgInfo.f_fromRoleJob = jsonObject.optString("fromRoleJob", "");
                            msgInfo.f_stringFromRoleLevel = jsonObject.optString("fromRoleLevel", "");
                        }

                        msgs.add(msgInfo);
                    }
                } catch (Exception e) {
                    // A bad entry is logged and skipped, and the remaining entries are still
                    // processed.
                    e.printStackTrace();
                }
            }
            if (msgs.size() > 0) {
                MsgStorage.getInstance().addList(msgs);
            }
        }
        return 0;
    }
}
