package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.SendMessageNetScene;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.adapter.RecentImageAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data side of a chat fragment: its contact (C: a Contact, or an AppContact for app friends),
 * friendship (S: a RoleFriendShip or an AppFriendShip) and own role, the message rows (kept by a
 * ChatMessageManager, a second one for the lower list of a live text room), and sending. It
 * reports list changes to the fragment's hooks. App friends are kept as role chats keyed by user
 * id, and rooms (live, hall and the like, types above 4) as groups keyed by group id.
 */
public class ChatController<C, S> {
    private final BaseChatFragment fragment;
    private final ChatMessageManager[] managers = new ChatMessageManager[2];
    private final int[] unreadCounts = new int[2];
    private C contact;
    private S friendShip;
    private Role role;
    private boolean bubbleMode;
    private boolean historyVisible;

    public ChatController(BaseChatFragment fragment) {
        this.fragment = fragment;
        fragment.controller = this;
        managers[0] = createManager(0);
    }

    private ChatMessageManager createManager(final int type) {
        ChatMessageManager manager = new ChatMessageManager(new ChatSelectionCallback() {
            @Override
            public void setSelectedRange(int position, int offset) {
                fragment.onMsgListUpdated(type, position, offset);
            }

            @Override
            public void setItems(List items) {
                fragment.showOfficialMessages(items);
            }

            @Override
            public boolean isItemSelected(int pos) {
                return fragment.isAtBottom(type, pos);
            }

            @Override
            public void tryAutoLogin() {
                unreadCounts[type]++;
                fragment.updateUnreadBadge(type);
            }

            @Override
            public boolean isAppInForeground() {
                return fragment.loading;
            }
        }) {
            @Override
            boolean addOrUpdateMessage(MsgInfo msg) {
                boolean inChat = super.addOrUpdateMessage(msg);
                if (inChat) {
                    fragment.notifyLivePlayer(msg, type);
                }
                return inChat;
            }
        };
        manager.registerEvents();
        return manager;
    }

    private ChatMessageManager below() {
        if (managers[1] == null) {
            managers[1] = createManager(1);
            managers[1].setContact(managers[0].getContact2());
            managers[1].setFriendShip(managers[0].getFriendShip());
            managers[1].setRole(role);
        }
        return managers[1];
    }

    public void setContact(C contact) {
        this.contact = contact;
        for (ChatMessageManager manager : managers) {
            if (manager != null) {
                manager.setContact(toContact(contact));
            }
        }
    }

    public C getContact() {
        return contact;
    }

    public void setRoleFriendShip(S friendShip) {
        this.friendShip = friendShip;
        for (ChatMessageManager manager : managers) {
            if (manager != null) {
                manager.setFriendShip(toShip(friendShip));
            }
        }
    }

    public S getRoleFriendShip() {
        return friendShip;
    }

    /** The friendship as the role chat it is kept as. */
    RoleFriendShip getShip() {
        return managers[0].getFriendShip();
    }

    public void setRole(Role role) {
        this.role = role;
        for (ChatMessageManager manager : managers) {
            if (manager != null) {
                manager.setRole(role);
            }
        }
    }

    public Role getRole() {
        return role;
    }

    /** The signed-in user's own app contact. */
    public AppContact getMySelf() {
        return AppContactManager.getInstance().getMySelfContact();
    }

    /** The session of this app-friend chat, or null when there is none yet. */
    public Session getChatSession() {
        AppFriendShip ship = (AppFriendShip) friendShip;
        return SessionMgr.getInstance().getSession(1, ship.f_userId, ship.f_belongToUserId);
    }

    public List<ChatItem> getMessageItems() {
        return managers[0].getMessageItems();
    }

    public List<ChatItem> getBelowMessages() {
        return below().getMessageItems();
    }

    public int getUnreadCount() {
        return unreadCounts[0];
    }

    public void setUnreadCount(int count) {
        unreadCounts[0] = count;
    }

    public int getBelowUnreadCount() {
        return unreadCounts[1];
    }

    public void setBelowUnreadCount(int count) {
        unreadCounts[1] = count;
    }

    public boolean isBubbleMode() {
        return bubbleMode;
    }

    public void setBubbleMode(boolean bubbleMode) {
        this.bubbleMode = bubbleMode;
    }

    public boolean isHistoryVisible() {
        return historyVisible;
    }

    public void setHistoryVisible(boolean historyVisible) {
        this.historyVisible = historyVisible;
    }

