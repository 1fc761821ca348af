package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.SessionStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话管理器（监听删除，修改，添加message，会产生会话/修改会话）
 * 
 */
public class SessionMgr implements EventCallback {
    /**单例*/
    private static volatile SessionMgr sInstance = null;
    private EventRegistrar mProxy;

    /**
     * getInstance:得到单例.
     * 
     * @return 类实例
     */
    public static SessionMgr getInstance() {
        if (sInstance == null) {
            synchronized (SessionMgr.class) {
                if (sInstance == null) {
                    sInstance = new SessionMgr();
                }
            }
        }
        return sInstance;
    }

    public SessionMgr() {
        mProxy = new EventRegistrar();
        mProxy.register(EventId.ON_STG_MSG_ADD, this);
        mProxy.register(EventId.ON_STG_MSG_MOD, this);
        mProxy.register(EventId.ON_STG_MSG_DEL, this);
        mProxy.register(EventId.ON_STG_ROLEFRIENDSHIP_DEL, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eventProc(EventId eventID, final Object object) {
        switch (eventID) {
        // 新增
            case ON_STG_MSG_ADD: {
                // 多张名片新增消息添加上聊天记录db，回调结果给会话管理来更新相应的会话
                // 出现同一个会话有多条消息的情况，所以这里要组装
                List<MsgInfo> list = (List<MsgInfo>) object;
                if (list != null && list.size() != 0) {
                    Map<String, List<MsgInfo>> msgMap = new HashMap<String, List<MsgInfo>>();
                    for (MsgInfo msgInfo : list) {
                        String key = "";
                        if (msgInfo.f_groupId > 0) {
                            key = msgInfo.f_groupId + "";
                        } else {
                            key = Math.min(msgInfo.f_fromRoleId, msgInfo.f_toRoleId) + "_"
                                    + Math.max(msgInfo.f_fromRoleId, msgInfo.f_toRoleId);
                        }
                        if (msgMap.containsKey(key)) {
                            msgMap.get(key).add(msgInfo);
                        } else {
                            List<MsgInfo> sessionMsgs = new ArrayList<MsgInfo>();
                            sessionMsgs.add(msgInfo);
                            msgMap.put(key, sessionMsgs);
                        }
                    }
                    for (String key : msgMap.keySet()) {
                        onMsgListAddOrUpdae(msgMap.get(key));
                    }
                }
                break;
            }
            // 修改
            case ON_STG_MSG_MOD: {
                List<MsgInfo> list = (List<MsgInfo>) object;
                if (list != null && list.size() != 0) {
                    Map<String, List<MsgInfo>> msgMap = new HashMap<String, List<MsgInfo>>();
                    for (MsgInfo msgInfo : list) {
                        String key = "";
                        if (msgInfo.f_groupId > 0) {
                            key = msgInfo.f_groupId + "";
                        } else {
                            key = msgInfo.f_fromRoleId + "_" + msgInfo.f_toRoleId;
                        }
                        if (msgMap.containsKey(key)) {
                            msgMap.get(key).add(msgInfo);
                        } else {
                            List<MsgInfo> sessionMsgs = new ArrayList<MsgInfo>();
                            sessionMsgs.add(msgInfo);
                            msgMap.put(key, sessionMsgs);
                        }
                    }
                    for (String key : msgMap.keySet()) {
                        onMsgListAddOrUpdae(msgMap.get(key));
                    }
                }
                break;
            }
            // 删除
            case ON_STG_MSG_DEL: {
                // 删除单条消息（删除消息索引，要进行该会话是否存在，和某个名片的历史消息是否存在，重新更新会话，如果某个会话的最后一条为空，必须删除该会话）
                List<MsgInfo> list = null;
                try {
                    list = (List<MsgInfo>) object;
                } catch (Exception e) {
                }
                if (list != null && list.size() != 0) {
                    for (MsgInfo msgInfo : list) {
                        onMsgDel(msgInfo);
                    }
                }

                break;
            }
            case ON_STG_ROLEFRIENDSHIP_DEL:
                try {
                    List<RoleFriendShip> list = (List<RoleFriendShip>) object;
                    if (null != list && 0 != list.size()) {
                        for (RoleFriendShip item : list) {
                            onContactDel(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }


    private void onContactDel(RoleFriendShip item) {
        if (item == null)
            return;
        if (item.f_type == 1 || item.f_type == 2
                || item.f_type == 3) {
            Session session = getInstance().getSession(item.f_roleId, item.f_belongToRoleId);

            if (session != null) {
                List<Session> list = new ArrayList<Session>();
                list.add(session);
                SessionStorage.getInstance().delList(list);
            }
        }
    }


    private synchronized void onMsgListAddOrUpdae(List<MsgInfo> list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<MsgInfo>() {
                @Override
                public int compare(MsgInfo entity1, MsgInfo entity2) {
                    if (entity1.f_createTime > entity2.f_createTime)
                        return -1;
                    else if (entity1.f_createTime == entity2.f_createTime) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            // 取list里面的最新一条
            MsgInfo msgInfo = list.get(0);
            // 这一条时间最晚的消息
            if (msgInfo.f_groupId == 0) {
                if (RoleManager.getInstance().containsRole(msgInfo.f_fromRoleId)) {
                    updateSessionDb(list, msgInfo.f_fromRoleId);
                }
                if (RoleManager.getInstance().containsRole(msgInfo.f_toRoleId) && msgInfo.f_status == 0) {
                    updateSessionDb(list, msgInfo.f_toRoleId);
                }
            } else {
                List<RoleFriendShip> friendshipList = RoleFriendShipManager.getInstance().getShipByContact(msgInfo.f_groupId);
                if (friendshipList != null && friendshipList.size() > 0) {
                    for (RoleFriendShip friendShip : friendshipList) {
                        if (friendShip.f_type == 2
                                || friendShip.f_type == 3) {
                            Role currentRole = AccountMgr.getInstance().getCurrentRole();
                            if (currentRole != null && currentRole.f_roleId == friendShip.f_belongToRoleId) {
                                if (msgInfo.f_status == 0) {
                                    updateSessionDb(list, friendShip.f_belongToRoleId);
                                } else {
                                    if (msgInfo.f_fromRoleId == friendShip.f_belongToRoleId) {
                                        updateSessionDb(list, friendShip.f_belongToRoleId);
                                    }
                                }
                            }
                        } else {
                            if (msgInfo.f_status == 0) {
                                updateSessionDb(list, friendShip.f_belongToRoleId);
                            } else {
                                if (msgInfo.f_fromRoleId == friendShip.f_belongToRoleId) {
                                    updateSessionDb(list, friendShip.f_belongToRoleId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取最新的会话未读消息数,需要业务在最后一条消息之前增加相应的或者减少相应的未读数
     * 
     * @param list 新增，修改，删除的消息
     * @param f_belongRoleId ，产生消息所属名片
     * @return void
     */
    private void updateSessionDb(List<MsgInfo> list, long f_belongRoleId) {
        if (list == null || list.size() <= 0) {
            return;
        }
        int newMsg = 0;
        MsgInfo msgInfo = list.get(0);
        Session session = getSession(getSessionRoldIdByMsg(msgInfo, f_belongRoleId), f_belongRoleId);
        if (session != null) {
            newMsg = session.f_newMsg;
            for (MsgInfo msg : list) {
                // 生成的新会话，时间比会话本身还要晚
                if (msg.f_createTime > session.f_lastMsgUpdateTime && msg.f_fromRoleId != f_belongRoleId) {
                    newMsg += 1;
                }
            }
        } else {
            for (MsgInfo msg : list) {
                if (msg.f_fromRoleId != f_belongRoleId) {
                    newMsg += 1;
                }
            }
        }
        if (session != null) {
            if (msgInfo.f_createTime > session.f_lastMsgUpdateTime) {
                updateSessionData(session, msgInfo, f_belongRoleId);
                session.f_newMsg = newMsg;
                SessionStorage.getInstance().update(session);
            }
        } else {
            Session newSession = new Session();
            updateSessionData(newSession, msgInfo, f_belongRoleId);
            newSession.f_newMsg = newMsg;
            SessionStorage.getInstance().add(newSession);
        }
    }

    /**
     * 组装session数据
     * 
     * @param session 现有的session
     * @param msg 最新的消息
     * @param f_belongRoleId 现有的名片
     * @return void
     */
    private void updateSessionData(Session session, MsgInfo msg, long f_belongRoleId) {
        if (session != null && msg.f_createTime >= session.f_lastMsgUpdateTime) {
            session.f_belongRoleId = f_belongRoleId;
            session.f_fromRoldId = msg.f_fromRoleId;
            session.f_toRoldId = msg.f_toRoleId;
            session.f_groupId = msg.f_groupId;
            if (msg.f_content != null) {
                session.f_msgContent = msg.f_content.replaceAll("\n", " ");
                session.f_showContent = msg.f_content.replaceAll("\n", " ");
            } else {
                session.f_msgContent = msg.f_content;
                session.f_showContent = msg.f_content;
            }
            session.f_msgId = msg.f_msgId;
            session.f_msgStatus = msg.f_status;
            session.f_roleId = getSessionRoldIdByMsg(msg, f_belongRoleId);
            session.f_lastMsgUpdateTime = msg.f_createTime;
            session.f_fromRoleIcon = msg.f_fromRoleIcon;
            session.f_toRoleIcon = msg.f_toRoleIcon;
            session.f_roleName =  ContactManager.getInstance().getRoleNameById(session.f_roleId);
            session.f_emojiLinks = msg.f_emojiLinks;
            session.f_msgType = msg.f_type;

            // 出现同一个会话有多条消息的情况
            if (msg.f_fromRoleId != f_belongRoleId) {
                session.f_newMsg += 1;
            }

            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (gameItem != null) {
                ContactProperties properties = ContactPropertiesManager.getInstance()
                        .getContactProperties(session.f_roleId, f_belongRoleId, gameItem.f_gameId);
                if (properties != null) {
                    session.f_pushTopTime = properties.f_pushTopTime;
                }
            }

        }
    }

    /**
     * 获得聊天对象的uid
     * 
     * @param msgInfo
     * @param f_belongRoleId
     * @return long
     */
    private long getSessionRoldIdByMsg(MsgInfo msgInfo, long f_belongRoleId) {
        long f_roleId = 0;
        if (msgInfo.f_groupId != 0) {
            f_roleId = msgInfo.f_groupId;
        } else {
            if (msgInfo.f_fromRoleId != f_belongRoleId) {
                f_roleId = msgInfo.f_fromRoleId;
            } else {
                f_roleId = msgInfo.f_toRoleId;
            }
        }
        return f_roleId;
    }

    /**
     * 获取聊天的对象对应名片的sessionDb中的数据
     * 
     * @param f_roleId
     * @param f_belongRoleId
     * @return Session
     */
    public Session getSession(long f_roleId, long f_belongRoleId) {
        List<Session> historySessions = SessionStorage.getInstance().getSelectItemList(
                "f_roleId = ? AND f_belongRoleId = ?",
                new String[] {f_roleId + "", f_belongRoleId + ""});
        if (historySessions == null || historySessions.size() == 0) {
            return null;
        }
        return historySessions.get(0);
    }

    /**
     * Like getSession(long, long), for sessions of one type only (Session.f_sessionType).
     */
    public Session getSession(int f_sessionType, long f_roleId, long f_belongRoleId) {
        List<Session> historySessions = SessionStorage.getInstance().getSelectItemList(
                "f_sessionType = ? AND f_roleId = ? AND f_belongRoleId = ?",
                new String[] {f_sessionType + "", f_roleId + "", f_belongRoleId + ""});
        if (historySessions == null || historySessions.size() == 0) {
            return null;
        }
        return historySessions.get(0);
    }

    /**
     * 删除消息影响会话消息的逻辑处理
     * 
     * @param msgInfo
     * @return void
     */
    private void onMsgDel(MsgInfo msgInfo) {
        if (msgInfo != null) {
            Session fromSession = null;
            Session toSession = null;
            if (msgInfo.f_groupId == 0) {
                if (RoleManager.getInstance().containsRole(msgInfo.f_fromRoleId)) {
                    fromSession = getSession(getSessionRoldIdByMsg(msgInfo, msgInfo.f_fromRoleId), msgInfo.f_fromRoleId);
                }
                if (RoleManager.getInstance().containsRole(msgInfo.f_toRoleId)
                        && msgInfo.f_status == 0) {
                    toSession = getSession(getSessionRoldIdByMsg(msgInfo, msgInfo.f_toRoleId), msgInfo.f_toRoleId);
                }
            } else {
                List<RoleFriendShip> friendshipList = RoleFriendShipManager.getInstance().getShipByContact(msgInfo.f_groupId);
                if (friendshipList != null && friendshipList.size() > 0) {
                    for (RoleFriendShip friendShip : friendshipList) {
                        if (friendShip.f_type != 0) {
                            if (msgInfo.f_groupId == friendShip.f_roleId) {
                                fromSession = getSession(getSessionRoldIdByMsg(msgInfo, friendShip.f_belongToRoleId),
                                        friendShip.f_belongToRoleId);
                                break;
                            }
                        }
                    }
                }
            }
            if (msgInfo.f_type != 0) {
                if (fromSession == null) {
                    return;
                }
            } else {
                if (fromSession == null && toSession == null) {
                    return;
                }
            }
            List<MsgInfo> msgInfoList = null;
            if (msgInfo.f_groupId == 0) {
                String selection = "((f_toRoleId = ? AND f_fromRoleId = ?) OR (f_toRoleId = ? AND f_fromRoleId = ?)) AND (f_status = 0 OR (f_status != 0 AND f_fromRoleId = ?))";
                String[] selectionArgs = new String[] {
                        msgInfo.f_toRoleId + "", msgInfo.f_fromRoleId + "", msgInfo.f_fromRoleId + "",
                        msgInfo.f_toRoleId + "", msgInfo.f_fromRoleId + ""};
                msgInfoList = MsgStorage.getInstance().getSelectItemList(selection, selectionArgs,
                        "f_createTime DESC", "1");
            } else {
                String selection = "f_groupId = ? AND (f_status = 0 OR (f_status != 0 AND f_fromRoleId = ?))";
                String[] selectionArgs = new String[] {msgInfo.f_groupId + "", msgInfo.f_fromRoleId + ""};
                msgInfoList = MsgStorage.getInstance().getSelectItemList(selection, selectionArgs,
                        "f_createTime DESC", "1");
            }
            if (msgInfoList == null || msgInfoList.size() == 0) {
                if (fromSession != null) {
                    List<Session> sessionList = new ArrayList<Session>();
                    sessionList.add(fromSession);
                    SessionStorage.getInstance().delList(sessionList);
                }
                if (toSession != null) {
                    List<Session> sessionList = new ArrayList<Session>();
                    sessionList.add(toSession);
                    SessionStorage.getInstance().delList(sessionList);
                }
            } else {
                MsgInfo msg = msgInfoList.get(0);
                if (fromSession != null) {
                    fromSession.f_lastMsgUpdateTime = msg.f_createTime;
                    updateSessionData(fromSession, msg, fromSession.f_belongRoleId);
                    fromSession.f_newMsg = 0;
                    SessionStorage.getInstance().update(fromSession, true);
                }
                if (toSession != null) {
                    toSession.f_lastMsgUpdateTime = msg.f_createTime;
                    updateSessionData(toSession, msg, toSession.f_belongRoleId);
                    toSession.f_newMsg = 0;
                    SessionStorage.getInstance().update(toSession, true);
                }
            }
        }
    }

    public List<Session> getSessionByRole(Role role) {
        List<Session> historySessions = SessionStorage.getInstance().getSelectItemList(
                "f_belongRoleId = ?",
                new String[] {role.f_roleId + ""},
                "f_pushTopTime DESC, f_lastMsgUpdateTime DESC", null);
        return historySessions;
    }

}
