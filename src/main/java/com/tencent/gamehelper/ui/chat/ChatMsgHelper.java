/*
 * Static helpers that connect chat messages with MsgStorage and the network. They build and send
 * messages from an option group, resend a stored message, parse server JSON into MsgInfo and load
 * stored history for a friendship. Outgoing messages are saved locally with f_status 1 before a
 * SendMessageNetScene is queued, and getMsgList keeps the owning role's own messages whatever
 * their status.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SendMessageNetScene;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtils;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMsgHelper {
    /**
     * The type comes straight from the group's selectedIndex. Only index 0 fills f_content, using
     * the title with the emoji ranges stripped; other indices leave the content unset.
     */
    private static MsgInfo buildEmojiMsg(ChatOptionGroup chatOptionGroup) {
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.f_type = chatOptionGroup.selectedIndex;
        msgInfo.f_msgSendFrom = 0;
        msgInfo.f_status = 1;
        // Creation time is in seconds: the stored long_time_stamp offset is added to the device
        // clock in milliseconds, then the sum is divided by 1000. Example: a clock of 10,000 ms
        // and an offset of 2,500 give 12,500 / 1000 = 12, and the leftover 500 ms is dropped.
        msgInfo.f_createTime = (System.currentTimeMillis() + com.tencent.gamehelper.config.SpManager.getInstance().getLong2("long_time_stamp")) / 1000;
        msgInfo.f_from = 2;
        switch (chatOptionGroup.selectedIndex) {
            case 0:
                msgInfo.f_content = EmojiUtils.stripEmojiRanges(chatOptionGroup.title, chatOptionGroup.items);
                break;
        }
        // Each link is serialised as [type, start, length, content]. With no links the result is
        // "[]", never null.
        JSONArray linksJson = new JSONArray();
        if (!(chatOptionGroup.items == null || chatOptionGroup.items.size() <= 0)) {
            for (int i = 0; i < chatOptionGroup.items.size(); i++) {
                EmojiLink emojiLink = (EmojiLink) chatOptionGroup.items.get(i);
                JSONArray linkJson = new JSONArray();
                linkJson.put(emojiLink.type);
                linkJson.put(emojiLink.start);
                linkJson.put(emojiLink.length);
                linkJson.put(emojiLink.content);
                linksJson.put(linkJson);
            }
        }
        msgInfo.f_emojiLinks = linksJson.toString();
        return msgInfo;
    }

    /**
     * Returns up to count messages, newest first, skipping offset of them. For example, count=20
     * and offset=40 gives limit "40,20".
     */
    public static List getMsgList(RoleFriendShip roleFriendShip, int count, int offset) {
        List<MsgInfo> selectItemList;
        String empty = "";
        // SQL limit: "offset,count" or just "count"
        String limit = offset > 0 ? empty + offset + "," + count : empty + count;
        // f_type 0 and 4 are two-party chats, matched in both directions between f_roleId and
        // f_belongToRoleId; every other type reads the group whose id is f_roleId.
        if (roleFriendShip.f_type == 0 || roleFriendShip.f_type == 4) {
            selectItemList = MsgStorage.getInstance().getSelectItemList("(f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)", new String[]{roleFriendShip.f_roleId + "", roleFriendShip.f_belongToRoleId + "", roleFriendShip.f_belongToRoleId + "", roleFriendShip.f_roleId + ""}, "f_createTime DESC", limit);
        } else {
            selectItemList = MsgStorage.getInstance().getSelectItemList("f_groupId = ?", new String[]{roleFriendShip.f_roleId + ""}, "f_createTime DESC", limit);
        }
        ArrayList visibleMsgs = new ArrayList();
        for (MsgInfo msgInfo : selectItemList) {
            // Kept are messages with f_status 0 and every message sent by the owning role,
            // whatever its status, so its pending messages (status 1) still show. The filter runs
            // after the SQL limit, so fewer than count messages may come back.
            if (msgInfo.f_status == 0 || msgInfo.f_fromRoleId == roleFriendShip.f_belongToRoleId) {
                visibleMsgs.add(msgInfo);
            }
        }
        return visibleMsgs;
    }

    /**
     * Unread official messages in group groupId, excluding those sent by role ownRoleId, with no limit.
     */
    public static List getOfficialUnreadMsgs(long groupId, long ownRoleId) {
        return MsgStorage.getInstance().getSelectItemList("f_groupId = ? AND f_officially = ? AND f_officiallyRead = ? AND f_fromRoleId != ?", new String[]{groupId + "", "1", "0", ownRoleId + ""}, "f_createTime DESC", null);
    }

    public static MsgInfo parseMsg(JSONObject msgJson) {
        // A null object gives null, not an empty message.
        if (msgJson == null) {
            return null;
        }
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.f_groupId = CommonUtils.optLongByKey(msgJson, "groupId");
        msgInfo.f_fromRoleId = CommonUtils.optLongByKey(msgJson, "fromRoleId");
        msgInfo.f_toRoleId = CommonUtils.optLongByKey(msgJson, "toRoleId");
        msgInfo.f_content = msgJson.optString("message");
        msgInfo.f_createTime = CommonUtils.optLongByKey(msgJson, "time");
        msgInfo.f_from = msgJson.optInt("from");
        msgInfo.f_emojiLinks = msgJson.optString("links");
        String type = msgJson.optString("type");
        // "text" and "face" match in any case and both become type 0, while "link" and "chatTip"
        // must match exactly. These codes line up with ChatItem's text (0), link (2) and tip (3)
        // rows.
        if (type.equalsIgnoreCase("text") || type.equalsIgnoreCase("face")) {
            msgInfo.f_type = 0;
        } else if (type.equals("link")) {
            msgInfo.f_type = 2;
        } else if (type.equals("chatTip")) {
            msgInfo.f_type = 3;
        } else {
            msgInfo.f_type = 0;
            msgInfo.f_content = msgJson.optString("typeName", "");
            msgInfo.f_emojiLinks = "";
        }
        msgInfo.f_svrId = CommonUtils.optLongByKey(msgJson, "messageId");
        msgInfo.f_officially = msgJson.optBoolean("officially");
        return msgInfo;
    }

    /**
     * With a null role nothing happens. Otherwise the message is marked as sending (f_status 1)
     * and saved by its message id, then queued again, and then a stat event is reported.
     */
    public static void resendMsg(MsgInfo msgInfo, Role role) {
        if (role != null) {
            msgInfo.f_status = 1;
            MsgStorage.getInstance().updateByMsgId(msgInfo);
            SceneCenter.getInstance().send(new SendMessageNetScene(msgInfo, role.f_uin));
            GameStatReporter.reportRoleEvent(21412, 501);
        }
    }

    /**
     * Nothing is sent if the contact, role or option group is null. Friendship type 0 or 4 puts
     * the contact's role id into f_toRoleId, and other types put it into f_groupId. The message is
     * stored before the scene is queued.
     */
    public static void sendEmojiMsg(ChatOptionGroup chatOptionGroup, Contact contact, RoleFriendShip roleFriendShip, Role role) {
        if (contact != null && role != null && chatOptionGroup != null) {
            MsgInfo emojiMsg = buildEmojiMsg(chatOptionGroup);
            emojiMsg.f_fromRoleId = role.f_roleId;
            if (roleFriendShip.f_type == 0 || roleFriendShip.f_type == 4) {
                emojiMsg.f_toRoleId = contact.f_roleId;
            } else {
                emojiMsg.f_groupId = contact.f_roleId;
            }
            emojiMsg.f_fromRoleIcon = role.f_roleIcon;
            emojiMsg.f_fromRoleName = role.f_roleName;
            emojiMsg.f_fromRoleJob = role.f_roleJob;
            emojiMsg.f_stringFromRoleLevel = role.f_stringLevel;
            emojiMsg.f_toRoleIcon = contact.f_roleIcon;
            MsgStorage.getInstance().add(emojiMsg);
            SendMessageNetScene sendMessageNetScene = new SendMessageNetScene(emojiMsg, role.f_uin);
            SceneCenter.getInstance().send(sendMessageNetScene);
        }
    }
}