    /**
     * Shows the newest stored messages of the chat (the count is the page the fragment asks for;
     * ChatMessageManager loads 10). The callback hears true when there are no older ones.
     */
    public void loadMessages(LoadCallback callback, Object role, S ship, C contact, int count) {
        use(managers[0], role, ship, contact).loadInitialMessages(callback);
    }

    public void loadBelowMessages(LoadCallback callback, Object role, S ship, C contact, int count) {
        use(below(), role, ship, contact).loadInitialMessages(callback);
    }

    /** Adds the next older page on top; offset keeps the row shown where it was. */
    public void loadMoreMessages(LoadCallback callback, int offset, Object role, S ship, C contact) {
        use(managers[0], role, ship, contact).loadMore(callback, offset);
    }

    public void loadMoreBelowMessages(LoadCallback callback, int offset, Object role, S ship, C contact) {
        use(below(), role, ship, contact).loadMore(callback, offset);
    }

    private ChatMessageManager use(ChatMessageManager manager, Object role, S ship, C contact) {
        manager.setRole(toRole(role));
        manager.setFriendShip(toShip(ship));
        manager.setContact(toContact(contact));
        return manager;
    }

    /**
     * Text (type 1) needs non-blank content of at most 100 characters (admins excepted); type 2
     * sends the links alone, as a shared item. Returns null, with a toast, for text that can't go.
     */
    public ChatOptionGroup createTextMessage(String text, List<EmojiLink> links, int type) {
        ChatOptionGroup message = new ChatOptionGroup();
        if (type == 2) {
            message.items = links;
            message.selectedIndex = 2;
            return message;
        }
        if (TextUtils.isEmpty(text.trim())) {
            fragment.showToast("不能发送空白消息");
            return null;
        }
        Contact chatContact = managers[0].getContact2();
        if ((chatContact == null || chatContact.f_belongToAdmin != 1) && text.length() > 100) {
            fragment.showToast("发送内容超过100个字符");
            return null;
        }
        if (links != null && links.size() > 1) {
            Collections.sort(links, new Comparator<EmojiLink>() {
                @Override
                public int compare(EmojiLink a, EmojiLink b) {
                    return a.start - b.start;
                }
            });
        }
        message.title = text;
        message.items = links;
        message.selectedIndex = 0;
        return message;
    }

    public void sendMessage(ChatOptionGroup message, Object role, S ship, C contact) {
        MsgInfo msg = new MsgInfo();
        msg.f_type = message.selectedIndex;
        if (message.selectedIndex == 0) {
            msg.f_content = EmojiUtils.stripEmojiRanges(message.title, message.items);
        }
        JSONArray links = new JSONArray();
        if (message.items != null) {
            for (Object item : message.items) {
                EmojiLink link = (EmojiLink) item;
                links.put(new JSONArray().put(link.type).put(link.start).put(link.length).put(link.content));
            }
        }
        msg.f_emojiLinks = links.toString();
        send(msg, toRole(role), toShip(ship), toContact(contact));
    }

    /** A dice roll, sent as text. */
    public void sendDice() {
        MsgInfo msg = new MsgInfo();
        msg.f_content = "[骰子] " + (new Random().nextInt(6) + 1);
        msg.f_emojiLinks = "[]";
        send(msg, role, getShip(), managers[0].getContact2());
    }

    /** A picture on this device, sent as a link card showing it. */
    public void sendPhoto(String path, Object role, S ship, C contact) {
        sendLink("[图片]", "file://" + path, role, ship, contact);
    }

    /** A red packet order, sent as a link card with its message. */
    public void sendPkgMessage(String orderId, String pkgMsg, Object role, S ship, C contact) {
        sendLink(pkgMsg, orderId, role, ship, contact);
    }

