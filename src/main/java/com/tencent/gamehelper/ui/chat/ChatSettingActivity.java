/*
 * Shows and edits per-chat settings for either a group chat or a one-to-one chat, chosen by the
 * "chat_type" intent extra. onCreate first runs isAppInForeground. That method reads the intent
 * and the current account's game and role, builds the group or single-chat layout, and seeds the
 * pin, notify, sound and online-awake checkboxes from stored ContactProperties. Only when the peer
 * is not the user's own role does onCreate then query the server settings. Checkbox clicks go
 * through onClick to the toggle methods: notify, sound and online-awake send a SetMessageNetScene,
 * while pinning is written locally. onDestroy closes the same stat event that setup opened.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.MessageSettingNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetMessageNetScene;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.contact.ContactCategoryController;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatSettingActivity extends BaseActivity implements View.OnClickListener {
    private int gameId;
    private long groupId;
    /**
     * Current role id, or -1 when no role is selected; set in isAppInForeground.
     */
    private long myRoleId;
    /**
     * Peer role id from the "chat_setting_role" extra, -1 if absent; when it equals myRoleId the
     * toggle checkboxes are never bound and no server query is sent.
     */
    private long contactRoleId;
    private boolean isGroupChat;
    /**
     * These checkboxes are bound only when contactRoleId differs from myRoleId, so they stay null
     * otherwise.
     */
    CheckBox tipsCheckBox;
    CheckBox soundCheckBox;
    CheckBox onlineAwakeCheckBox;
    private CheckBox makeTopCheckBox;
    private CircleImageView headIconView;
    private ImageView addImageView;
    /**
     * Filled by getPreviewMembers only for a group the user has a type 1, 2 or 3 relationship
     * with; it stays empty for single chats or when the group or relationship is not found.
     */
    List memberPreviewList = new ArrayList();

    private GridView memberGridView;

    /**
     * Group contact in group mode, peer contact in single mode; may be null, which gives a stored
     * primary id of -1 and makes tryAutoLogin do nothing.
     */
    private Contact contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        isAppInForeground();

        // Relies on isAppInForeground having run first, since that is where contactRoleId and
        // myRoleId are set; before it both are still 0.
        if (contactRoleId != myRoleId)
            requestChatSettings();
    }

    // 加载数据初始化界面
    private void isAppInForeground() {

        Intent intent = getIntent();
        // Each id defaults to -1 when its extra is missing.
        isGroupChat = intent.getBooleanExtra("chat_type", false);
        contactRoleId = intent.getLongExtra("chat_setting_role", -1);
        groupId = intent.getLongExtra("chat_group_id", -1);

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        gameId = gameItem == null ? -1 : gameItem.f_gameId;

        Role role = AccountMgr.getInstance().getCurrentRole();
        myRoleId = role == null ? -1 : role.f_roleId;

        LinearLayout groupLinearLayout = (LinearLayout) findViewById(R.id.tgt_chat_setting_member);
        RelativeLayout singleLinearLayout = (RelativeLayout) findViewById(R.id.role_friend_layout);

        if (isGroupChat) {
            // Starts stat event 21405; onDestroy ends it with the same branch conditions.
            GameStatReporter.beginDynamicTrackEvent(21405, 501);

            groupLinearLayout.setOnClickListener(this);
            groupLinearLayout.setVisibility(View.VISIBLE);
            singleLinearLayout.setVisibility(View.GONE);

            TextView tv_total_online = (TextView) groupLinearLayout.findViewById(R.id.tgt_chat_tv_total_online);
            
            // The online-awake row is hidden for every group chat.
            findViewById(R.id.tgt_chat_setting_friend_awake_view).setVisibility(View.GONE);
            
            // load data
            contact = ContactManager.getInstance().getContact(groupId);
            RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(myRoleId, groupId);

            // Member counts and previews load only when both the group contact and the user's
            // relationship to it exist with type 1, 2 or 3; otherwise the count text keeps its
            // layout value and the preview list stays empty.
            if (contact != null && friendShip != null && (friendShip.f_type == 1 || friendShip.f_type == 2
                    || friendShip.f_type == 3)) {

                int totalCount = GroupMemberShipManager.getInstance().getGroupMemberCount(contact.f_roleId);
                int onlineCount = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(contact.f_roleId);

                tv_total_online.setText(getString(R.string.total_online, onlineCount, onlineCount, totalCount));

                // 数据源
                memberPreviewList = getPreviewMembers(contact, friendShip);
            }

            setTitle(getString(R.string.group_chat_setting));

            memberGridView = (GridView) findViewById(R.id.tgt_user_icon_gridview);
            ChatUserIconAdapter adapter = new ChatUserIconAdapter(this, this);
            memberGridView.setAdapter(adapter);

            memberGridView.setOnItemClickListener(new ChatSettingItemClickListener(this));
        } else {
            // Opening from the settings button, or for the user's own role, hides the toggle
            // section and reports event 21407 instead of 21404.
            if (intent.getBooleanExtra("KEY_FROM_SETTING_BUTTON", false) || contactRoleId == myRoleId) {
                GameStatReporter.beginDynamicTrackEvent(21407, 501);

                findViewById(R.id.tgt_chat_setting_toggle_view).setVisibility(View.GONE);
            } else
                GameStatReporter.beginDynamicTrackEvent(21404, 501);
            contact = ContactManager.getInstance().getContact(contactRoleId);

            groupLinearLayout.setVisibility(View.GONE);
            singleLinearLayout.setVisibility(View.VISIBLE);

            headIconView = (CircleImageView) singleLinearLayout.findViewById(R.id.headicon_view);
            headIconView.setOnClickListener(this);

            addImageView = (ImageView) singleLinearLayout.findViewById(R.id.add_img);
            addImageView.setOnClickListener(this);

            Role mine = AccountMgr.getInstance().getCurrentRole();

            // True when any friendship of the current role points at contactRoleId; with no
            // current role it stays false.
            boolean isMyFriend = false;
            if (mine != null) {
                List<RoleFriendShip> friendShipList = RoleFriendShipManager.getInstance().getFriendShipByRole(mine.f_roleId);
                for (RoleFriendShip friendShip : friendShipList) {
                    if (friendShip.f_roleId == contactRoleId) {
                        isMyFriend = true;
                        break;
                    }
                }
            }

            // The role is set on the controller before hasFriendsCategory is queried, so the check
            // reflects the current role; the online-awake row stays visible only when a friends
            // category exists and the peer is a friend.
            ContactCategoryController.getInstance().setRole(mine);
            if (!ContactCategoryController.getInstance().hasFriendsCategory() || !isMyFriend)
                findViewById(R.id.tgt_chat_setting_friend_awake_view).setVisibility(View.GONE);

            setTitle(getString(R.string.single_chat_setting));

            loadHeadIcon();
        }
        
        if (contactRoleId != myRoleId) {
            makeTopCheckBox = (CheckBox) findViewById(R.id.tgt_chat_setting_cb_make_top);
            makeTopCheckBox.setOnClickListener(this);

            tipsCheckBox = (CheckBox) findViewById(R.id.tgt_chat_setting_cb_tips);
            tipsCheckBox.setOnClickListener(this);
            // Unlike the click listener, this also fires on programmatic setChecked calls, such as
            // the initial load below and the offline revert in toggleNotify.
            tipsCheckBox.setOnCheckedChangeListener(new UnsoundViewToggleListener(this));

            soundCheckBox = (CheckBox) findViewById(R.id.tgt_chat_setting_cb_sound);
            soundCheckBox.setOnClickListener(this);

            onlineAwakeCheckBox = (CheckBox) findViewById(R.id.tgt_chat_setting_cb_online_awake);
            onlineAwakeCheckBox.setOnClickListener(this);

            // load chat info
            long contactRoleId = isGroupChat ? groupId : this.contactRoleId;
            ContactProperties properties = ContactPropertiesManager.getInstance().getContactProperties(contactRoleId, myRoleId, gameId);

            // With no stored record each box keeps its layout default; this code only ever checks
            // boxes, never unchecks them.
            if (properties != null) {
                
                // Any nonzero pin time counts as pinned; updatePushTop stores either seconds or 0.
                if (properties.f_pushTopTime != 0)
                    makeTopCheckBox.setChecked(true);

                if (properties.f_notifyState == 1)
                    tipsCheckBox.setChecked(true);

                if (properties.f_notifyUnSound == 1)
                    soundCheckBox.setChecked(true);

                if (properties.f_olineAwake == 1)
                    onlineAwakeCheckBox.setChecked(true);
            }
        }
    }

    /**
     * Looks the peer up again by contactRoleId; with no contact the head icon keeps its layout
     * image.
     */
    private void loadHeadIcon() {
        Contact contact = ContactManager.getInstance().getContact(contactRoleId);
        if (contact != null) {
            ImageLoader.getInstance().displayImage(contact.f_roleIcon, headIconView);
        }
    }

    /**
     * 查询消息设置
     */
    private void requestChatSettings() {

        // Group chats query by groupId with type "group", single chats by contactRoleId with
        // "friend"; the reply goes to ChatSettingNetCallback.
        final String type = isGroupChat ? "group" : "friend";
        final long id = isGroupChat ? groupId : contactRoleId;

        MessageSettingNetScene netScene = new MessageSettingNetScene(gameId, myRoleId, id, type);
        netScene.setCallback(new ChatSettingNetCallback(this));
        SceneCenter.getInstance().send(netScene);
    }

    /**
     * 打开关闭推送提醒
     */
    private void toggleNotify() {
        // A CheckBox has already flipped its state when onClick runs, so flipping it back restores
        // what the user saw before the failed attempt.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            tipsCheckBox.setChecked(!tipsCheckBox.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }

        int open = (tipsCheckBox.isChecked() ? 1 : 0);
        String type;
        long targetId;
        if (isGroupChat) {
            type = "group";
            targetId = groupId;
        } else {
            type = "friend";
            targetId = contactRoleId;
        }
        // The three switch values after targetId are used as notify, online-awake and sound by the
        // three toggle methods; this call fills only the first and passes -1 for the other two.
        SetMessageNetScene netScene = new SetMessageNetScene(gameId, myRoleId, targetId, open, -1, -1, type);
        netScene.setCallback(new ShieldSwitchCallback(this));
        SceneCenter.getInstance().send(netScene);

    }
    
    /**
     * 打开关闭置顶
     */
    private void updatePushTop() {
        // Pinning is stored only on the device: no network request is made and no network check
        // applies.
        final boolean checked = makeTopCheckBox.isChecked();
        final long targetId = isGroupChat ? groupId : contactRoleId;
        ContactProperties properties = ContactPropertiesManager.getInstance().getContactProperties(targetId, myRoleId, gameId);
        if (properties != null) {
            if (checked) {
                // Stored in whole seconds; for example 5,250 ms since the epoch becomes 5.
                properties.f_pushTopTime = System.currentTimeMillis() / 1000;
                GameStatReporter.reportRoleEvent(21418, 501);
            } else {
                properties.f_pushTopTime = 0;
                GameStatReporter.reportRoleEvent(21419, 501);
            }
        } else {
            // A new record is keyed with the same role, game and target values used for the lookup
            // above.
            properties = new ContactProperties();
            properties.f_belongToRoleId = myRoleId;
            properties.f_gameId = gameId;
            properties.f_roleId = targetId;
            // -1 when no contact was loaded.
            properties.f_contactPrimaryId = contact != null ? contact.f_id : -1;
            if (checked) {
                properties.f_pushTopTime = System.currentTimeMillis() / 1000;
                GameStatReporter.reportRoleEvent(21418, 501);
            } else {
                properties.f_pushTopTime = 0;
                GameStatReporter.reportRoleEvent(21419, 501);
            }
        }
        ContactPropertiesStorage.getInstance().addOrUpdate(properties, false);
        
        // Keeps the session's pin time equal to the stored one; with no session only the
        // properties record changes.
        Session session = SessionMgr.getInstance().getSession(targetId, myRoleId);
        if (session != null) {
            session.f_pushTopTime = properties.f_pushTopTime;
            SessionStorage.getInstance().update(session);
        }
        
    }

    /**
     * 打开关闭声音
     */
    private void toggleSound() {
        // Same offline revert as toggleNotify.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            soundCheckBox.setChecked(!soundCheckBox.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }

        int open = (soundCheckBox.isChecked() ? 1 : 0);
        String type;
        long targetId;
        if (isGroupChat) {
            type = "group";
            targetId = groupId;
        } else {
            type = "friend";
            targetId = contactRoleId;
        }
        // Sound goes in the last switch value; the notify and online-awake values get -1.
        SetMessageNetScene netScene = new SetMessageNetScene(gameId, myRoleId, targetId, -1, -1, open, type);
        netScene.setCallback(new MuteSwitchCallback(this));
        SceneCenter.getInstance().send(netScene);
    }

    /**
     * 好友上线提醒
     */
    private void toggleOnlineAwake() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            onlineAwakeCheckBox.setChecked(!onlineAwakeCheckBox.isChecked());
            showToast("设置失败，请检查网络");
            return;
        }

        int open = (onlineAwakeCheckBox.isChecked() ? 1 : 0);
        // Online-awake always targets contactRoleId with type "friend", even when isGroupChat is
        // set.
        SetMessageNetScene netScene = new SetMessageNetScene(gameId, myRoleId, contactRoleId, -1, open, -1, "friend");
        netScene.setCallback(new NotifySwitchCallback(this));
        SceneCenter.getInstance().send(netScene);
    }

    /**
     * 存储设置
     */
    final void saveNotifySettings() {
        // Copies all three checkbox states into the stored record for this chat, creating it when
        // none exists; an existing record keeps its pin time.
        long id = isGroupChat ? groupId : contactRoleId;
        ContactProperties entity = ContactPropertiesManager.getInstance().getContactProperties(id, myRoleId, gameId);

        if (entity == null) {
            entity = new ContactProperties();
            entity.f_belongToRoleId = myRoleId;
            entity.f_gameId = gameId;
            entity.f_roleId = id;
            entity.f_contactPrimaryId = contact != null ? contact.f_id : -1;
        }

        // 消息通知
        if (tipsCheckBox.isChecked())
            entity.f_notifyState = 1;
        else
            entity.f_notifyState = 0;

        // 好友上线
        if (onlineAwakeCheckBox.isChecked())
            entity.f_olineAwake = 1;
        else
            entity.f_olineAwake = 0;
        
        // 新消息声音
        if (soundCheckBox.isChecked())
            entity.f_notifyUnSound = 1;
        else
            entity.f_notifyUnSound = 0;

        ContactPropertiesStorage.getInstance().addOrUpdate(entity, false);
    }

    @Override
    public void onClick(View v) {
        // Only views given this listener in isAppInForeground arrive here: the member row only in
        // group mode, the head icon only in single mode, and the checkboxes only when the peer is
        // not the user's own role.
        switch (v.getId()) {

        case R.id.tgt_chat_setting_cb_tips:
            toggleNotify();
            break;

        case R.id.tgt_chat_setting_cb_sound:
            toggleSound();
            break;
            
        case R.id.tgt_chat_setting_cb_make_top:
            updatePushTop();
            break;

        case R.id.tgt_chat_setting_cb_online_awake:
            toggleOnlineAwake();
            break;
            
        case R.id.headicon_view:
            openRoleAttribute();
            break;

        case R.id.tgt_chat_setting_member:
            tryAutoLogin();
            break;
        }
    }

    private void openRoleAttribute() {
        // Reuses this activity's own intent, so its existing extras go to RoleAttributeActivity
        // along with the two added here.
        Intent intent = getIntent();
        intent.setClass(this, RoleAttributeActivity.class);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contactRoleId);
        intent.putExtra("KEY_CAN_SEND_MESSAGE", true);
        startActivity(intent);
    }

    public void tryAutoLogin() {
        // Sends the group's role id on a local broadcast and closes this screen; with no contact
        // loaded the click does nothing.
        if (contact != null) {
            Intent intent = new Intent();
            intent.setAction("com.tencent.gamehelper.delete_chatSet_parent");
            intent.putExtra("chat_setting_role", contact.f_roleId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();

        }
    }
    
    /**
     * Entries whose role matches me.f_belongToRoleId come first, followed by up to four randomly
     * chosen members online in the app or in game; members who are neither are left out.
     */
    private List getPreviewMembers(Contact contact, RoleFriendShip me) {
        List<Contact> memberList = new ArrayList();
        List<Contact> list = new ArrayList();

        if (contact != null) {
            List<Contact> dbList = GroupMemberShipManager.getInstance().getGroupMemberByGroup(contact.f_roleId);

            if (dbList != null && dbList.size() != 0) {
                for (Contact cont : dbList) {
                    if (cont.f_roleId == me.f_belongToRoleId)
                        memberList.add(cont);
                    else if (cont.f_appOnline == 1 || cont.f_gameOnline == 1)
                        list.add(cont);
                }

                // A missing self entry is only logged; the preview then holds just the random
                // online members.
                if (memberList.size() == 0)
                    Logger.logDebug("Can not find myself");
                
                if (list.size() > 0) {
                    // 随机挑选最多4个在线成员
                    int size = list.size() > 4 ? 4 : list.size();
                    ArrayList<Integer> randomList = new ArrayList<Integer>();
                    Random mRandom = new Random();

                    // Draws indexes until size distinct ones are collected, retrying duplicates;
                    // the loop ends because size never exceeds list.size(). With 3 online members
                    // all three are taken, in random order.
                    while (randomList.size() < size) {
                        int number = mRandom.nextInt(list.size());
                        if (!randomList.contains(number))
                            randomList.add(number);
                    }

                    for (Integer val : randomList)
                        memberList.add(list.get(val));
                    
                    return memberList;
                } else
                    return memberList;
            }
        }
        return memberList;
    }
    
    @Override
    protected void onDestroy() {
        // Ends whichever stat event isAppInForeground began, using the same conditions: 21405 for
        // groups, 21407 for the settings-button or own-role case, otherwise 21404.
        if (isGroupChat)
            GameStatReporter.endDynamicTrackEvent(21405);
        else if (getIntent().getBooleanExtra("KEY_FROM_SETTING_BUTTON", false) || contactRoleId == myRoleId) {
            GameStatReporter.endDynamicTrackEvent(21407);
        } else {
            GameStatReporter.endDynamicTrackEvent(21404);
        }
        
        super.onDestroy();
    }
}
