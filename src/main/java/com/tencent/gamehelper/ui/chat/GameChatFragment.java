/*
 * Runs the game chat screen. onViewCreated builds the views, reads the contact and role ids from
 * the launching intent into a ChatController, and finishes the activity when the contact,
 * friendship or role cannot be resolved. The friendship's f_type selects the behaviour: types 2
 * and 3 connect to a chat room, send an open notice, start the long-connection service and send a
 * leave notice on destroy, while types 1, 7 and 8 show a group member online count. Sending goes
 * through the controller, and text and photo cooldowns are stored per contactId as second
 * timestamps so onResume can restart a countdown. Results from other activities and a local
 * broadcast feed packet orders and photos back into the same send paths.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.ChatLeaveScene;
import com.tencent.gamehelper.netscene.ChatOpenScene;
import com.tencent.gamehelper.netscene.ContactInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.adapter.RecentImageAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.utils.FileTypeUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.OfficiallyMessageView;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;
import com.tencent.skin.SkinManager;
import com.tencent.skin.SkinSupportType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on fields inherited from BaseChatFragment, such as msgInput, contactId, roleId and the
 * cooldown flags, which initViews and readIntentExtras fill in. Buttons that register this
 * fragment as their listener are all dispatched in onClick.
 */
public class GameChatFragment extends BaseChatFragment implements View.OnClickListener {
    private TextView onlineText;            //在线人数，群聊为群内人数
    private TextView functionButton;        //右上角功能按钮，"关闭"，目前只有官方使用
    private ImageView settingButton;    //设置按钮，分为不同类型的跳转
    private boolean hasMoney;               //游戏是否有红包功能
    private ChatController<Contact, RoleFriendShip> chatModel;            //model
    private ChatMessageAdapter msgAdapter; //消息列表adapter
    private OfficiallyMessageView officialMessageView;  //官方消息view
    private View chatFrame;                 //消息列表区域
    private View connectingView;            //正在建立连接框
    private View inputFrame;                //输入框区域
    /**
     * Read once in onViewCreated and may be null. In that case most server calls and stats use
     * game id 0, and initViews skips the f_param flags.
     */
    private GameItem currentGame;
    private CustomRootLayout rootLayout;
    /**
     * Registered in onViewCreated only after readIntentExtras succeeds, and unregistered in
     * onDestroy.
     */
    private PkgResultReceiver pkgResultReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here and the container gives it no
        // layout params.
        return inflater.inflate(R.layout.chat_fragment_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller must exist before readIntentExtras, which stores the contact, friendship
        // and role in it. initViews must also run first, because readIntentExtras uses the
        // msgAdapter, emoji pager and hasMoney flag that initViews sets up.
        chatModel = new ChatController<Contact, RoleFriendShip>(this);
        currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        initialized = true;
        initViews(view);

        Intent intent = getActivity().getIntent();
        // If the contact, friendship or role cannot be found, the host activity is closed and
        // nothing else is set up, including the packet receiver.
        if (!readIntentExtras(intent)) {
            getActivity().finish();
            return;
        }
        handleIntent(getActivity().getIntent());
        // Packet results sent by local broadcast are matched to this chat by contact id in
        // PkgResultReceiver.
        IntentFilter intentFilter = new IntentFilter("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
        pkgResultReceiver = new PkgResultReceiver();
        LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).registerReceiver(pkgResultReceiver, intentFilter);
        //读官方消息
        if (chatModel != null && chatModel.getContact() != null && chatModel.getRoleFriendShip() != null && (chatModel.getRoleFriendShip().f_type == 2 || chatModel.getRoleFriendShip().f_type == 3)) {
            // Official unread messages are loaded only for f_type 2 and 3, and the query runs on
            // its own thread.
            loadOfficialMessages();
        }
        //关闭游戏圈聊天
        closeInputIfNotAdmin(msgInput);
        // onDestroy saves a contact id here after the function button closes a room. The id is
        // reset to -1 when the same contact is entered again, so it marks the room only until the
        // next visit.
        if (chatModel != null && chatModel.getContact() != null && chatModel.getContact().f_roleId == SpManager.getInstance().getLong2("CLOSE_CHATROOM_MESSAGE")) {
            SpManager.getInstance().putLong2("CLOSE_CHATROOM_MESSAGE", -1L);
        }
        //进入群聊或官方，检测状态
        if (chatModel != null && chatModel.getContact() != null && chatModel.getRoleFriendShip() != null && chatModel.getRole() != null) {
            // Final because the connect callback below reads it to decide whether to build the
            // avatar strip.
            final RoleFriendShip roleFriendShip = chatModel.getRoleFriendShip();
            if (roleFriendShip.f_type == 2 || roleFriendShip.f_type == 3) {
                // Callers can pass false to skip connecting. The default, true, hides the message
                // list and input behind the connecting view and hands all three views plus the
                // status text to connectChatRoom.
                boolean establishConnection = intent.getBooleanExtra("KEY_CHATROOM_ESTABLISH_CONNECTION", true);
                if (establishConnection) {
                    chatFrame.setVisibility(View.GONE);
                    inputFrame.setVisibility(View.GONE);
                    connectingView.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) connectingView.findViewById(R.id.connectingtext);
                    connectChatRoom("" + chatModel.getRole().f_roleId, chatModel.getContact().f_roleId, currentGame == null ? 0 : currentGame.f_gameId, new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object userData) {
                            // On success the online count is taken from data.data.onlineNum and
                            // shown only when it is non-empty. f_type 3 rooms also get the avatar
                            // strip.
                            if (errCode == 0 && errSubCode == 0 && data != null) {
                                JSONObject jsonData = data.optJSONObject("data");
                                if (jsonData != null) {
                                    String onLineNum = jsonData.optString("onlineNum");
                                    if (!TextUtils.isEmpty(onLineNum)) {
                                        onlineText.setText(onLineNum);
                                    }
                                }
                                if (roleFriendShip.f_type == 3) {
                                    initAvatarList();
                                }
                            }
                        }
                    }, chatFrame, connectingView, textView, inputFrame, "正在进入聊天室……", 0, 0);
                    // A contact with no name yet is fetched from the server. The callback re-reads
                    // the contact from ContactManager, refreshes the title, and copies the name
                    // into session 0 for this contact and role.
                    if (TextUtils.isEmpty(chatModel.getContact().f_roleName)) {
                        ContactInfoScene infoScene = new ContactInfoScene(chatModel.getContact().f_roleId);
                        infoScene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(final int errCode, final int errSubCode, String errMsg, final JSONObject data, Object userData) {
                                // getActivity returns null once the fragment is detached, and the
                                // result is then dropped. Otherwise the update is posted to the UI
                                // thread, because it touches views.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (errCode == 0 && errSubCode == 0 && data != null) {
                                                Contact contact = ContactManager.getInstance().getContact(chatModel.getContact().f_roleId);
                                                if (contact != null) {
                                                    chatModel.setContact(contact);
                                                    updateTitleBar();
                                                    Session session = SessionMgr.getInstance().getSession(0, contactId, roleId);
                                                    if (session != null) {
                                                        session.f_roleName = contact.f_roleName;
                                                        SessionStorage.getInstance().update(session);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        NetSceneQueue.getInstance().send(infoScene);
                    }
                }
                //开启长连接
                ClientLongConnectionService.start(AppEnv.getInstance().getContext());
            }
        }

        // The open notice for chat rooms is keyed by the friendship's f_roleId. It sits outside
        // the connect branch, so it is sent even when KEY_CHATROOM_ESTABLISH_CONNECTION is false.
        if(chatModel != null && chatModel.getContact() != null && chatModel.getRoleFriendShip() != null && chatModel.getRole() != null) {
            RoleFriendShip roleFriendShip = chatModel.getRoleFriendShip();
            if(roleFriendShip.f_type == 2 || roleFriendShip.f_type == 3) {
                ChatOpenScene openAck = new ChatOpenScene(roleFriendShip.f_roleId);
                NetSceneQueue.getInstance().send(openAck);
            }
        }

        if (chatModel != null && chatModel.getRoleFriendShip() != null && chatModel.getContact() != null) {
            RoleFriendShip roleFriendShip = chatModel.getRoleFriendShip();
            Contact contact = chatModel.getContact();
            if (roleFriendShip.f_type == 2 || roleFriendShip.f_type == 3) {
                // Records the room entry for the stats reporter, using game id 0 when no current
                // game is known.
                GameStatReporter.reportGroupChatEnter(currentGame == null ? 0 : currentGame.f_gameId, contact.f_roleId);
            }
        }

        lastChatTime = System.currentTimeMillis();
        refreshMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatModel != null) {
            updateRole(chatModel.getRole());
        }
        SpManager.getInstance().putBoolean2("KEY_STATE_CHATTING", true);
        SpManager.getInstance().putLong2("KEY_CHATTING_FRINED_ROLE_ID", contactId);
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel((int) contactId);
        if (chatModel != null && chatModel.getContact() != null) {
            // Both stored values are in seconds. Example: with f_duration 30 and a send 12 s ago,
            // 30 - 12 = 18, so an 18 s countdown starts and text sending stays disabled. At 30 s
            // or more the button label resets.
            long lastSendTime = SpManager.getInstance().getLong2("KEY_LAST_SEND_TIME" + contactId);
            long now = System.currentTimeMillis() / 1000;
            long interval = now - lastSendTime;
            int duration = (int) (chatModel.getContact().f_duration - interval);
            if (duration > 0) {
                textCoolingDown = true;
                startTextCountdown(duration);
                textSendEnabled = false;
            } else {
                textCoolingDown = false;
                sendButton.setText("发送");
                // The send button is re-enabled only when text is present and the recent-image
                // panel is closed, the same rule onClick applies when that panel closes.
                if (msgInput.getText().length() > 0 && recentImgView.getVisibility() != View.VISIBLE) {
                    sendButton.setEnabled(true);
                }
                textSendEnabled = true;
            }

            long lastPhotoSendTime = SpManager.getInstance().getLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId);
            long nowPhoto = System.currentTimeMillis() / 1000;
            long photoInterval = nowPhoto - lastPhotoSendTime;
            // Same calculation for photos, using f_photoDuration and the time stored by
            // sendPhotoMessage. Example: a limit of 20 and a send 25 s ago give -5, so sending is
            // allowed.
            int photoDuration = (int) (chatModel.getContact().f_photoDuration - photoInterval);
            if (photoDuration > 0) {
                photoCoolingDown = true;
                startPhotoCountdown(photoDuration);
                photoSendEnabled = false;
            } else {
                photoCoolingDown = false;
                picSendButton.setText("发送");
                photoSendEnabled = true;
                // Besides the cooldown, the picture send button also needs a selected recent
                // image.
                if (!TextUtils.isEmpty(recentImageAdapter.getSelectedPath())) {
                    picSendButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The chatting flag is cleared when the screen stops. onResume sets it again together with
        // the open contact id.
        SpManager.getInstance().putBoolean2("KEY_STATE_CHATTING", false);

        // Both cooldown flags are dropped here because onResume rebuilds them from the stored send
        // times.
        textCoolingDown = false;
        photoCoolingDown = false;
    }

    @Override
    protected void initActionBar() {
        // Builds a custom action bar view, keeps its online text, setting and function buttons and
        // nickname, and routes clicks to onClick. updateTitleBar decides later whether the setting
        // button or the function button is shown.
        View actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_action_bar_group, null);
        onlineText = (TextView) actionBarView.findViewById(R.id.chat_title_online);
        actionBarView.findViewById(R.id.chat_action_back).setOnClickListener(this);
        settingButton = (ImageView) actionBarView.findViewById(R.id.chat_action_set);
        settingButton.setOnClickListener(this);
        functionButton = (TextView) actionBarView.findViewById(R.id.funcation);
        nicknameText = (TextView) actionBarView.findViewById(R.id.chat_title_nickname);

        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // If the host has no support action bar, the view is still inflated and skinned but never
        // shown.
        if (actionBar != null) {
            actionBar.setCustomView(actionBarView, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        GameSkinManager.getInstance().setBackgroundSkin(actionBarView, "base_title_bar_drawable_bg");
    }

    @SuppressLint("InflateParams")
    private void initViews(View view) {
        initActionBar();

        newMsgTip = (TextView) view.findViewById(R.id.msg_tip_num);
        newMsgTip.setOnClickListener(this);
        msgListView = (ListView) view.findViewById(R.id.listview);
        // headerVisible stays true until a server-side load hides the header in the
        // readIntentExtras callback.
        headerVisible = true;
        View refreshView = LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.chat_refresh, null);
        // The header is added before setAdapter, which older ListView versions require. It
        // occupies row 0, which is why message positions are offset by one elsewhere.
        msgListView.addHeaderView(refreshView);
        msgAdapter = new ChatMessageAdapter();
        msgListView.setAdapter(msgAdapter);
        msgListView.setOnScrollListener(scrollListener);
        // Touching the list closes the panels and the keyboard. Returning false lets the list
        // still scroll and handle clicks.
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideAllPanels();
                KeyboardUtil.hideKeyboard(msgInput);
                return false;
            }
        });

        msgInput = (EditText) view.findViewById(R.id.chat_msg_input);
        msgInput.setOnClickListener(this);
        msgInput.setOnKeyListener(keyListener);
        // msgInput gets two text watchers: inputWatcher here and msgWatcher at the end of this
        // method.
        msgInput.addTextChangedListener(inputWatcher);
        sendButton = (TextView) view.findViewById(R.id.chat_action_send);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);

        emojiViewPager = (ViewPager) view.findViewById(R.id.tgt_chat_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator) view.findViewById(R.id.tgt_chat_emoji_indicator);
        emojiCheckBox = (CheckBox) view.findViewById(R.id.function_emoji);
        emojiCheckBox.setOnClickListener(this);
        emojiView = view.findViewById(R.id.tgt_chat_emoji_view);
        pkgButton = (ImageView) view.findViewById(R.id.function_pkg);

        rootLayout = (CustomRootLayout) view.findViewById(R.id.chat_layout_view);
        blackButton = (ImageView) view.findViewById(R.id.function_open_black);
        // hasMoney is true only when f_param has hasMoney equal to 1, since optInt reads a missing
        // key as 0. If the JSON cannot be parsed, the error is printed and both entries keep the
        // visibility the layout gives them.
        if (currentGame != null) {
            try {
                JSONObject jsonObject = new JSONObject(currentGame.f_param);
                hasMoney = jsonObject.optInt("hasMoney") == 1;
                if (hasMoney) {
                    pkgButton.setVisibility(View.VISIBLE);
                    pkgButton.setOnClickListener(this);
                    view.findViewById(R.id.ll_pkg_view).setVisibility(View.VISIBLE);
                }
                if (jsonObject.optInt("canSponsorBattle") == 1) {
                    view.findViewById(R.id.ll_open_black).setVisibility(View.VISIBLE);
                    blackButton.setOnClickListener(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        chatFrame = view.findViewById(R.id.chat_frame);
        connectingView = view.findViewById(R.id.connecting);
        inputFrame = view.findViewById(R.id.input_frame);

        view.findViewById(R.id.function_camera).setOnClickListener(this);
        view.findViewById(R.id.function_distance).setOnClickListener(this);
        view.findViewById(R.id.function_pic).setOnClickListener(this);
        view.findViewById(R.id.chat_photo_store).setOnClickListener(this);
        view.findViewById(R.id.chat_emoji_dice).setOnClickListener(this);
        picSendButton = (TextView) view.findViewById(R.id.chat_pic_send);
        picSendButton.setOnClickListener(this);
        picSendButton.setEnabled(false);
        picCheckBox = (CheckBox) view.findViewById(R.id.function_pic);
        picCheckBox.setOnClickListener(this);

        recentImgView = view.findViewById(R.id.ll_recent_img_view);
        recentPicList = (HorizontalListView) view.findViewById(R.id.hlv_recent_pic);
        recentPicEmpty = view.findViewById(R.id.hlv_recent_pic_empty);
        // The gap between recent thumbnails is 3 dp, converted to pixels for the device density.
        recentPicList.setDividerWidth(DensityUtils.dp2px(getActivity().getApplicationContext(), 3));
        recentImages = new ArrayList<>();
        recentImageAdapter = new RecentImageAdapter(getActivity().getApplicationContext(), recentImages);
        recentImageAdapter.setOnSelectListener(recentImgSelectListener);
        recentPicList.setAdapter(recentImageAdapter);
        recentPicList.setOnItemClickListener(recentPicClickListener);
        msgInput.setOnFocusChangeListener(focusListener);
        msgInput.addTextChangedListener(msgWatcher);

        avatarList = (HorizontalListView) view.findViewById(R.id.avatar_list);
    }

    /**
     * Returns false, which makes onViewCreated finish the activity, when the contact, the
     * friendship between role and contact, or a role with a real id cannot be found. On success it
     * loads the last 10 messages, zeroes the session's unread count, fills the emoji pager, may
     * preload packet config, and reads the click monitor settings. Both ids default to -1 when the
     * extras are absent.
     */
    private boolean readIntentExtras(Intent intent) {
        contactId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        roleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        Contact contact = null;
        // A NullPointerException during the lookup is treated the same as a missing contact.
        try {
            contact = ContactManager.getInstance().getContact(contactId);
        } catch (NullPointerException e) {
        }
        if (contact == null) {
            return false;
        }
        RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contactId);
        if (roleFriendShip == null) {
            return false;
        }

        // Contact and friendship are stored before the role check, so after a role failure the
        // controller still holds them.
        chatModel.setContact(contact);
        chatModel.setRoleFriendShip(roleFriendShip);
        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        if (role == null || role.f_roleId == -1) {
            return false;
        }
        // getActivity returns the existing PendingIntent matching this launch intent, or makes
        // one, using the contact's role id as request code. cancel then invalidates it.
        PendingIntent pi = PendingIntent.getActivity(getActivity(),
                (int) contact.f_roleId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (pi != null) {
            pi.cancel();
        }
        chatModel.setRole(role);
        msgAdapter.setFriendShip(roleFriendShip);
        updateRole(role);
        updateTitleBar();
        // Loads a page of 10 messages. When the load came from the server, the refresh header's
        // frame and progress bar are hidden and headerVisible is cleared.
        chatModel.loadMessages(new LoadCallback() {
            @Override
            public void onLoaded(boolean isRemote) {
                if (isRemote) {
                    headerVisible = false;
                    View frame = msgListView.findViewById(R.id.chat_refresh_frame);
                    frame.setVisibility(View.GONE);
                    View bar = msgListView.findViewById(R.id.chat_refresh_progressbar);
                    bar.setVisibility(View.GONE);
                }
            }
        }, chatModel.getRole(), chatModel.getRoleFriendShip(), chatModel.getContact(), 10);

        //设置消息为已读
        Session session = SessionMgr.getInstance().getSession(0, contact.f_roleId, role.f_roleId);
        // The session of type 0 for this contact and role is marked as having no new messages and
        // saved.
        if (session != null) {
            session.f_newMsg = 0;
            SessionStorage.getInstance().update(session, true);
        }

        emojiList = EmojiManager.getInstance(AppEnv.getInstance().getContext()).load().getPages();
        emojiViewPager.setAdapter(new EmojiPagerAdapter(getChildFragmentManager(), emojiList, emojiClickListener, AppEnv.getInstance().getContext()));
        emojiIndicator.setViewPager(emojiViewPager);

        // openPkg is called with false only when this game has packets and no PKG_MONEY_JSON entry
        // is stored under the role's game id.
        if (!SpManager.getInstance().hasKey(role.f_gameId + "PKG_MONEY_JSON") && hasMoney) {
            openPkg(currentGame, false, 1, role, contactId, chatModel.getRoleFriendShip(), chatModel.getContact());
        }

        String clickMonitorConfig = SpManager.getInstance().getString("KEY_CHAT_CLICK_MONITOR_CONFIG");
        if (!TextUtils.isEmpty(clickMonitorConfig)) {
            // The config is four dash-separated integers: window in seconds, max count, threshold
            // and duration. Example: "60-50-20-300" gives monitorWindowMs 60000, monitorMaxCount
            // 50, monitorThreshold 20 and monitorDuration 300. These are the same values used as
            // defaults when nothing is stored.
            String[] clickValues = clickMonitorConfig.split("-");
            monitorWindowMs = Integer.valueOf(clickValues[0]) * 1000;
            monitorMaxCount = Integer.valueOf(clickValues[1]);
            monitorThreshold = Integer.valueOf(clickValues[2]);
            monitorDuration = Integer.valueOf(clickValues[3]);
        } else {
            monitorWindowMs = 60000;
            monitorMaxCount = 50;
            monitorThreshold = 20;
            monitorDuration = 300;
        }
        return true;
    }

    /**
     * Returns early when the fragment has no activity or view, since it is also reached from
     * network callbacks and onChatInfoChanged. f_type 2 and 3 show the function button and hide
     * the setting button; other types do the reverse. The nickname always comes from the
     * controller's contact.
     */
    private void updateTitleBar() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        //设置title上View的不同
        Contact contact = chatModel.getContact();
        RoleFriendShip roleFriendShip = chatModel.getRoleFriendShip();
        if (roleFriendShip != null) {
            if (roleFriendShip.f_type == 2 || roleFriendShip.f_type == 3) {
                if (settingButton != null) {
                    settingButton.setVisibility(View.GONE);
                }
                if (functionButton != null) {
                    functionButton.setVisibility(View.VISIBLE);
                    functionButton.setOnClickListener(this);
                }
            } else {
                if (settingButton != null) {
                    settingButton.setVisibility(View.VISIBLE);
                }
                if (functionButton != null) {
                    functionButton.setVisibility(View.GONE);
                }
            }
        }

        nicknameText.setText(contact.f_roleName);
        if (onlineText != null) {
            String onlineTextStr = "";
            if (roleFriendShip != null) {
                // Types 1, 7 and 8 show the local member online count. Types 2 and 3 use the
                // KEY_ONLINE_MEMBER extra once and then remove it, so later refreshes, and empty
                // extras, fall back to the contact's f_friendGroupCountStr. Any other type shows
                // an empty string.
                if (roleFriendShip.f_type == 1 || roleFriendShip.f_type == 7 || roleFriendShip.f_type == 8){
                    int onlineNum = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(contact.f_roleId);
                    onlineTextStr = getString(R.string.member_online, onlineNum);
                } else if (roleFriendShip.f_type == 2 || roleFriendShip.f_type == 3) {
                    Intent intent = getActivity().getIntent();
                    if (intent.hasExtra("KEY_ONLINE_MEMBER")) {
                        onlineTextStr = intent.getStringExtra("KEY_ONLINE_MEMBER");
                        intent.removeExtra("KEY_ONLINE_MEMBER");
                        if (TextUtils.isEmpty(onlineTextStr)) {
                            onlineTextStr = contact.f_friendGroupCountStr;
                        }
                    } else {
                        onlineTextStr = contact.f_friendGroupCountStr;
                    }
                }
                // Only f_type 3 gets the extra skin drawable to the right of the nickname.
                if (roleFriendShip.f_type == 3) {
                    SkinManager.getInstance().setSkinAttrs(nicknameText, new int[]{108}, SkinSupportType.TextDrawableRight);
                }
            }
            onlineText.setText(onlineTextStr);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_action_send:
                // A negative f_duration blocks non-admin senders. After a successful send, the
                // input, at-list and chosen emojis are cleared. A cooldown starts only when
                // f_duration is above 1 and the contact is not admin, and the send second is
                // stored under KEY_LAST_SEND_TIME plus contactId for onResume. Example: f_duration
                // 0 or 1 sends with no countdown; 15 starts a 15 s countdown.
                int duration = chatModel.getContact().f_duration;
                if (duration >= 0 || chatModel.getContact().f_belongToAdmin >= 1) {
                    // Emoji placeholders are converted using selectedEmojis, so that list is
                    // cleared only after sendTextMessage reports success.
                    String msg = convertEmojiText(msgInput.getText().toString(), selectedEmojis);
                    if (sendTextMessage(msg, selectedEmojis, 1)) {
                        selectedAtList.clear();
                        selectedEmojis.clear();
                        msgInput.setText("");
                        if (duration > 1 && chatModel.getContact().f_belongToAdmin < 1) {
                            textCoolingDown = true;
                            SpManager.getInstance().putLong2("KEY_LAST_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
                            startTextCountdown(duration);
                        }
                    }
                } else {
                    showToast("暂时无法发言哦");
                }
                break;
            case R.id.chat_action_back:
                // Broadcasts that the chat setting screen should close, then finishes this screen.
                Intent intent = new Intent("destory_chat_setting_activity");
                LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).sendBroadcast(intent);
                getActivity().finish();
                break;
            case R.id.chat_action_set:
                openChatSetting();
                break;
            case R.id.funcation:
                // closeType 0 is passed in the leave notice and makes onDestroy store this contact
                // under CLOSE_CHATROOM_MESSAGE.
                closeType = 0;
                getActivity().finish();
                break;
            case R.id.chat_emoji_dice:
                if (chatModel != null) {
                    chatModel.sendDice();
                    if (msgInput != null) {
                        KeyboardUtil.hideKeyboard(msgInput);
                    }
                }
                break;
            case R.id.function_emoji:
                // If the emoji panel is already shown, the keyboard is brought back. Otherwise the
                // keyboard and picture panel close and the emoji panel opens.
                if (emojiView.getVisibility() == View.VISIBLE) {
                    KeyboardUtil.showKeyboard(msgInput);
                } else {
                    KeyboardUtil.hideKeyboard(msgInput);
                    picCheckBox.setChecked(false);
                    recentImgView.setVisibility(View.GONE);
                    emojiView.setVisibility(View.VISIBLE);
                }
                GameStatReporter.reportEmojiPanelClick(currentGame != null ? currentGame.f_gameId : 0);
                break;
            case R.id.function_pic:
                // The function limit applies only when the contact's f_groupType exceeds 20000.
                // Below that, the picture panel opens whatever the role's limit says.
                if (!RoleManager.getInstance().checkFunctionLimit(1, chatModel.getRole()) && chatModel.getContact().f_groupType > 20000) {
                    showToast(getResources().getString(R.string.function_limit));
                    picCheckBox.setChecked(false);
                } else {
                    // Opening the panel disables text send and fills recentImages. The choice
                    // between the strip and the empty view reads that list right after
                    // loadRecentImages returns.
                    if (recentImgView.getVisibility() == View.GONE) {
                        KeyboardUtil.hideKeyboard(msgInput);
                        emojiView.setVisibility(View.GONE);
                        emojiCheckBox.setChecked(false);
                        recentImgView.setVisibility(View.VISIBLE);
                        sendButton.setEnabled(false);
                        chatModel.loadRecentImages(getActivity().getApplicationContext(), recentImages, recentImageAdapter);
                        if (recentImages.size() == 0) {
                            recentPicList.setVisibility(View.GONE);
                            recentPicEmpty.setVisibility(View.VISIBLE);
                        } else {
                            recentPicList.setVisibility(View.VISIBLE);
                            recentPicEmpty.setVisibility(View.GONE);
                        }
                    } else if (recentImgView.getVisibility() == View.VISIBLE) {
                        // Closing the panel re-enables text send only when text is present and no
                        // text cooldown holds.
                        if (msgInput.getText().length() > 0 && textSendEnabled) {
                            sendButton.setEnabled(true);
                        }
                        recentImgView.setVisibility(View.GONE);
                        KeyboardUtil.showKeyboard(msgInput);
                    }
                }
                break;
            case R.id.function_camera:
                // Same group-type gate as for pictures, using limit id 2. The photo permission and
                // photo cooldown are then checked before the camera opens. cameraOutput is kept
                // for request 10001 in onActivityResult.
                if (!RoleManager.getInstance().checkFunctionLimit(2, chatModel.getRole()) && chatModel.getContact().f_groupType > 20000) {
                    showToast(getResources().getString(R.string.function_limit));
                } else {
                    boolean photoAllowed = isPhotoAllowed();
                    if (!photoAllowed) {
                        showToast("暂时无法发送图片哦");
                    } else {
                        if (!photoSendEnabled) {
                            showToast(cooldownSec + "秒后才能继续发图哦");
                        } else {
                            hideAllPanels();
                            cameraOutput = chatModel.takePhoto(getActivity(), this, true);
                        }
                    }
                }
                break;
            case R.id.function_distance:
                hideAllPanels();
                chatModel.showDistance((BaseActivity) getActivity(), chatModel.getRole(), chatModel.getRoleFriendShip(), chatModel.getContact(), false);
                break;
            case R.id.chat_photo_store:
                // Same permission and cooldown checks as the camera, but without the group-type
                // gate.
                boolean photoAllowed = isPhotoAllowed();
                if (!photoAllowed) {
                    showToast("暂时无法发送图片哦");
                } else {
                    if (!photoSendEnabled) {
                        showToast(cooldownSec + "秒后才能继续发图哦");
                    } else {
                        chatModel.pickPhoto(getActivity(), this, true);
                        hideAllPanels();
                    }
                }
                break;
            case R.id.chat_pic_send: //发送缓存图
                // Sends the image chosen in the recent strip and clears the choice. Network and
                // cooldown handling happen inside sendPhotoMessage.
                String path = recentImageAdapter.getSelectedPath();
                if (!TextUtils.isEmpty(path)) {
                    sendPhotoMessage(path);
                    recentImageAdapter.clearSelection();
                } else {
                    showToast("请选择图片");
                }
                break;
            case R.id.function_open_black:
                openBlackList(roleId, contactId);
                break;
            case R.id.function_pkg:
                hideAllPanels();
                // openPkg is called with true here. A stat is then reported through
                // onPrivatePkgClick for f_type 0, 4 and 5, onGroupPkgClick for 1, or
                // onChatRoomPkgClick for 2 and 3.
                openPkg(currentGame, true, 1, chatModel.getRole(), contactId, chatModel.getRoleFriendShip(), chatModel.getContact());
                //跳转发红包页面
                RoleFriendShip roleFriendShip = chatModel.getRoleFriendShip();
                if (roleFriendShip != null) {
                    if (roleFriendShip.f_type == 0 || roleFriendShip.f_type == 4 || roleFriendShip.f_type == 5) {
                        GameStatReporter.onPrivatePkgClick(currentGame.f_gameId, roleId);
                    } else if (roleFriendShip.f_type == 1) {
                        GameStatReporter.onGroupPkgClick(currentGame.f_gameId, roleId);
                    } else if (roleFriendShip.f_type == 2 || roleFriendShip.f_type == 3) {
                        GameStatReporter.onChatRoomPkgClick(currentGame.f_gameId, roleId);
                    }
                }
                break;
            case R.id.msg_tip_num:   //点击消息数量提示，滚动到最新消息
                // size - 1 is the last item's index and the +1 skips the header row. With 5
                // messages the list jumps to row 5, which holds the last message.
                int newMsgStartPos = chatModel.getMessageItems().size() - 1 + 1;
                msgListView.setSelectionFromTop(newMsgStartPos, 0);
                newMsgTip.setVisibility(View.GONE);
                chatModel.setUnreadCount(0);
                break;
        }
    }

    @Override
    public void onChatInfoChanged() {
        updateTitleBar();
    }

    /**
     * Reads unread official messages for the friendship on a background thread, then posts to
     * handler so the view is added on the UI thread. An empty result shows nothing.
     */
    private void loadOfficialMessages() {
        new Thread("getOfficiallyMsgList") {
            @Override
            public void run() {
                if (chatModel == null || chatModel.getRoleFriendShip() == null) {
                    return;
                }
                final List<MsgInfo> officialMsgs = ChatMsgHelper.getOfficialUnreadMsgs(chatModel.getRoleFriendShip().f_roleId,
                        chatModel.getRoleFriendShip().f_belongToRoleId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (officialMsgs != null && officialMsgs.size() > 0) {
                            addOfficialMessageView(officialMsgs);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void showOfficialMessages(List<MsgInfo> msgs) {
        if (msgs != null && msgs.size() > 0) {
            if (officialMessageView == null) {
                addOfficialMessageView(msgs);
            } else {
                officialMessageView.setVisibility(View.VISIBLE);
                officialMessageView.addMessages(msgs);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void addOfficialMessageView(List<MsgInfo> msgs) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        officialMessageView = (OfficiallyMessageView) LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.officially_message_layout, null);
        ViewGroup layoutView = (ViewGroup) getActivity().findViewById(R.id.chat_frame_top_view);
        if (layoutView != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutView.addView(officialMessageView, layoutParams);
        }
        officialMessageView.setMessages(msgs);
    }

    private void openChatSetting() {
        // Request code 3 is handled in onActivityResult for the dissolve and member-added results.
        Intent intent = new Intent(getActivity(), ChatSettingActivity.class);
        intent.putExtra("chat_group_id", chatModel.getContact().f_roleId);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onMsgListUpdated(int requestCode, int position, int offset) {
        msgAdapter.notifyDataSetChanged();
        if (position >= 0) {
            // Adds one for the refresh header at list position 0; position is an index into
            // chatModel.getMessageItems().
            msgListView.setSelectionFromTop(position + 1, offset);
            int size = chatModel.getMessageItems().size();
            if (size != 0) {
                if (size - 1 == position) {
                    newMsgTip.setVisibility(View.GONE);
                    chatModel.setUnreadCount(0);
                }
                List<ChatItem> chatItems = chatModel.getMessageItems();
                MsgInfo lastMsg = chatItems.get(size - 1).getMsgInfo();

                if (lastMsg != null && lastMsg.f_onlineNum != null) {
                    if (!TextUtils.isEmpty(lastMsg.f_onlineNum)) {
                        RoleFriendShip roleFriendShip = chatModel.getRoleFriendShip();
                        if (roleFriendShip.f_type == 1 || roleFriendShip.f_type == 2 || roleFriendShip.f_type == 3) {
                            onlineText.setText(lastMsg.f_onlineNum);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateUnreadBadge(int unreadCount) {
        if (chatModel != null && chatModel.getUnreadCount() > 0) {
            newMsgTip.setVisibility(View.VISIBLE);
            if (chatModel.getUnreadCount() > 99) {
                newMsgTip.setText("99+");
            } else {
                newMsgTip.setText("" + chatModel.getUnreadCount());
            }
        } else {
            newMsgTip.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isRefreshEnabled(int requestCode) {
        return refreshEnabled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!keepSession && chatModel != null && chatModel.getContact() != null && chatModel.getRoleFriendShip() != null && (chatModel.getRoleFriendShip().f_type == 2 || chatModel.getRoleFriendShip().f_type == 3)) {
            Contact contact = chatModel.getContact();
            List<RoleFriendShip> roleFriendShips = RoleFriendShipManager.getInstance().getShipByContact(contact.f_roleId);
            if (roleFriendShips != null && roleFriendShips.size() > 0) {
                StringBuilder sb = new StringBuilder("");
                for (int i = 0; i < roleFriendShips.size(); i++) {
                    sb.append(roleFriendShips.get(i).f_belongToRoleId);
                    if (i < roleFriendShips.size() - 1) {
                        sb.append("|");
                    }
                }
                ChatLeaveScene sceneHide = new ChatLeaveScene(sb.toString(), contact.f_roleId, 0, closeType,
                        currentGame != null ? currentGame.f_gameId : 0, 0, 0);
                NetSceneQueue.getInstance().send(sceneHide);
            }
            if (closeType == 0) {
                SpManager.getInstance().putLong2("CLOSE_CHATROOM_MESSAGE", contact.f_roleId);
            }
        }
        // The controller is released after the leave notice, which still reads its contact and
        // friendship.
        if (chatModel != null) {
            chatModel.release();
        }
        // Exceptions from unregistering the receiver or clearing chat state are ignored. The
        // receiver is never registered when onViewCreated returned early.
        try {
            LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).unregisterReceiver(pkgResultReceiver);
            clearChatState(0, contactId, roleId);
        } catch (Exception e) {
        }
    }

    /**
     * Disables the input unless the contact has f_belongToAdmin above 0. With no controller or
     * contact, the input is disabled too. onViewCreated calls this for every chat type.
     */
    private void closeInputIfNotAdmin(EditText msgInput) {
        if (msgInput != null) {
            boolean closeInput = true;
            if (chatModel != null) {
                Contact contact = chatModel.getContact();
                if (contact != null && contact.f_belongToAdmin > 0) {
                    closeInput = false;
                }
            }
            if (closeInput) {
                disableInput(msgInput);
            }
        }
    }

    @Override
    public boolean sendTextMessage(String msg, List<EmojiLink> emojiInfo, int source) {
        if (!NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }
        ChatOptionGroup chatMessage = chatModel.createTextMessage(msg, emojiInfo, source);
        if (chatMessage != null) {
            chatModel.sendMessage(chatMessage, chatModel.getRole(), chatModel.getRoleFriendShip(), chatModel.getContact());
            return true;
        }
        return false;
    }

    @Override
    protected String getSceneName() {
        return "GAME_CHAT_SCENES";
    }

    @Override
    protected void fetchMessages(int position, LoadCallback listener, int pageSize) {
        chatModel.loadMoreMessages(listener, pageSize, chatModel.getRole(), chatModel.getRoleFriendShip(), chatModel.getContact());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 1000 ||
                requestCode == 2000 ||
                requestCode == 3000) {

            String pkgOrderId = data.getStringExtra("PKG_ORDER_ID");
            String pkgMsg = data.getStringExtra("PKG_MSG");
            sendPackageOrder(pkgOrderId, pkgMsg);
            GameStatReporter.reportPkgSent(currentGame.f_gameId, roleId);
        } else if (requestCode == 3) {
            //从聊天设置页返回
            if (data.getBooleanExtra("EXIT_BY_DISSOLVE_SELF_GROUP", false)) {
                getActivity().finish();
            }
            // After a member was added, the online count is re-read from GroupMemberShipManager
            // rather than taken from the result.
            if (data.getBooleanExtra("ADD_SELF_GROUP_MEMBER_SUCCESS", false)) {
                Contact contact = chatModel.getContact();
                if (contact != null) {
                    int onlineNum = GroupMemberShipManager.getInstance().
                            getGroupMemberOnlineCount(contact.f_roleId);
                    onlineText.setText(getString(R.string.member_online, onlineNum));
                }
            }
        } else if (requestCode == 10000) {
            String albumPath = FileTypeUtil.getImagePath(getActivity().getApplicationContext(), data);
            if (!TextUtils.isEmpty(albumPath)) {
                sendPhotoMessage(albumPath);
            }
        } else if (requestCode == 10001) {
            sendPhotoMessage(cameraOutput);
        } else if (requestCode == 6) {
            int index = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
            if (index < 0 || index >= recentImages.size()) {
                return;
            }
            String albumPath = recentImages.get(index);
            sendPhotoMessage(albumPath);
        }
    }

    @Override
    protected void onEvent(EventId eventId, Object data) {
        switch (eventId) {
            case ON_SELF_GROUP_DISSOLVE:
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (chatModel != null && onlineText != null) {
                                RoleFriendShip roleFriendShip = chatModel.getRoleFriendShip();
                                if (roleFriendShip != null && (roleFriendShip.f_type == 7 || roleFriendShip.f_type == 8)) {
                                    onlineText.setText(getString(R.string.group_no_online));
                                }
                            }
                        }
                    });
                }
                break;
            case ON_SELF_GROUP_MEMBER_MODIFY:
                activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (chatModel != null && onlineText != null) {
                                RoleFriendShip roleFriendShip = chatModel.getRoleFriendShip();
                                if (roleFriendShip != null && (roleFriendShip.f_type == 7 || roleFriendShip.f_type == 8)) {
                                    Contact contact = chatModel.getContact();
                                    if (contact != null) {
                                        int onlineNum = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(contact.f_roleId);
                                        onlineText.setText(getString(R.string.member_online, onlineNum));
                                    }
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Used by both onActivityResult and PkgResultReceiver, so either path sends the order with the
     * current role, friendship and contact.
     */
    private void sendPackageOrder(String pkgOrderId, String pkgMsg) {
        chatModel.sendPkgMessage(pkgOrderId, pkgMsg, chatModel.getRole(), chatModel.getRoleFriendShip(), chatModel.getContact());
    }

    @Override
    protected boolean sendPhotoMessage(String albumPath) {
        if (TextUtils.isEmpty(albumPath)) {
            return false;
        }
        if (!NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }
        chatModel.sendPhoto(albumPath, chatModel.getRole(), chatModel.getRoleFriendShip(), chatModel.getContact());
        int photoDuration = chatModel.getContact().f_photoDuration;
        if (photoDuration > 1 && chatModel.getContact().f_belongToAdmin < 1) {
            photoCoolingDown = true;
            SpManager.getInstance().putLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
            startPhotoCountdown(photoDuration);
        }
        return true;
    }

    /**
     * Reached from the chat room connect callback for f_type 3. The friendship is set on the
     * controller before attachTo and init run.
     */
    private void initAvatarList() {
        //初始化头像列表
        avatarList.setVisibility(View.VISIBLE);
        avatarController = new AvatarListController();
        avatarController.setRoleFriendShip(chatModel.getRoleFriendShip());
        avatarController.attachTo(avatarList);
        avatarController.init();
        avatarController.setRefreshEnabled(true);
        avatarController.setClickEnabled(true);
    }

    /**
     * Handles ACTION_PKG_SEND_SUCCESS_BY_LICENSE. A broadcast whose PKG_RECEIVE_ROLE_ID equals
     * contactId sends the order into this chat; any other id, including a missing one read as -1,
     * is ignored.
     */
    private class PkgResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long roleid = intent.getLongExtra("PKG_RECEIVE_ROLE_ID", -1);
            if (roleid == contactId) {
                String pkgOrderId = intent.getStringExtra("PKG_ORDER_ID");
                String pkgMsg = intent.getStringExtra("PKG_MSG");
                sendPackageOrder(pkgOrderId, pkgMsg);
            }
        }
    }
}