    private void sendLink(String title, String url, Object role, S ship, C contact) {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("url", url);
            json.put("icon", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<EmojiLink> links = new ArrayList<EmojiLink>();
        links.add(new EmojiLink(2, 0, 0, json.toString()));
        sendMessage(createTextMessage("", links, 2), role, ship, contact);
    }

    /**
     * Stores the message as sending and sends it; SendMessageNetScene writes the outcome back. On
     * success the fragment asks the server for what it holds for the chat, such as a reply.
     */
    private void send(MsgInfo msg, Role own, RoleFriendShip ship, Contact to) {
        if (own == null || ship == null || to == null) {
            return;
        }
        msg.f_msgSendFrom = 0;
        msg.f_status = 1;
        msg.f_from = 2;
        msg.f_createTime = (System.currentTimeMillis() + SpManager.getInstance().getLong2("long_time_stamp")) / 1000;
        msg.f_fromRoleId = own.f_roleId;
        if (ship.f_type == 0 || ship.f_type == 4) {
            msg.f_toRoleId = to.f_roleId;
        } else {
            msg.f_groupId = to.f_roleId;
        }
        msg.f_fromRoleIcon = own.f_roleIcon;
        msg.f_fromRoleName = own.f_roleName;
        msg.f_fromRoleJob = own.f_roleJob;
        msg.f_stringFromRoleLevel = own.f_stringLevel;
        msg.f_toRoleIcon = to.f_roleIcon;
        MsgStorage.getInstance().add(msg);
        SendMessageNetScene scene = new SendMessageNetScene(msg, own.f_uin);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int retCode, String retMsg, JSONObject root, Object extra) {
                if (errCode == 0 && retCode == 0 && fragment.getActivity() != null) {
                    fragment.refreshMessages();
                }
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }

    /** Shows a tip line (such as a welcome) in the list, kept only on screen. */
    public void showSystemMessage(String text, String links, long ownRoleId) {
        MsgInfo msg = new MsgInfo();
        msg.f_type = 3;
        msg.f_content = EmojiUtils.expandEmojiNames(text, links);
        msg.f_createTime = System.currentTimeMillis() / 1000;
        managers[0].getMessageItems().add(new ChatItem(msg, ownRoleId));
        fragment.onMsgListUpdated(0, managers[0].getMessageItems().size() - 1, 0);
    }

    /** Stores a tip line in the app-friend chat, from the given user. */
    public void addTipMessage(String text, long fromUserId) {
        RoleFriendShip ship = getShip();
        MsgInfo msg = new MsgInfo();
        msg.f_type = 3;
        msg.f_status = 0;
        msg.f_content = text;
        msg.f_createTime = System.currentTimeMillis() / 1000;
        msg.f_fromRoleId = fromUserId;
        msg.f_toRoleId = fromUserId == ship.f_roleId ? ship.f_belongToRoleId : ship.f_roleId;
        MsgStorage.getInstance().add(msg);
    }

    /** Starts the camera for request 10001 and returns the file the photo will be in. */
    public String takePhoto(Activity activity, Fragment fragment, boolean forChat) {
        File file = new File(activity.getExternalCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        fragment.startActivityForResult(intent, 10001);
        return file.getAbsolutePath();
    }

    /** Opens the gallery for request 10000. */
    public void pickPhoto(Activity activity, Fragment fragment, boolean forChat) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, 10000);
    }

    /** Fills paths with the 20 newest pictures on the device and refreshes the adapter. */
    public void loadRecentImages(Context context, List<String> paths, RecentImageAdapter adapter) {
        paths.clear();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext() && paths.size() < 20) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    /** Sharing positions needs a location service this program does not have. */
    public void showDistance(BaseActivity activity, Object role, S ship, C contact, boolean share) {
        activity.showToast("暂不支持发送位置");
    }

    public void release() {
        for (ChatMessageManager manager : managers) {
            if (manager != null) {
                manager.detach();
            }
        }
    }

    private static Contact toContact(Object contact) {
        if (contact instanceof AppContact) {
            AppContact app = (AppContact) contact;
            Contact result = new Contact();
            result.f_roleId = app.f_userId;
            result.f_roleName = app.f_nickname;
            result.f_roleIcon = app.f_avatar;
            return result;
        }
        return (Contact) contact;
    }

    private static RoleFriendShip toShip(Object ship) {
        if (ship instanceof AppFriendShip) {
            AppFriendShip app = (AppFriendShip) ship;
            return ship(app.f_userId, app.f_belongToUserId, 0);
        }
        if (ship instanceof RoleFriendShip && ((RoleFriendShip) ship).f_type > 4) {
            RoleFriendShip room = (RoleFriendShip) ship;
            return ship(room.f_roleId, room.f_belongToRoleId, 1);
        }
        return (RoleFriendShip) ship;
    }

    private static RoleFriendShip ship(long roleId, long belongToRoleId, int type) {
        RoleFriendShip result = new RoleFriendShip();
        result.f_roleId = roleId;
        result.f_belongToRoleId = belongToRoleId;
        result.f_type = type;
        return result;
    }

    private static Role toRole(Object role) {
        if (role instanceof AppContact) {
            AppContact app = (AppContact) role;
            Role result = new Role();
            result.f_roleId = app.f_userId;
            result.f_roleName = app.f_nickname;
            result.f_roleIcon = app.f_avatar;
            return result;
        }
        return (Role) role;
    }
}
