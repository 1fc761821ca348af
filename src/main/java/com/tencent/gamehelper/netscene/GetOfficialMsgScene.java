/*
 * Posts groupId to /game/officialmessage, parses each reply entry with ChatMsgHelper.parseMsg, and
 * saves in one batch the messages not already in MsgStorage.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatMsgHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the official messages of group groupId (data: messages in the shape of /game/groupmessage)
 * and stores them, so the chat shows them.
 */
public class GetOfficialMsgScene extends BaseNetScene {
    private Map params = new HashMap();

    public GetOfficialMsgScene(long groupId) {
        params.put("groupId", groupId);
    }

    @Override
    protected String getPath() {
        return "/game/officialmessage";
    }

    @Override
    protected Map getParams() {
        return params;
    }

    @Override
    protected int parseResponse(int errCode, int tipCode, String tips, JSONObject root) {
        // A null root is tolerated here; data must be an array, and any non-zero code or a missing
        // array returns without storing.
        JSONArray array = root == null ? null : root.optJSONArray("data");
        if (errCode != 0 || tipCode != 0 || array == null) {
            return 0;
        }
        List<MsgInfo> msgs = new ArrayList<MsgInfo>();
        for (int i = 0; i < array.length(); i++) {
            MsgInfo msg = ChatMsgHelper.parseMsg(array.optJSONObject(i));
            // Entries that parseMsg rejects are dropped, and messages already stored are skipped,
            // so a repeated fetch adds no copies.
            if (msg != null && !MsgStorage.getInstance().exist(msg)) {
                msgs.add(msg);
            }
        }
        MsgStorage.getInstance().addList(msgs);
        // Returns 0 whether or not anything was stored.
        return 0;
    }
}
