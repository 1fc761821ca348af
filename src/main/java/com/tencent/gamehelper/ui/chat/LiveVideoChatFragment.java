/*
 * Plays a live video stream above a group chat for one contact, and takes the chat down again on
 * exit. joinLiveGroup and startLiveChat join the IM group and launch ChatActivity with the extras
 * that onCreateView and initFromIntent later read back. onCreateView sets up the PlayerView and
 * restores its config from the arguments bundle. onViewCreated builds the ChatController, binds
 * the views, loads the contact, friendship and role, then asks the server to open the room and
 * starts playback from the reply. Text and photo cooldowns are stored as send times in SpManager
 * and recomputed in onResume; onDestroy may send a leave request, quits the IM group and can
 * reopen the chat screen.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.ChatLeaveScene;
import com.tencent.gamehelper.netscene.ChatOpenScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.adapter.RecentImageAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.share.ShareHelper;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.FileTypeUtil;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.ActionHandler;
import com.tencent.gamehelper.video.MessageHandler;
import com.tencent.gamehelper.video.PlayerCallback;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.OfficiallyMessageView;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频直播聊天Fragment
 */
public class LiveVideoChatFragment extends BaseChatFragment implements View.OnClickListener{

    /**
     * Set only by initFromIntent, and only for a role whose f_roleId is not -1; the later checks
     * in onViewCreated use a null role to skip connecting, syncing and official messages.
     */
    private Role role;
    /**
     * Read in onViewCreated before initViews runs, because initViews parses gameItem.f_param to
     * decide whether the red packet and battle buttons are shown.
     */
    private GameItem gameItem;
    /**
     * Role primary key taken from the intent, with -1 when absent; it keys the friendship lookup,
     * the session and the leave and clear calls.
     */
    private long roleKey;
    /**
     * True only when the game's f_param JSON has hasMoney equal to 1; it gates the red packet
     * button and the automatic openPkg call in initFromIntent.
     */
    private boolean hasMoney;
    /**
     * Created in onViewCreated before initViews, since initViews already calls setBubbleMode on
     * it; it holds the contact, friendship and role that every send passes back into it.
     */
    private ChatController<Contact, RoleFriendShip> chatManager;
    private CustomRootLayout chatRootLayout;
    private ChatMessageAdapter messageAdapter;

    private OfficiallyMessageView officialMessageView;

    private View chatFrame;
    private View inputFrame;
    private View connectingView;

    private TextView bubbleSwitchText;

    /**
     * Registered in onViewCreated and unregistered in onDestroy, both on the application context's
     * LocalBroadcastManager.
     */
    private LiveVideoChatFragment.PkgMsgReceiver pkgReceiver;
    /**
     * Greater than zero selects the league layout and enables the image-text switch; 0, the intent
     * default, keeps the normal bar.
     */
    private long imageGroupId;

    private PlayerView playerView;

    /**
     * Key of the nested bundle inside the arguments that carries the serialized player config
     * across view recreation.
     */
    private final String savedStateKey = "internalSavedStateLiveVideoChatFragment";

    /**
     * saveVideoConfig calls putBundle on getArguments() without a null check, so it relies on the
     * empty bundle set here.
     */
    public LiveVideoChatFragment() {
        setArguments(new Bundle());
    }

    /**
     * The IM join is attempted first, but the chat opens either way: onError only adds a toast
     * with the error code before calling startLiveChat with the same arguments.
     */
    public static void joinLiveGroup(final Context context, final Intent intent, final long groupId, final long imageGroupId, final long roleKey, final String s) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId + "", "", new TIMCallBack() {
            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.showToast(context, "加入直播群失败（错误码：" + errCode + "）", 0);
                startLiveChat(context, intent, groupId, imageGroupId, roleKey, s);
            }

            @Override
            public void onSuccess() {
                startLiveChat(context, intent, groupId, imageGroupId, roleKey, s);
            }
        });
    }

    /**
     * Runs on the main handler, so when AppEnv has no main handler nothing happens and no toast is
     * shown.
     */
    public static void startLiveChat(final Context context, final Intent intent, final long groupId, final long imageGroupId, final long roleKey, final String s) {
        Handler handler = AppEnv.getInstance().getMainHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Both initializers run before the result is checked, so the contact is
                    // initialized even when the friendship step fails.
                    boolean b = RoleFriendShipManager.getInstance().initLiveChatRoomShip(roleKey, groupId);
                    boolean b1 = ContactManager.getInstance().initLiveChatRoomContact(groupId, imageGroupId);
                    // ChatActivity is started only when both local records were set up; otherwise
                    // the user sees the failure toast and stays where they are.
                    if (b && b1) {
                        intent.setClass(context, ChatActivity.class);
                        // These extras are the contract with this fragment: initFromIntent reads
                        // the two primary keys, onCreateView reads imageGroupId and
                        // groupOnlineNum, and onDestroy reads them again when returning to chat.
                        intent.putExtra("KEY_CHAT_SCENES", "LIVE_VIDEO_CHAT_SCENES");
                        intent.putExtra("key_chat_type", 1);
                        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", groupId);
                        intent.putExtra("imageGroupId", imageGroupId);
                        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleKey);
                        intent.putExtra("groupOnlineNum", s);
                        context.startActivity(intent);
                        return;
                    }
                    ToastUtil.showToast(context, "视频直播初始化失败", 0);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The online count string comes from the launching intent and is shown by the player
        // before any server data arrives.
        View view_root = inflater.inflate(R.layout.chat_live_layout, null);
        Intent intent = getActivity().getIntent();
        String s = intent.getStringExtra("groupOnlineNum");
        playerView = (PlayerView) view_root.findViewById(R.id.live_video);
        playerView.attachActivity(this.getActivity());
        playerView.setTotalCount(s);
        // The player callbacks are bound before initPlayer, so full screen, message and share
        // events reach this fragment from the start.
        playerView.setVideoType(1);
        this.imageGroupId = intent.getLongExtra("imageGroupId", 0);
        View normalLiveBar = view_root.findViewById(R.id.normal_live_bar);
        View leagueLiveBar = view_root.findViewById(R.id.league_live_bar);
        // For example, a launch through startLiveChat with imageGroupId 5 shows the league bar; a
        // missing extra gives 0 and the normal bar.
        if (this.imageGroupId > 0) {
            leagueLiveBar.setVisibility(View.VISIBLE);
            normalLiveBar.setVisibility(View.GONE);
        } else {
            leagueLiveBar.setVisibility(View.GONE);
            normalLiveBar.setVisibility(View.VISIBLE);
        }
        // The arguments bundle doubles as saved state. The constructor always sets it,
        // saveVideoConfig writes the player config into it, and it is read back here once the view
        // exists again, before initPlayer hands the config to the controller.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Bundle internalSavedState = arguments.getBundle(savedStateKey);
            if (internalSavedState != null) {
                // A config is present only if saveVideoConfig ran on an earlier view of this same
                // fragment instance; on a first launch playerView keeps its own default config.
                ConfigVideo configVideo = (ConfigVideo) internalSavedState.getSerializable("configVideo");
                if (configVideo != null) {
                    playerView.setConfig(configVideo);
                }
            }
        }
        bindPlayerCallbacks();
        playerView.initPlayer();
        return view_root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps the screen on while the stream plays; onDestroy clears a window flag again when
        // the fragment goes away.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        chatManager = new ChatController<Contact, RoleFriendShip>(this);

        gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // Marks the base fragment as set up before views and data are bound.
        initialized = true;

        // initViews has to run before initFromIntent. initFromIntent uses messageAdapter,
        // msgListView and emojiViewPager, which are created here. initFromIntent in turn sets
        // contactId, roleKey and role, which every check below depends on.
        initViews(view, getActivity().getIntent(), false);

        initFromIntent(getActivity().getIntent());

        // handleIntent runs after initFromIntent so it sees contactId, roleKey and the chat state
        // already loaded.
        handleIntent(getActivity().getIntent());

        // Red packet send results arrive as a local broadcast; PkgMsgReceiver forwards only those
        // addressed to this contactId.
        IntentFilter filter = new IntentFilter("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
        this.pkgReceiver = new LiveVideoChatFragment.PkgMsgReceiver();
        LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).registerReceiver(this.pkgReceiver, filter);

        // role is set only when initFromIntent found a type 6 friendship and a valid role.
        // Otherwise the activity is already keepSession and these steps are skipped.
        if (chatManager != null && chatManager.getContact() != null && chatManager.getRoleFriendShip() != null && role != null) {
            loadOfficialMessages();
        }
        if (chatManager != null && chatManager.getContact() != null && chatManager.getRoleFriendShip() != null && role != null) {

            // The connect step is skipped when the launcher passes false for this extra; the long
            // connection service below is started in both cases.
            if (getActivity().getIntent().getBooleanExtra("KEY_CHATROOM_ESTABLISH_CONNECTION", true)) {
                // While connecting, the chat and input frames are hidden and only the connecting
                // view is shown; connectChatRoom receives these views and the text to manage that
                // state.
                chatFrame.setVisibility(View.GONE);
                inputFrame.setVisibility(View.GONE);
                connectingView.setVisibility(View.VISIBLE);

                TextView connectingText = (TextView) connectingView.findViewById(R.id.connectingtext);

                connectChatRoom(role.f_roleId + "", chatManager.getContact().f_roleId, gameItem != null ? gameItem.f_gameId : 0, new NetSceneCallback() {

                    @Override
                    public void onNetEnd(int type, int code, String re, JSONObject jsonObject, Object extra) {
                        // Only type 0 with code 0 counts as success. Any other outcome leaves the
                        // connecting state to connectChatRoom and never starts playback.
                        if (type == 0 && code == 0) {
                            if (jsonObject != null) {

                                JSONObject playInfo = jsonObject.optJSONObject("data");
                                if (playInfo != null) {
                                    // Only a reply whose data object parses into a group contact
                                    // goes on; any null along the way ends the callback silently.
                                    final Contact groupContact = Contact.parseGroupContact(playInfo);
                                    if (groupContact != null) {
                                        groupContact.f_vid = playInfo.optString("vid");
                                        groupContact.f_title = playInfo.optString("sTitle");
                                        groupContact.f_imageAddr = playInfo.optString("sImageAddr");
                                        boolean isUpdate = playInfo.optInt("sIsUpdate") == 1;
                                        // sIsUrl equal to 1 means play from playUrl (type 1); any
                                        // other value means play by vid (type 0). Each type is
                                        // then checked for its own required field.
                                        final int playType = playInfo.optInt("sIsUrl") == 1 ? 1 : 0;
                                        final String playUrl = playInfo.optString("playUrl");
                                        // A vid of the literal string "0" cannot be played by vid,
                                        // so playback is refused with a toast and nothing is
                                        // stored.
                                        if (playType == 0 && TextUtils.equals(groupContact.f_vid, "0")) {
                                            showToast("视频播放出错，vid == 0!");
                                            return;
                                        }
                                        if (playType == 1 && TextUtils.isEmpty(playUrl)) {
                                            showToast("视频播放出错，列表为空!");
                                            return;
                                        }
                                        // The contact is stored before updateContact, and
                                        // onChatInfoChanged runs only when the update reports a
                                        // change while the fragment is still attached.
                                        ContactStorage.getInstance().addOrUpdate(groupContact);
                                        if (updateContact(groupContact) && getActivity() != null) {
                                            onChatInfoChanged();
                                        }
                                        // The session title follows the group name from the server
                                        // so the session list matches the room.
                                        Session session = SessionMgr.getInstance().getSession(0, contactId, roleKey);
                                        if (session != null) {
                                            session.f_roleName = groupContact.f_roleName;
                                            SessionStorage.getInstance().update(session);
                                        }
                                        if (getActivity() != null) {
                                            // The callback can finish off the UI thread, so the
                                            // player is configured and started through
                                            // runOnUiThread; a detached fragment starts no
                                            // playback.
                                            final boolean finalIsUpdate = isUpdate;
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The chained setters all run before playFromStart,
                                                    // so the stream starts with the group id, online
                                                    // count, title and image group from this reply.
                                                    playerView.setSource(playType).setUpdateUrl(finalIsUpdate).setPlayUrl(playUrl)
                                                            .setVideoId(groupContact.f_vid)
                                                            .setGroupId(contactId).setTotalCount(groupContact.f_friendGroupCountStr)
                                                            .setTitle(groupContact.f_title).setImageGroupId(imageGroupId);
                                                    playerView.playFromStart();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, chatFrame, connectingView, connectingText, inputFrame, "正在进入聊天室……", 0L, 0);
            }
            // Started once the role checks pass, whether or not the room connection was requested.
            ClientLongConnectionService.start(AppEnv.getInstance().getContext());
        }
        // Admins, with f_belongToAdmin above 0, skip disableInput; every other user goes through
        // it on the message box.
        sendInputText(msgInput);

        if (chatManager != null && chatManager.getContact() != null && chatManager.getRoleFriendShip() != null && role != null) {
            // The sync request carries the friendship's f_roleId, which is the contact side of the
            // relation.
            ChatOpenScene roleSync = new ChatOpenScene(chatManager.getRoleFriendShip().f_roleId);
            NetSceneQueue.getInstance().send(roleSync);
        }
        if (chatManager != null && chatManager.getRoleFriendShip() != null && chatManager.getContact() != null) {
            Contact contact = chatManager.getContact();
            // Reported whenever contact and friendship exist, even when role is null and the other
            // setup steps were skipped.
            GameStatReporter.reportGroupChatEnter(gameItem == null ? 0 : gameItem.f_gameId, contact.f_roleId);
        }
        // Set before refreshMessages so the base fragment's timing starts at entry.
        lastChatTime = System.currentTimeMillis();
        refreshMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateRole runs again on every resume so the adapter and base state follow the current
        // role.
        playerView.resume();
        updateRole(role);
        if (chatManager != null && chatManager.getContact() != null) {
            // Send times are stored in seconds. For example, with f_duration 30 and a send 12
            // seconds ago, waitSeconds is 18 and an 18 second countdown resumes; a negative wait
            // re-enables sending.
            long lastSendTime = SpManager.getInstance().getLong2("KEY_LAST_SEND_TIME" + contactId);
            long temp = System.currentTimeMillis() / 1000 - lastSendTime;
            int waitSeconds = (int) (chatManager.getContact().f_duration - temp);
            if (waitSeconds > 0) {
                textCoolingDown = true;
                startTextCountdown(waitSeconds);
                textSendEnabled = false;
            } else {
                textCoolingDown = false;
                sendButton.setText("发送");
                // Enable the send button only when there is text and the recent image panel is hidden
                if (msgInput.getText().length() > 0 && recentImgView.getVisibility() != View.VISIBLE) {
                    sendButton.setEnabled(true);
                }
                textSendEnabled = true;
            }

            long lastPhotoTime = SpManager.getInstance().getLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId);
            long temp2 = System.currentTimeMillis() / 1000 - lastPhotoTime;
            // Same calculation for photos with f_photoDuration; the picture send button is
            // re-enabled only if a recent image is still selected.
            int waitSeconds2 = (int) (chatManager.getContact().f_photoDuration - temp2);
            if (waitSeconds2 > 0) {
                photoCoolingDown = true;
                startPhotoCountdown(waitSeconds2);
                photoSendEnabled = false;
            } else {
                photoCoolingDown = false;
                picSendButton.setText("发送");
                photoSendEnabled = true;
                if (!TextUtils.isEmpty(recentImageAdapter.getSelectedPath())) {
                    picSendButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        playerView.pause();
    }

    @Override
    public void onDetachPlayer() {
        super.onDetachPlayer();
        // Detaching the player also stops playback.
        playerView.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        playerView.stop();
        // Clearing the cooldown flags here is safe because onResume rebuilds them from the stored
        // send times.
        textCoolingDown = false;
        photoCoolingDown = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved both here and in onDestroyView, so the config is in the arguments whichever of the
        // two runs before the view is rebuilt.
        saveVideoConfig();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveVideoConfig();
    }

    private void saveVideoConfig() {
        // getView() is still set during onDestroyView, so this guard only skips the save when no
        // view was ever created.
        if (getView() != null && playerView.getConfig() != null) {
            Bundle arguments = getArguments();
            Bundle internalSavedState = new Bundle();
            internalSavedState.putSerializable("configVideo", playerView.getConfig());
            // The nested bundle replaces any earlier one, so only the latest player config is
            // kept.
            arguments.putBundle(savedStateKey, internalSavedState);
        }
    }

    protected void hideActionBar() {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
    }

    /**
     * Called here with isRestore false, so the refresh header is always added and headerVisible
     * starts as true.
     */
    private void initViews(View view_root, Intent intent, boolean isRestore) {
        hideActionBar();
        newMsgTip = (TextView) view_root.findViewById(R.id.msg_tip_num);
        newMsgTip.setOnClickListener(this);
        // The refresh header added below sits at list position 0, which is why message positions
        // are shifted by one in onMsgListUpdated and the msg_tip_num jump.
        msgListView = (ListView) view_root.findViewById(R.id.listview);
        if (!isRestore) {
            headerVisible = true;
            View view = LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.chat_refresh, null);
            msgListView.addHeaderView(view);
        }
        this.messageAdapter = new ChatMessageAdapter();

        msgListView.setAdapter(this.messageAdapter);
        msgListView.setOnScrollListener(this.scrollListener);
        // Touching the list closes every panel and the keyboard but returns false, so scrolling
        // still works.
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAllPanels();
                KeyboardUtil.hideKeyboard(msgInput);
                return false;
            }
        });
        msgInput = (EditText) view_root.findViewById(R.id.chat_msg_input);
        msgInput.setOnClickListener(this);
        msgInput.setOnKeyListener(keyListener);
        msgInput.addTextChangedListener(inputWatcher);
        sendButton = (TextView) view_root.findViewById(R.id.chat_action_send);
        sendButton.setOnClickListener(this);
        // Both send buttons start disabled; the text watchers, the image selection listener and
        // onResume enable them later.
        sendButton.setEnabled(false);
        emojiViewPager = (ViewPager) view_root.findViewById(R.id.tgt_chat_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator) view_root.findViewById(R.id.tgt_chat_emoji_indicator);
        emojiCheckBox = (CheckBox) view_root.findViewById(R.id.function_emoji);
        emojiCheckBox.setOnClickListener(this);
        emojiView = view_root.findViewById(R.id.tgt_chat_emoji_view);
        pkgButton = (ImageView) view_root.findViewById(R.id.function_pkg);
        chatRootLayout = (CustomRootLayout) view_root.findViewById(R.id.chat_layout_view);
        blackButton = (ImageView) view_root.findViewById(R.id.function_open_black);
        if (gameItem != null) {
            // A malformed f_param only logs the exception; the red packet and battle entries then
            // stay as laid out.
            try {
                JSONObject jsonObject = new JSONObject(gameItem.f_param);
                hasMoney = jsonObject.optInt("hasMoney") == 1;
                if (hasMoney) {
                    pkgButton.setVisibility(View.VISIBLE);
                    pkgButton.setOnClickListener(this);
                    view_root.findViewById(R.id.ll_pkg_view).setVisibility(View.VISIBLE);
                }
                int canSponsorBattle = jsonObject.optInt("canSponsorBattle");
                // The battle entry is shown only when canSponsorBattle is exactly 1.
                if (canSponsorBattle == 1) {
                    view_root.findViewById(R.id.ll_open_black).setVisibility(View.VISIBLE);
                    blackButton.setOnClickListener(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        chatFrame = view_root.findViewById(R.id.chat_frame);
        inputFrame = view_root.findViewById(R.id.input_frame);
        connectingView = view_root.findViewById(R.id.connecting);

        view_root.findViewById(R.id.function_camera).setOnClickListener(this);
        view_root.findViewById(R.id.function_pic).setOnClickListener(this);
        view_root.findViewById(R.id.chat_photo_store).setOnClickListener(this);
        view_root.findViewById(R.id.function_distance).setOnClickListener(this);
        view_root.findViewById(R.id.chat_emoji_dice).setOnClickListener(this);
        picSendButton = (TextView) view_root.findViewById(R.id.chat_pic_send);
        picSendButton.setOnClickListener(this);
        picSendButton.setEnabled(false);
        picCheckBox = (CheckBox) view_root.findViewById(R.id.function_pic);
        picCheckBox.setOnClickListener(this);
        recentImgView = view_root.findViewById(R.id.ll_recent_img_view);
        recentPicList = (HorizontalListView) view_root.findViewById(R.id.hlv_recent_pic);
        recentPicEmpty = view_root.findViewById(R.id.hlv_recent_pic_empty);
        recentPicList.setDividerWidth(DensityUtils.dipToPx(getActivity().getApplicationContext(), 3));
        // recentImages is the list the adapter shows, and loadRecentImages fills it when the
        // picture panel opens; onActivityResult case 6 reads from it by index.
        recentImages = new ArrayList<>();
        recentImageAdapter = new RecentImageAdapter(getActivity().getApplicationContext(), recentImages);
        recentImageAdapter.setOnSelectListener(recentImgSelectListener);
        recentPicList.setAdapter(recentImageAdapter);
        recentPicList.setOnItemClickListener(recentPicClickListener);
        msgInput.setOnFocusChangeListener(focusListener);
        msgInput.addTextChangedListener(msgWatcher);

        bubbleSwitchText = (TextView) view_root.findViewById(R.id.switchstyle);
        bubbleSwitchText.setText("关闭气泡");
        // Bubble mode starts on, which matches the initial "关闭气泡" label.
        chatManager.setBubbleMode(true);

        this.bubbleSwitchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this toggle and the league switch below flip the same chatManager flag; the
                // adapter is refreshed so existing rows redraw in the new style.
                chatManager.setBubbleMode(!chatManager.isBubbleMode());

                if (chatManager.isBubbleMode()) {
                    bubbleSwitchText.setText("关闭气泡");
                } else {
                    bubbleSwitchText.setText("开启气泡");
                }

                messageAdapter.notifyDataSetChanged();
            }
        });
        if (imageGroupId > 0) {
            view_root.findViewById(R.id.switch_to_image_text_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the image-text group as type 21000 through openGroupWindow, which also
                    // makes sure a friendship and contact exist for it.
                    openGroupWindow(imageGroupId, 21000);
                }
            });

            final View chatTag = view_root.findViewById(R.id.chat_tag);
            final View switchView = view_root.findViewById(R.id.switch_view);
            final TextView switchText = (TextView) view_root.findViewById(R.id.switch_textview);
            final ImageView switchImage = (ImageView) view_root.findViewById(R.id.switch_imageview);
            // The league switch starts in the bubble look, matching the bubble mode set above.
            chatTag.setBackgroundColor(Color.parseColor("#5cbced"));
            switchText.setText(getString(R.string.live_chat_bubble));
            switchImage.setBackgroundResource(R.drawable.bubble_chat_switch);
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatManager.setBubbleMode(!chatManager.isBubbleMode());

                    if (chatManager.isBubbleMode()) {
                        chatTag.setBackgroundColor(Color.parseColor("#5cbced"));
                        switchText.setText(getString(R.string.live_chat_bubble));
                        switchImage.setBackgroundResource(R.drawable.bubble_chat_switch);
                    } else {
                        chatTag.setBackgroundColor(Color.parseColor("#f7b518"));
                        switchText.setText(getString(R.string.live_chat_text));
                        switchImage.setBackgroundResource(R.drawable.text_chat_switch);
                    }
                    messageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void initFromIntent(Intent intent) {
        // Missing keys give -1, which finds no contact and finishes the activity.
        contactId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        roleKey = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);

        Contact contact = null;
        try {
            // A NullPointerException from the lookup is treated like a missing contact.
            contact = ContactManager.getInstance().getContact(contactId);
        } catch (NullPointerException ignored) {
        }
        if (contact == null) {
            getActivity().finish();
        } else {
            RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(roleKey, contactId);
            // Only a friendship of type 6 is accepted for this screen; any other type, or none,
            // finishes the activity.
            if (friendShip != null && friendShip.f_type == 6) {
                chatManager.setContact(contact);
                chatManager.setRoleFriendShip(friendShip);
                role = RoleManager.getInstance().getRoleByRoleId(roleKey);
                if (role != null && role.f_roleId != -1) {
                    chatManager.setRole(role);
                    messageAdapter.setRole(role);
                    messageAdapter.setFriendShip(friendShip);
                    updateRole(role);

                    // Loads the latest 20 messages; when history exists the pull-to-refresh header
                    // is hidden and headerVisible becomes false.
                    chatManager.loadMessages(new LoadCallback() {
                        @Override
                        public void onLoaded(boolean hasHistory) {
                            if (hasHistory) {
                                headerVisible = false;
                                msgListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
                                msgListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
                            }
                        }
                    }, chatManager.getRole(), chatManager.getRoleFriendShip(), chatManager.getContact(), 20);

                    Session session = SessionMgr.getInstance().getSession(0, contact.f_roleId, role.f_roleId);
                    if (session != null) {
                        // Entering the chat clears its unread count, and the session is written
                        // back at once.
                        session.f_newMsg = 0;
                        SessionStorage.getInstance().update(session, true);
                    }

                    emojiList = EmojiManager.getInstance(AppEnv.getInstance().getContext()).load().getPages();
                    emojiViewPager.setAdapter(new EmojiPagerAdapter(getChildFragmentManager(), emojiList, emojiClickListener, AppEnv.getInstance().getContext()));
                    emojiIndicator.setViewPager(emojiViewPager);
                    // The red packet panel opens automatically only once per game, while no
                    // PKG_MONEY_JSON entry is stored for the role's game and the game has
                    // hasMoney.
                    if (!SpManager.getInstance().hasKey(role.f_gameId + "PKG_MONEY_JSON")) {
                        if (hasMoney) {
                            openPkg(gameItem, false, 1, role, contactId, chatManager.getRoleFriendShip(), chatManager.getContact());
                        }
                    }
                    // The config is four dash-separated integers: interval in seconds, max clicks,
                    // min clicks and window count. For example, "60-50-20-300" gives
                    // monitorWindowMs = 60000. The else branch uses those same values as
                    // defaults.
                    String chatClickConfig = SpManager.getInstance().getString("KEY_CHAT_CLICK_MONITOR_CONFIG");
                    if (!TextUtils.isEmpty(chatClickConfig)) {
                        String[] fieldConfig = chatClickConfig.split("-");
                        monitorWindowMs = Integer.valueOf(fieldConfig[0]) * 1000;
                        monitorMaxCount = Integer.valueOf(fieldConfig[1]);
                        monitorThreshold = Integer.valueOf(fieldConfig[2]);
                        monitorDuration = Integer.valueOf(fieldConfig[3]);
                    } else {
                        monitorWindowMs = 1 * 60 * 1000;
                        monitorMaxCount = 50;
                        monitorThreshold = 20;
                        monitorDuration = 5 * 60;
                    }
                } else {
                    getActivity().finish();
                }
            } else {
                getActivity().finish();
            }
        }
    }

    private void bindPlayerCallbacks() {
        this.playerView.setStateCallback(new PlayerCallback() {
            @Override
            public void onEnterFullScreen() {
                // Full screen hides the keyboard first, then the chat list and input areas;
                // leaving full screen shows both again.
                KeyboardUtil.hideKeyboard(msgInput);
                getView().findViewById(R.id.live_chat).setVisibility(View.GONE);
                getView().findViewById(R.id.live_keyboard).setVisibility(View.GONE);
            }

            @Override
            public void onExitFullScreen() {
                getView().findViewById(R.id.live_chat).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.live_keyboard).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayResume() {
            }

            @Override
            public void onPlayPause() {
            }

            @Override
            public void onPlayStop() {
            }
        });

        this.playerView.setMessageHandler(new MessageHandler() {
            @Override
            public void handleMessage(String text) {
                // Text typed in the player goes through sendTextMessage directly. It gets the network
                // check but not the f_duration check or the cooldown applied in onClick.
                sendTextMessage(text, null, 1);
            }
        });


        this.playerView.setActionHandler(new ActionHandler() {
            @Override
            public void onShare() {
                // Sharing needs the stored contact; if it is gone nothing is shared. The bundle
                // carries the keys that reopen this group chat.
                final Contact contact = ContactManager.getInstance().getContact(contactId);
                if (contact != null) {
                    Bundle shareBundle = new Bundle();
                    shareBundle.putString("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
                    shareBundle.putLong("KEY_CHAT_CONTACT_PRIMARY_KEY", contactId);
                    shareBundle.putLong("imageGroupId", imageGroupId);
                    shareBundle.putString("groupOnlineNum", contact.f_friendGroupCountStr);
                    ShareHelper.getInstance().launchShareByType5(getActivity(), contact.f_title, "", "live", contact.f_imageAddr, shareBundle);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.chat_action_send: {
                // f_duration is the text cooldown in seconds; a negative value blocks non-admin
                // senders entirely.
                int interval = chatManager.getContact().f_duration;
                // If cannot post
                if (interval < 0 && chatManager.getContact().f_belongToAdmin < 1) {
                    showToast("暂时无法发言哦");
                    break;
                }
                // Emoji picks are turned into text before sending; the input, @ list and emoji
                // list are cleared only after a successful send.
                boolean isOk = sendTextMessage(convertEmojiText(msgInput.getText().toString(), selectedEmojis), selectedEmojis, 1);
                if (isOk) {
                    selectedAtList.clear();
                    selectedEmojis.clear();
                    msgInput.setText("");
                    // Intervals of 0 or 1 give no countdown, and admins never get one. For
                    // example, interval 20 stores the time and counts down 20 seconds.
                    if (interval > 1 && chatManager.getContact().f_belongToAdmin < 1) {
                        textCoolingDown = true;
                        // Record the send time
                        SpManager.getInstance().putLong2("KEY_LAST_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
                        startTextCountdown(interval);
                    }
                    // Hide keyboard after sending
                    KeyboardUtil.hideKeyboard(msgInput);
                    if (emojiView.getVisibility() == View.VISIBLE) {
                        emojiView.setVisibility(View.GONE);
                        emojiCheckBox.setChecked(false);
                        // Jumps to the end, counting the header, once the emoji panel closes.
                        msgListView.setSelection(msgListView.getAdapter().getCount());
                    }
                }
                break;
            }
            // Dice emoji clicked
            case R.id.chat_emoji_dice: {
                hideInputPanels();
                break;
            }
            // Click on input box: uncheck the emoji toggle
            case R.id.chat_msg_input: {
                if (emojiCheckBox.isChecked()) {
                    emojiCheckBox.setChecked(false);
                }
                break;
            }
            // Emoji toggle
            case R.id.function_emoji: {
                // If emoji panel is visible, click to show keyboard; otherwise open emoji panel
                if (emojiView.getVisibility() == View.VISIBLE) {
                    KeyboardUtil.showKeyboard(msgInput);
                } else {
                    KeyboardUtil.hideKeyboard(msgInput);
                    picCheckBox.setChecked(false);
                    recentImgView.setVisibility(View.GONE);
                    emojiView.setVisibility(View.VISIBLE);
                    emojiCheckBox.setChecked(true);
                }
                GameStatReporter.reportEmojiPanelClick(gameItem != null ? gameItem.f_gameId : 0);
                break;
            }
            // Image toggle button
            case R.id.function_pic: {
                // checkFunctionLimit returning false means the role may not use this function, so
                // the panel stays closed and the checkbox is reset.
                boolean hasFunctionLimit = RoleManager.getInstance().checkFunctionLimit(1, chatManager.getRole());
                if (!hasFunctionLimit) {
                    showToast(getResources().getString(R.string.function_limit));
                    picCheckBox.setChecked(false);
                } else {
                    if (recentImgView.getVisibility() == View.GONE) {
                        // Show recent images
                        KeyboardUtil.hideKeyboard(msgInput);
                        emojiView.setVisibility(View.GONE);
                        emojiCheckBox.setChecked(false);
                        recentImgView.setVisibility(View.VISIBLE);
                        // While the picture panel is open the text send button is disabled;
                        // closing the panel re-enables it only if there is text and no text
                        // cooldown.
                        sendButton.setEnabled(false);

                        // Load recent images
                        chatManager.loadRecentImages(getActivity().getApplicationContext(), recentImages, recentImageAdapter);
                        // The empty placeholder replaces the list when no recent images were
                        // found.
                        if (recentImages.size() == 0) {
                            recentPicList.setVisibility(View.GONE);
                            recentPicEmpty.setVisibility(View.VISIBLE);
                        } else {
                            recentPicList.setVisibility(View.VISIBLE);
                            recentPicEmpty.setVisibility(View.GONE);
                        }
                    } else if (recentImgView.getVisibility() == View.VISIBLE) {
                        if (msgInput.getText().length() > 0 && textSendEnabled) {
                            sendButton.setEnabled(true);
                        }
                        recentImgView.setVisibility(View.GONE);
                        KeyboardUtil.showKeyboard(msgInput);
                    }
                }
                break;
            }
            // Camera takes photo
            case R.id.function_camera: {
                boolean hasFunctionLimit = RoleManager.getInstance().checkFunctionLimit(2, chatManager.getRole());
                if (!hasFunctionLimit) {
                    showToast(getResources().getString(R.string.function_limit));
                } else {
                    if (!isPhotoAllowed()) {
                        showToast("暂时无法发送图片哦");
                    } else {
                        if (!photoSendEnabled) {
                            showToast(cooldownSec + "秒后才能继续发图哦");
                        } else {
                            hideAllPanels();
                            // cameraOutput is kept for onActivityResult, whose 10001 case sends
                            // the file at that path.
                            cameraOutput = chatManager.takePhoto(getActivity(), this, true);
                        }
                    }
                }
                break;
            }
            // Photo store
            case R.id.chat_photo_store: {
                if (!isPhotoAllowed()) {
                    showToast("暂时无法发送图片哦");
                } else {
                    if (!photoSendEnabled) {
                        showToast(cooldownSec + "秒后才能继续发图哦");
                    } else {
                        chatManager.pickPhoto(getActivity(), this, true);
                        hideAllPanels();
                    }
                }
                break;
            }
            // Nearby button
            case R.id.function_distance: {
                hideAllPanels();
                chatManager.showDistance((BaseActivity) getActivity(), role, chatManager.getRoleFriendShip(), chatManager.getContact(), false);
                break;
            }
            // Red packet button
            case R.id.function_pkg: {
                hideAllPanels();
                openPkg(gameItem, true, 1, role, contactId, chatManager.getRoleFriendShip(), chatManager.getContact());
                if (chatManager.getRoleFriendShip() != null) {
                    GameStatReporter.reportPkgClick(gameItem.f_gameId, roleKey);
                }
                break;
            }
            // Send button for selected recent image
            case R.id.chat_pic_send: {
                // Get selected image path from adapter
                String selPath = recentImageAdapter.getSelectedPath();
                if (TextUtils.isEmpty(selPath)) {
                    showToast("请选择图片");
                    break;
                }
                sendPhotoMessage(selPath);
                recentImageAdapter.clearSelection();
                break;
            }
            case R.id.function_open_black: {
                sponsorBattle(roleKey, contactId, 0L, 1);
                break;
            }
            case R.id.msg_tip_num: {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (chatManager != null && chatManager.getMessageItems() != null && msgListView != null) {
                            int msgListSize = chatManager.getMessageItems().size();
                            int insertSize = 1;
                            // The header view adds one position. For example, with 20 messages pos
                            // is 20, which is the last message row.
                            int pos = msgListSize - 1 + insertSize;
                            msgListView.setSelectionFromTop(pos, 0);
                        }
                    }
                };
                // The same jump is posted three times so it still lands on the end if the list is
                // laid out again in between.
                handler.postDelayed(runnable, 10);
                handler.postDelayed(runnable, 50);
                handler.postDelayed(runnable, 100);
                newMsgTip.setVisibility(View.GONE);
                // Opening the new message tip clears the unread count as well as hiding it.
                chatManager.setUnreadCount(0);
                break;
            }
            default: {
                break;
            }
        }
    }

    protected void hideInputPanels() {
        hideAllPanels();
    }

    private void loadOfficialMessages() {
        // The unread official messages are read on a background thread; the view is created on the
        // handler's thread, and only when the list is not empty.
        new Thread("getOfficiallyMsgList") {
            @Override
            public void run() {
                if (chatManager != null && chatManager.getRoleFriendShip() != null) {
                    final List<MsgInfo> games = ChatMsgHelper.getOfficialUnreadMsgs(chatManager.getRoleFriendShip().f_roleId, chatManager.getRoleFriendShip().f_belongToRoleId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (games != null && games.size() > 0) {
                                addOfficialMessageView(games);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Opens the group chat groupId of type groupType for the current role, as the home page button
     * of type 10020 does (the entity.HomePageFunction and ButtonHandler of the later version are
     * not in this build, so their chat room case is done here). The relation to the group is
     * brought in line with groupType, or made; a missing contact is stored with only its id.
     * Nothing happens when no game is current; without a current role a toast asks for one.
     */
    private void openGroupWindow(long groupId, int groupType) {
        GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        if (currentGameInfo == null || groupId <= 0 || getActivity() == null) {
            return;
        }
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole == null) {
            ToastUtil.showToast("请先设置聊天角色");
            return;
        }
        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(currentRole.f_roleId, groupId);
        // The group type is mapped to a friendship type; types 9 and 10 count as equal in the
        // checks below.
        int shipType = RoleFriendShip.getGroupShipType(groupType, false);
        if (ship == null) {
            ship = new RoleFriendShip();
            ship.f_belongToRoleId = currentRole.f_roleId;
            ship.f_roleId = groupId;
            // New relations are stored as 10, never 9; the two are treated as the same type.
            ship.f_type = shipType == 9 ? 10 : shipType;
            RoleFriendShipStorage.getInstance().addOrUpdate(ship);
        } else if (ship.f_type != shipType && !(shipType == 9 && ship.f_type == 10) && !(shipType == 10 && ship.f_type == 9)) {
            ship.f_type = shipType;
            RoleFriendShipStorage.getInstance().addOrUpdate(ship);
        }
        Contact contact = ContactManager.getInstance().getContact(groupId);
        if (contact == null) {
            // A missing contact is stored with only its id, so openChatActivity always gets a
            // contact to read the online count from.
            contact = new Contact();
            contact.f_roleId = groupId;
            ContactStorage.getInstance().addOrUpdate(contact);
        }
        openChatActivity(getActivity(), currentRole.f_roleId, groupId, 0, contact.f_friendGroupCountStr, ship, null);
    }

    @Override
    public void showOfficialMessages(List<MsgInfo> game) {
        if (game != null && game.size() > 0) {
            // The first batch creates and attaches the view; later batches make it visible again
            // and append.
            if (officialMessageView == null) {
                addOfficialMessageView(game);
            } else {
                officialMessageView.setVisibility(View.VISIBLE);
                officialMessageView.addMessages(game);
            }
        }
    }

    @Override
    public void notifyLivePlayer(MsgInfo game, int index) {
        if (playerView != null) {
            // Forwards a message to the player overlay at the given index; ignored before the
            // player exists.
            playerView.updateMessage(game, index);
        }
    }

    @SuppressLint("InflateParams")
    private void addOfficialMessageView(List<MsgInfo> game) {
        if (getActivity() != null && getView() != null) {
            officialMessageView = (OfficiallyMessageView) LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.officially_message_layout, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The view is attached to the activity's chat_frame; when that frame is not found, the
            // messages are still set on a view that is never shown.
            ViewGroup chatFrameGroup = (ViewGroup) getActivity().findViewById(R.id.chat_frame);
            if (chatFrameGroup != null) {
                chatFrameGroup.addView(officialMessageView, params);
            }
            officialMessageView.setMessages(game);
        }
    }

    @Override
    public void onMsgListUpdated(int scrollState, int position, int offset) {

        messageAdapter.notifyDataSetChanged();

        if (position >= 0) {
            // position + 1 skips the header. For example, with 30 messages and position 29 the
            // last message is shown, so a pending unread badge is hidden and its count reset.
            msgListView.setSelectionFromTop(position + 1, offset);
            if (chatManager.getMessageItems().size() != 0) {
                if (chatManager.getUnreadCount() > 0 && chatManager.getMessageItems().size() - 1 == position) {
                    newMsgTip.setVisibility(View.GONE);
                    chatManager.setUnreadCount(0);
                    return;
                }
            }
        }
    }

    @Override
    public void updateUnreadBadge(int unreadCount) {
        // The badge reads the count from chatManager, not from the argument; counts above 99 show
        // as "99+".
        if (chatManager != null && chatManager.getUnreadCount() > 0) {
            newMsgTip.setVisibility(View.VISIBLE);
            if (chatManager.getUnreadCount() > 99) {
                newMsgTip.setText("99+");
            } else {
                newMsgTip.setText(chatManager.getUnreadCount() + "");
            }
        } else {
            newMsgTip.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isRefreshEnabled(int type) {
        // The same flag is returned for every type.
        return refreshEnabled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().getWindow().clearFlags(128);

        // The player is destroyed before any chat teardown so playback stops first.
        playerView.destroy();

        // Unless the screen is keepSession or returning to chat, every friendship for this contact
        // is deleted in one request and the IM group is quit.
        if (!keepSession && chatManager != null && chatManager.getContact() != null && chatManager.getRoleFriendShip() != null) {
            if (!returnToChat) {
                Contact contact = chatManager.getContact();
                // Every friendship pointing at this contact is named in one leave request. For
                // example, owners 11, 12 and 13 give "11|12|13"; an empty list sends nothing.
                List<RoleFriendShip> roleFriendShips = RoleFriendShipManager.getInstance().getShipByContact(contact.f_roleId);
                if (roleFriendShips != null && roleFriendShips.size() > 0) {
                    String deleteShips = "";
                    for (int i = 0; i < roleFriendShips.size(); i++) {
                        RoleFriendShip roleFriendShip = roleFriendShips.get(i);
                        deleteShips = deleteShips + roleFriendShip.f_belongToRoleId;
                        if (i < roleFriendShips.size() - 1) {
                            deleteShips = deleteShips + "|";
                        }
                    }
                    ChatLeaveScene netSceneFriendDelete = new ChatLeaveScene(deleteShips, contact.f_roleId, 0, 0, gameItem != null ? gameItem.f_gameId : 0, 0L, 0);
                    NetSceneQueue.getInstance().send(netSceneFriendDelete);
                }
            }
        }

        if (chatManager != null) {
            // The controller is released even when the session is kept.
            chatManager.release();
        }
        // Errors in unregistering or leaving are swallowed. If unregistering throws, clearChatState is
        // not reached.
        try {
            LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).unregisterReceiver(pkgReceiver);

            clearChatState(0, contactId, roleKey);
        } catch (Exception ignored) {
        }

        if (!keepSession) {
            if (!returnToChat) {
                // The IM group is quit under the same keepSession and returnToChat rules as the
                // leave request; both callbacks ignore the outcome.
                TIMGroupManager.getInstance().quitGroup(contactId + "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String error) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }
        if (returnToChat && chatManager != null && chatManager.getContact() != null && chatManager.getRoleFriendShip() != null && getActivity() != null && getActivity().getIntent() != null) {
            // Returning to chat reopens the chat activity with the same contact, role, image
            // group, online count and share bundle taken from the launching intent.
            openChatActivity(getActivity(), roleKey, contactId, getActivity().getIntent().getLongExtra("imageGroupId", 0), getActivity().getIntent().getStringExtra("groupOnlineNum"), chatManager.getRoleFriendShip(), getActivity().getIntent().getBundleExtra("KEY_SHARE_BUNDLE"));
        }
    }

    private void sendInputText(EditText editText) {
        if (editText != null) {
            if (chatManager != null) {
                Contact contact = chatManager.getContact();
                if (contact != null && contact.f_belongToAdmin > 0) {
                    return;
                }
            }
            disableInput(editText);
        }
    }

    @Override
    public boolean sendTextMessage(String text, List<EmojiLink> emojiItems, int mainType) {
        // Sending fails at once without network; a null message from createTextMessage also
        // returns false, so callers keep the typed text.
        if (!NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        } else {
            ChatOptionGroup message = chatManager.createTextMessage(text, emojiItems, mainType);
            if (message == null) {
                return false;
            } else {
                chatManager.sendMessage(message, chatManager.getRole(), chatManager.getRoleFriendShip(), chatManager.getContact());
                return true;
            }
        }
    }

    @Override
    protected String getSceneName() {
        return "LIVE_VIDEO_CHAT_SCENES";
    }

    @Override
    public boolean onBackPressed() {
        // The base handler gets the first chance; after that, back leaves full screen if the full
        // screen view exists instead of closing the screen.
        if (super.onBackPressed()) {
            return true;
        } else {
            if (getView().findViewById(R.id.video_full_id) != null) {
                playerView.exitFullScreen();
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected void fetchMessages(int amount, LoadCallback listener, int loadLatest) {
        // The amount argument is not passed on; chatManager decides how many older messages to
        // load.
        chatManager.loadMoreMessages(listener, loadLatest, chatManager.getRole(), chatManager.getRoleFriendShip(), chatManager.getContact());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            String selectedImagePath;
            switch (requestCode) {
                case 1000:
                case 2000:
                case 3000: {
                    // The three codes share one path: the order id and message extras are sent
                    // into the chat, then the send is reported.
                    sendPkgOrder(data.getStringExtra("PKG_ORDER_ID"), data.getStringExtra("PKG_MSG"));
                    GameStatReporter.reportPkgSent(gameItem.f_gameId, roleKey);
                    break;
                }
                case 10000:
                    selectedImagePath = FileTypeUtil.getImagePath(getActivity().getApplicationContext(), data);
                    if (!TextUtils.isEmpty(selectedImagePath)) {
                        sendPhotoMessage(selectedImagePath);
                    }
                    break;
                case 10001:
                    sendPhotoMessage(cameraOutput);
                    break;
                // Recent image preview: send the picture at the selected index
                case 6: {
                    int selIndex = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
                    // An index outside the current recent list is ignored, so a list that changed
                    // while the preview was open cannot index out of range.
                    if (selIndex >= 0 && selIndex < recentImages.size()) {
                        sendPhotoMessage(recentImages.get(selIndex));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void sendPkgOrder(String orderId, String pkgMsg) {
        chatManager.sendPkgMessage(orderId, pkgMsg, chatManager.getRole(), chatManager.getRoleFriendShip(), chatManager.getContact());
    }

    @Override
    protected boolean sendPhotoMessage(String photoPath) {
        // An empty path returns false without a toast; a missing network shows a toast and sends
        // nothing.
        if (!TextUtils.isEmpty(photoPath)) {
            if (!NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext())) {
                showToast("网络不可用，请检查网络");
                return false;
            }
            chatManager.sendPhoto(photoPath, chatManager.getRole(), chatManager.getRoleFriendShip(), chatManager.getContact());
            int duration = chatManager.getContact().f_photoDuration;
            picCheckBox.setChecked(false);
            recentImgView.setVisibility(View.GONE);
            // As with text, a photo cooldown of 0 or 1 seconds and admin senders skip the
            // countdown; otherwise the send time is stored for onResume.
            if (duration > 1 && chatManager.getContact().f_belongToAdmin < 1) {
                photoCoolingDown = true;
                // Record the send time
                SpManager.getInstance().putLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
                startPhotoCountdown(duration);
            }
            return true;
        }
        return false;
    }

    private class PkgMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose receiver id equals this chat's contactId are sent here, so
            // other chats' red packets are ignored.
            if (intent.getLongExtra("PKG_RECEIVE_ROLE_ID", -1) == contactId) {
                String orderId = intent.getStringExtra("PKG_ORDER_ID");
                String pkgMsg = intent.getStringExtra("PKG_MSG");

                sendPkgOrder(orderId, pkgMsg);
            }
        }
    }
}
