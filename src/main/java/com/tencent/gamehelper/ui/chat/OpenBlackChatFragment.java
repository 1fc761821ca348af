/*
 * Drives a group chat screen tied to a game room that has numbered seats, an owner, a status and a
 * start-game button. onViewCreated builds the views and then runs initData, which closes the
 * activity unless the contact, friendship and role from the launching intent all exist. It then
 * parses the room JSON from the intent and passes it to applyRoomInfo, which sets identity, the
 * owner card, the status bar, the seats and the button. Pushed room messages reach
 * handleOpenBlackMsg, which changes the same shared state (seatList, identity, hasSponsor,
 * sponsorGameData, creatingGameRoom) and then redraws the button. onDestroy sends a leave request,
 * unregisters receivers and fills the float window from the final seats and identity. Static
 * helpers enter a room over the network, open this screen for a room and launch the game with the
 * built game data.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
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
import com.tencent.gamehelper.netscene.EnterRoomScene;
import com.tencent.gamehelper.netscene.GetOfficialMsgScene;
import com.tencent.gamehelper.netscene.InviteFriendScene;
import com.tencent.gamehelper.netscene.LeaveRoomScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.ReplaceTeammateScene;
import com.tencent.gamehelper.netscene.StartGameScene;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.account.RankIcons;
import com.tencent.gamehelper.ui.adapter.RecentImageAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.chat.openblack.ShareBattleRoomActivity;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.ui.window.FloatWindowInfo;
import com.tencent.gamehelper.ui.window.FloatWindowManager;
import com.tencent.gamehelper.ui.window.FloatWindowMember;
import com.tencent.gamehelper.util.SystemUtils;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.utils.FileTypeUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.OfficiallyMessageView;
import com.tencent.gamehelper.view.OpenBlackStatusView;
import com.tencent.gamehelper.view.OpenBlackSwipeRefreshLayout;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the shared chat fragment with room state and acts as the click listener for the controls
 * wired in initActionBar and initViews, dispatching on view id in onClick.
 */
public class OpenBlackChatFragment extends BaseChatFragment implements View.OnClickListener
{
    // 房间内身份
    enum Identity
    {
        /**
         * A role is OWNER when its id equals the owner id in the room info, MEMBER when a seat
         * holds its role id, and VIEWER otherwise. VIEWER is the starting value and also the value
         * after leaving a seat or being removed from one.
         */
        OWNER, MEMBER, VIEWER
    }

    // 当前身份
    Identity identity = Identity.VIEWER;

    // 开黑数据
    JSONObject btGroupInfo;
    /**
     * Game data passed on for launching. It holds either the sponsor data pushed by the server or,
     * when there is none, a room id built from the mode info by buildRoomId. hasSponsor is true
     * only in the first case.
     */
    String sponsorGameData;
    /**
     * Mode id taken from the room's modeInfo and sent with StartGameScene when the owner starts
     * the game.
     */
    String modeId;
 
    /**
     * 是否有发起的游戏数据，默认false
     */
    boolean hasSponsor;

    /**
     * 是否正在创建游戏房间，默认false
     */
    private boolean creatingGameRoom;

    GameItem gameItem;
    Role role;

    /**
     * Own role id read from the launching intent, or -1 when absent. It is compared with seat and
     * message role ids to decide identity.
     */
    long myRoleId;
    /**
     * Seat contact used when a replace or invite result comes back under request codes 7 and 8.
     * Its f_id is sent as the seat id.
     */
    Contact targetContact;
    /**
     * Owner role id read from ownerRoleInfo in applyRoomInfo. It is passed to the settings screen
     * and written to the room contact's f_owner.
     */
    long ownerRoleId;
    
    // 开黑房间状态
    FrameLayout rootFrame;
    /**
     * Status switch overlay that showStatusView adds to rootFrame. A null value means it is not
     * shown, so showStatusView uses it as the open/close toggle and onStop removes it.
     */
    OpenBlackStatusView statusView;
    /**
     * Recruiting countdown. At most one runs at a time, because updateStatusView cancels the
     * previous timer before it creates a new one or drops it.
     */
    CountDownTimer countDownTimer;

    // 座位列表
    List seatList = new ArrayList<Contact>();
    /**
     * Adapter for the seat avatar row. It is notified after every change to seatList; when seats
     * are present, sortSeats runs first.
     */
    AvatarListAdapter avatarAdapter = new AvatarListAdapter(this);

    OpenBlackSwipeRefreshLayout swipeRefreshLayout;
    private TextView titleOnlineView;

    // 聊天
    ChatController<Contact, RoleFriendShip> chatController;

    private ChatMessageAdapter messageAdapter;

    /**
     * Posted on the base handler for sponsorValidTime seconds when sponsor data arrives. Each
     * sponsor update removes the pending post before posting again, so only the latest timeout
     * stays queued.
     */
    Runnable sponsorTimeoutTask = new SponsorCountdownTask(this);

    /**
     * If this dialog is still set in onDestroy, it is dismissed and cleared there.
     */
    CustomDialogFragment dialogFragment;

    /**
     * Set in initViews from the hasMoney flag in the game item's f_param. It shows the pkg button
     * and gates the automatic pkg popup in initData.
     */
    private boolean hasPkgMoney;

    private PkgSendReceiver pkgSendReceiver;

    /**
     * Registered on the application context in onViewCreated and unregistered in onDestroy, so the
     * two calls stay paired.
     */
    private BroadcastReceiver networkReceiver = new ConnectivityReceiver(this);

    private OfficiallyMessageView officiallyMessageView;

    SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener(this);

    private CustomRootLayout rootLayout;
    /**
     * Given to the status overlay in showStatusView so the overlay can report back to this
     * fragment.
     */
    private Handler statusHandler = new StatusHandler(this);
    /**
     * When set before onViewCreated ends, the refresh listener is fired once at the end of
     * onViewCreated.
     */
    boolean needRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.openblack_chat_layout, null);
    }

    /**
     * Order matters here. initViews creates the adapter, input and emoji pager that initData
     * fills, and initData may finish the activity when the contact, friendship or role is missing.
     * Later steps check contact, friendship and role again, so after such a failure the room JSON
     * is never parsed and the long connection is not started.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        //初始化
        chatController = new ChatController<Contact, RoleFriendShip>(this);
        gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        initialized = true;

        // 界面
        initViews(view, getActivity().getIntent());

        // 数据
        initData(getActivity().getIntent());

        handleIntent(getActivity().getIntent());

        //打包广播
        IntentFilter filter = new IntentFilter("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
        // Listens for the local pkg-sent broadcast. The receiver is unregistered in onDestroy.
        pkgSendReceiver = new PkgSendReceiver(this);
        LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).registerReceiver(pkgSendReceiver, filter);

        // 注册网络监听
        IntentFilter networkIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        AppEnv.getInstance().getContext().registerReceiver(networkReceiver, networkIntentFilter);

        //获取官方消息
        if (chatController != null && chatController.getContact() != null && chatController.getRoleFriendShip() != null && role != null)
        {
            // Fetches official messages on a background thread. A separate GetOfficialMsgScene is
            // also queued further down under the same condition.
            loadOfficialMessages();
        }

        // 房间信息
        if (chatController != null && chatController.getContact() != null && chatController.getRoleFriendShip() != null && role != null)
        {
            // 聊天参数
            String json = getActivity().getIntent().getStringExtra("KEY_OPENBLACK_ROOMINFO");

            // The room extra must parse as JSON with a data object that holds btGroupInfo. A
            // missing, empty or malformed string leaves jsonObj null, because the JSONObject
            // constructor throws on it, and the activity then finishes.
            JSONObject jsonObj = null;
            try
            {
                jsonObj = new JSONObject(json);
            }
            catch (Exception ignored)
            {
            }

            if (jsonObj == null || jsonObj.optJSONObject("data") == null || jsonObj.optJSONObject("data").optJSONObject("btGroupInfo") == null)
            {
                getActivity().finish();
                return;
            }
            JSONObject data = jsonObj.optJSONObject("data");

            // 处理config 根据config 中的 canSponsorBattle 判断是否显示开黑按钮
            if (data != null)
            {
                // The start-room button row is visible only when both the current game's f_param
                // and the room config have canSponsorBattle equal to 1. For example, 1 and 0 hide
                // it. If f_param cannot be parsed, the exception is caught and the row keeps the
                // visibility set in initViews.
                JSONObject config = data.optJSONObject("config");
                if (config != null)
                {
                    try
                    {
                        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                        JSONObject secondJsonObject = new JSONObject(gameItem != null ? gameItem.f_param : "");
                        if (getView() != null)
                        {
                            if (secondJsonObject.optInt("canSponsorBattle") == 1 && config.optInt("canSponsorBattle") == 1)
                            {
                                getView().findViewById(R.id.ll_open_black).setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                getView().findViewById(R.id.ll_open_black).setVisibility(View.GONE);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // 房间信息
            Contact info = Contact.parseGroupContact(data);
            // The parsed group contact is keyed by the room id from the intent. It replaces the
            // controller's contact, refreshes the title and is saved to storage.
            if (info != null)
            {
                info.f_roleId = contactId;
                chatController.setContact(info);
                refreshTitle();
                ContactStorage.getInstance().addOrUpdate(info);
            }

            // 开黑数据
            JSONObject btGroupInfo = data.optJSONObject("btGroupInfo");
            // Room details are applied only after the contact is set, because applyRoomInfo and
            // the helpers it calls read and write chatController's contact.
            if (btGroupInfo != null)
            {
                this.btGroupInfo = btGroupInfo;
                applyRoomInfo(this.btGroupInfo);
            }

            // 启动长连接
            ClientLongConnectionService.start(AppEnv.getInstance().getContext());
        }

        // Runs after the room contact is replaced above, so the admin check in prepareInputEdit
        // uses the newly parsed f_belongToAdmin.
        prepareInputEdit(msgInput);

        if (chatController != null)
        {
            if (chatController.getContact() != null && chatController.getRoleFriendShip() != null && role != null)
            {
                GetOfficialMsgScene scene = new GetOfficialMsgScene(chatController.getRoleFriendShip().f_roleId);
                NetSceneQueue.getInstance().send(scene);
            }
        }

        // 上报数据
        if (chatController != null && chatController.getRoleFriendShip() != null && chatController.getContact() != null)
        {
            Contact contact = chatController.getContact();
            GameStatReporter.reportGroupChatEnter(gameItem != null ? gameItem.f_gameId : 0, contact.f_roleId);
        }

        lastChatTime = System.currentTimeMillis();

        refreshMessages();

        // needRefresh lets a refresh requested earlier run once the views exist.
        if (needRefresh && refreshListener != null)
        {
            refreshListener.onRefresh();
        }
    }

    /**
     * Recomputes both send cooldowns from timestamps saved in seconds at send time, so a cooldown
     * continues after leaving and returning. Example: f_duration 30, last send at 1000 s and now
     * 1010 s give delta 10 and remainTime 20, so a 20 s text countdown starts. At 1040 s
     * remainTime is -10 and sending is enabled again.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        updateRole(role);
        if (chatController != null && chatController.getContact() != null)
        {
            long lastTime = SpManager.getInstance().getLong2("KEY_LAST_SEND_TIME" + contactId);
            long currentTime = System.currentTimeMillis() / 1000;
            long delta = currentTime - lastTime;
            int remainTime = (int) (chatController.getContact().f_duration - delta);
            if (remainTime > 0)
            {
                textCoolingDown = true;
                startTextCountdown(remainTime);
                textSendEnabled = false;
            }
            else
            {
                textCoolingDown = false;
                sendButton.setText("发送");
                // The text send button is enabled only when there is text and the recent-image
                // panel is closed, because that panel keeps the text button disabled.
                if (msgInput.getText().length() > 0 && recentImgView.getVisibility() != View.VISIBLE)
                {
                    sendButton.setEnabled(true);
                }
                textSendEnabled = true;
            }

            long last_photo_time = SpManager.getInstance().getLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId);
            long current_photo_time = System.currentTimeMillis() / 1000;
            long photo_delta = current_photo_time - last_photo_time;
            // Uses the same calculation for photos, with f_photoDuration and the photo timestamp.
            // The picture send button is enabled only while an image is still selected.
            int photo_cool_time = (int) (chatController.getContact().f_photoDuration - photo_delta);

            if (photo_cool_time > 0)
            {
                photoCoolingDown = true;
                startPhotoCountdown(photo_cool_time);
                photoSendEnabled = false;
            }
            else
            {

                photoCoolingDown = false;
                picSendButton.setText("发送");
                photoSendEnabled = true;
                if (!TextUtils.isEmpty(recentImageAdapter.getSelectedPath()))
                {
                    picSendButton.setEnabled(true);
                }
            }
        }

        if (avatarAdapter != null)
        {
            avatarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears both cooling flags and removes the status overlay. onResume recomputes the cooldowns
     * from the stored timestamps.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        textCoolingDown = false;
        photoCoolingDown = false;

        if (statusView != null)
        {
            rootFrame.removeView(statusView);
            statusView = null;
        }
    }

    /**
     * 初始化ActionBar
     */
    @Override
    protected void initActionBar()
    {
        // 标题
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_action_bar_group, null);

        // The custom action bar carries back, settings and share buttons, and all three are routed
        // through onClick.
        titleOnlineView = (TextView)view.findViewById(R.id.chat_title_online);

        // 返回
        view.findViewById(R.id.chat_action_back).setOnClickListener(this);

        // 设置
        view.findViewById(R.id.chat_action_set).setOnClickListener(this);

        // 设置按钮边距
        view.findViewById(R.id.chat_action_set).getLayoutParams().width = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 41);
        // The settings button is 41 dp wide, with 6 dp padding on three sides and 12 dp on the
        // right. Each value is converted to pixels for the current density.
        int padding = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 6);
        int paddingRight = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 12);
        view.findViewById(R.id.chat_action_set).setPadding(padding, padding, paddingRight, padding);

        // 分享按钮
        view.findViewById(R.id.chat_action_share).setVisibility(View.VISIBLE);
        view.findViewById(R.id.chat_action_share).setOnClickListener(this);

        // 昵称
        nicknameText = (TextView)view.findViewById(R.id.chat_title_nickname);
        // Casts the host activity to BaseActivity. The custom view fills the bar and is aligned
        // right and centred vertically.
        ActionBar ab = ((BaseActivity)getActivity()).getSupportActionBar();
        ab.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        ab.setDisplayShowCustomEnabled(true);
        GameSkinManager.getInstance().setBackgroundSkin(view, "base_title_bar_drawable_bg");
    }

    /**
     * 刷新跟群相关的UI
     */
    final void refreshTitle()
    {
        // Does nothing until the view exists and a contact is set. It then shows the room name and
        // the online-count text stored on the contact.
        if (getActivity() == null || getView() == null)
            return;
        if (chatController == null || chatController.getContact() == null)
            return;
        Contact info = chatController.getContact();
        nicknameText.setText(info.f_roleName);
        titleOnlineView.setText(info.f_friendGroupCountStr);
    }

    /**
     * Wires every control to this fragment or to listeners from the base class. It must run before
     * initData, which uses messageAdapter, emojiViewPager and emojiIndicator.
     */
    private void initViews(View view, Intent intent)
    {
        // 标题
        initActionBar();

        // 消息提示
        newMsgTip = (TextView)view.findViewById(R.id.msg_tip_num);
        newMsgTip.setOnClickListener(this);

        // 列表视图
        msgListView = (ListView)view.findViewById(R.id.listview);
        // A header row is added to the list, so each list position is the message index plus one.
        // The unread-tip click and onMsgListUpdated both allow for this offset.
        headerVisible = true;
        View refreshView = LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.chat_refresh, null);
        msgListView.addHeaderView(refreshView);

        messageAdapter = new ChatMessageAdapter();
        msgListView.setAdapter(messageAdapter);
        msgListView.setOnScrollListener(scrollListener);
        msgListView.setOnTouchListener(new ListTouchListener(this));

        // 输入框
        msgInput = (EditText)view.findViewById(R.id.chat_msg_input);
        msgInput.setOnClickListener(this);
        msgInput.setOnKeyListener(keyListener);
        msgInput.addTextChangedListener(inputWatcher);
        sendButton = (TextView)view.findViewById(R.id.chat_action_send);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);

        // 表情
        emojiViewPager = (ViewPager)view.findViewById(R.id.tgt_chat_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator)view.findViewById(R.id.tgt_chat_emoji_indicator);
        emojiCheckBox = (CheckBox)view.findViewById(R.id.function_emoji);
        emojiCheckBox.setOnClickListener(this);
        emojiView = view.findViewById(R.id.tgt_chat_emoji_view);
        pkgButton = (ImageView)view.findViewById(R.id.function_pkg);

        // 根布局
        rootFrame = (FrameLayout)view.findViewById(R.id.rootframe);
        rootLayout = (CustomRootLayout)view.findViewById(R.id.chat_layout_view);

        // 开黑按钮
        {
            // Shown by default; onViewCreated may hide it again based on the room config.
            view.findViewById(R.id.ll_open_black).setVisibility(View.VISIBLE);
            blackButton = (ImageView)view.findViewById(R.id.function_open_black);
            blackButton.setOnClickListener(this);
        }

        // 打包按钮
        {
            if (gameItem != null)
            {
                try
                {
                    // A hasMoney value of 1 in the game's f_param shows the pkg button and its
                    // row. A parse failure leaves them as the layout defines them.
                    hasPkgMoney = new JSONObject(gameItem.f_param).optInt("hasMoney") == 1;
                    if (hasPkgMoney)
                    {
                        pkgButton.setVisibility(View.VISIBLE);
                        pkgButton.setOnClickListener(this);
                        view.findViewById(R.id.ll_pkg_view).setVisibility(View.VISIBLE);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

        }

        // 相机、图片、距离
        view.findViewById(R.id.function_camera).setOnClickListener(this);
        view.findViewById(R.id.function_pic).setOnClickListener(this);
        view.findViewById(R.id.chat_photo_store).setOnClickListener(this);
        view.findViewById(R.id.function_distance).setOnClickListener(this);

        // 发送图片按钮
        picSendButton = (TextView)view.findViewById(R.id.chat_pic_send);
        picSendButton.setOnClickListener(this);
        picSendButton.setEnabled(false);

        // 选择照片
        picCheckBox = (CheckBox)view.findViewById(R.id.function_pic);
        // The function_pic view is wired twice: once as a plain view above and once as this
        // CheckBox. Both register this fragment as the click listener.
        picCheckBox.setOnClickListener(this);

        // 最近照片
        recentImgView = view.findViewById(R.id.ll_recent_img_view);
        recentPicList = (HorizontalListView)view.findViewById(R.id.hlv_recent_pic);
        recentPicEmpty = view.findViewById(R.id.hlv_recent_pic_empty);
        recentPicList.setDividerWidth(DensityUtils.dp2px(getActivity().getApplicationContext(), 3));
        // onClick fills recentImages through chatController.loadRecentImages when the picture
        // panel opens. onActivityResult indexes it for request code 6.
        recentImages = new ArrayList<String>();
        recentImageAdapter = new RecentImageAdapter(getActivity().getApplicationContext(), recentImages);
        recentImageAdapter.setOnSelectListener(recentImgSelectListener);
        recentPicList.setAdapter(recentImageAdapter);
        recentPicList.setOnItemClickListener(recentPicClickListener);

        msgInput.setOnFocusChangeListener(focusListener);
        msgInput.addTextChangedListener(msgWatcher);

        // 头像列表
        HorizontalListView list = (HorizontalListView)view.findViewById(R.id.avatar_list);
        list.setAdapter(avatarAdapter);

        // 刷新控件
        swipeRefreshLayout = (OpenBlackSwipeRefreshLayout)view.findViewById(R.id.refresh_layout);
        // The refresh layout is told about the list, live chat, emoji and recent-image views. Its
        // listener can also be fired directly by message type 27 and by needRefresh.
        swipeRefreshLayout.setListView(msgListView);
        swipeRefreshLayout.setLiveChatView(view.findViewById(R.id.live_chat));
        swipeRefreshLayout.setEmojiView(emojiView);
        swipeRefreshLayout.setRecentImageView(recentImgView);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setColorSchemeResources(R.color.information_refresh_circle);
    }

    private void initData(Intent intent)
    {
        // Reads the room id and own role id from the intent, each -1 if absent. The activity
        // finishes unless a contact, a friendship of type 13 for this role and room, and a role
        // whose id is not -1 all exist. Only then are the controller and adapter given the role
        // and friendship, and the first 20 messages requested.
        contactId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        myRoleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        Contact info = null;

        // A NullPointerException from the contact lookup is treated the same as a missing contact.
        try
        {
            info = ContactManager.getInstance().getContact(contactId);
        }
        catch (NullPointerException ignored)
        {
        }

        if (info == null)
        {
            getActivity().finish();
            return;
        }

        RoleFriendShip fs = RoleFriendShipManager.getInstance().getShipByRoleContact(myRoleId, contactId);
        if (fs == null || fs.f_type != 13)
        {
            getActivity().finish();
            return;
        }

        chatController.setContact(info);
        chatController.setRoleFriendShip(fs);
        refreshTitle();

        role = RoleManager.getInstance().getRoleByRoleId(myRoleId);
        if (role == null || role.f_roleId == -1)
        {
            getActivity().finish();
            return;
        }

        chatController.setRole(role);
        messageAdapter.setRole(role);
        messageAdapter.setFriendShip(fs);

        updateRole(role);

        // 拉取消息
        chatController.loadMessages(new MessageLoadCallback(
                this), chatController.getRole(), chatController.getRoleFriendShip(), chatController.getContact(), 20);

        // session 消息数量重置
        Session session = SessionMgr.getInstance().getSession(0, info.f_roleId, role.f_roleId);
        // Opening the chat resets the stored new-message count of the matching session to 0.
        if (session != null)
        {
            session.f_newMsg = 0;
            SessionStorage.getInstance().update(session, true);
        }

        // emoji
        emojiList = EmojiManager.getInstance(AppEnv.getInstance().getContext()).load().getPages();
        emojiViewPager.setAdapter(
                new EmojiPagerAdapter(getActivity().getSupportFragmentManager(), emojiList, emojiClickListener, AppEnv.getInstance().getContext()));
        emojiIndicator.setViewPager(emojiViewPager);

        // 打包弹窗
        if (!SpManager.getInstance().contains2(role.f_gameId + "PKG_MONEY_JSON") && hasPkgMoney)
        {
            // The pkg popup opens automatically only while no pkg money JSON is cached under the
            // role's game id and the game has pkg money enabled.
            openPkg(gameItem, false, 1, role, contactId, chatController.getRoleFriendShip(), chatController.getContact());
        }

        // The click monitor config is four dash-separated integers. For example "60-50-20-300"
        // gives monitorWindowMs 60000 (the first value times 1000), monitorMaxCount 50,
        // monitorThreshold 20 and monitorDuration 300. These are also the values used when nothing
        // is stored.
        String config = SpManager.getInstance().getString("KEY_CHAT_CLICK_MONITOR_CONFIG");

        if (!TextUtils.isEmpty(config))
        {
            String[] configArray = config.split("-");
            monitorWindowMs = Integer.valueOf(configArray[0]) * 1000;
            monitorMaxCount = Integer.valueOf(configArray[1]);
            monitorThreshold = Integer.valueOf(configArray[2]);
            monitorDuration = Integer.valueOf(configArray[3]);
        }
        else
        {
            monitorWindowMs = 60 * 1000;
            monitorMaxCount = 50;
            monitorThreshold = 20;
            monitorDuration = 300;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.chat_action_send:
            {
                // For non-admin contacts, a negative f_duration blocks sending. A value above 1
                // starts a cooldown after a successful send: duration 15 stores the current time
                // in seconds under the room's key and counts down 15 s. Duration 0 or 1 starts no
                // cooldown.
                int duration = chatController.getContact().f_duration;

                if (duration < 0 && chatController.getContact().f_belongToAdmin < 1)
                {
                    showToast("暂时无法发言哦");
                    return;
                }

                String content = convertEmojiText(msgInput.getText().toString(), selectedEmojis);
                // Mentions, emoji selections and the input are cleared only when sendTextMessage
                // returns true, so text typed while offline stays in the box.
                if (sendTextMessage(content, selectedEmojis, 1))
                {
                    selectedAtList.clear();
                    selectedEmojis.clear();
                    msgInput.setText("");
                    if (duration > 1 && chatController.getContact().f_belongToAdmin < 1)
                    {
                        textCoolingDown = true;
                        SpManager.getInstance().putLong2("KEY_LAST_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);

                        startTextCountdown(duration);
                    }

                    // 发送文字时关闭表情
                    KeyboardUtil.hideKeyboard(msgInput);
                    if (emojiView.getVisibility() == View.VISIBLE)
                    {
                        emojiView.setVisibility(View.GONE);
                        emojiCheckBox.setChecked(false);
                        // After closing the emoji panel, the list selects the adapter count, which
                        // is the last row once the header is included.
                        msgListView.setSelection(msgListView.getAdapter().getCount());
                    }
                }
                break;
            }

            case R.id.chat_action_back:
            {
                // 开黑房
                if (identity == Identity.OWNER)
                {
                    // Only the owner is asked before leaving; everyone else closes the activity
                    // directly.
                    showExitDialog();
                    return;
                }

                getActivity().finish();
                break;
            }

            case R.id.chat_action_set:
            {
                // 设置
                openChatSettings();
                break;
            }

            case R.id.chat_action_share:
            {
                // 分享
                openShareBattle();

                break;
            }

            // 输入框
            case R.id.chat_msg_input:
                // Tapping the input box unchecks the emoji toggle.
                if (emojiCheckBox.isChecked())
                {
                    emojiCheckBox.setChecked(false);
                }
                break;
            case R.id.function_emoji:
                // If the emoji panel is already visible, only the keyboard is shown here. If it is
                // hidden, the keyboard and picture panel are closed first, so only one panel is
                // visible.
                if (emojiView.getVisibility() == View.VISIBLE)
                {
                    KeyboardUtil.showKeyboard(msgInput);
                }
                else
                {
                    KeyboardUtil.hideKeyboard(msgInput);
                    picCheckBox.setChecked(false);
                    recentImgView.setVisibility(View.GONE);
                    emojiView.setVisibility(View.VISIBLE);
                    emojiCheckBox.setChecked(true);
                }
                GameStatReporter.reportEmojiPanelClick(gameItem != null ? gameItem.f_gameId : 0);
                break;
            case R.id.function_pic:
                // Opening the picture panel disables the text send button, loads recent images
                // into recentImages and then uses the list size to show either the strip or the
                // empty view. Closing it enables the text send button again only when there is
                // text and no text cooldown is running.
                if (recentImgView.getVisibility() == View.GONE)
                {
                    KeyboardUtil.hideKeyboard(msgInput);
                    emojiView.setVisibility(View.GONE);
                    emojiCheckBox.setChecked(false);
                    recentImgView.setVisibility(View.VISIBLE);
                    sendButton.setEnabled(false);
                    chatController.loadRecentImages(getActivity().getApplicationContext(), recentImages, recentImageAdapter);

                    if (recentImages.size() == 0)
                    {
                        recentPicList.setVisibility(View.GONE);
                        recentPicEmpty.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        recentPicList.setVisibility(View.VISIBLE);
                        recentPicEmpty.setVisibility(View.GONE);
                    }

                }
                else if (recentImgView.getVisibility() == View.VISIBLE)
                {
                    if (msgInput.getText().length() > 0 && textSendEnabled)
                    {
                        sendButton.setEnabled(true);
                    }
                    recentImgView.setVisibility(View.GONE);
                    KeyboardUtil.showKeyboard(msgInput);
                }

                break;
            case R.id.function_camera:
                // Camera and gallery both require isPhotoAllowed and a finished photo cooldown.
                // The camera output path is kept in cameraOutput and sent back under request code
                // 10001.
                if (!isPhotoAllowed())
                {
                    showToast("暂时无法发送图片哦");
                }
                else if (!photoSendEnabled)
                {
                    showToast(cooldownSec + "秒后才能继续发图哦");
                }
                else
                {
                    hideAllPanels();
                    cameraOutput = chatController.takePhoto(getActivity(), this, true);
                }
                break;
            case R.id.function_pkg:
                hideAllPanels();
                openPkg(gameItem, true, 1, role, this.contactId, chatController.getRoleFriendShip(), chatController.getContact());
                if (chatController.getRoleFriendShip() != null)
                {
                    GameStatReporter.reportPkgClick(gameItem.f_gameId, myRoleId);
                }
                break;
            case R.id.function_distance:
                hideAllPanels();
                chatController.showDistance((BaseActivity)getActivity(), role, chatController.getRoleFriendShip(), chatController.getContact(), false);
                break;

            case R.id.function_open_black:
                // Seated roles already belong to the room. A viewer asks the server to enter this
                // room with source 1 and activity id 0.
                if (identity == Identity.OWNER || identity == Identity.MEMBER)
                {
                    showToast(getString(R.string.battle_already_enter));
                }
                else
                {
                    enterBattleRoom(getActivity(), myRoleId, contactId, null, null, 1, 0L);
                }
                break;

            case R.id.chat_photo_store:
                if (!isPhotoAllowed())
                {
                    showToast("暂时无法发送图片哦");
                }
                else if (!photoSendEnabled)
                {
                    showToast(cooldownSec + "秒后才能继续发图哦");
                }
                else
                {
                    chatController.pickPhoto(getActivity(), this, true);
                    hideAllPanels();
                }
                break;

            case R.id.chat_pic_send:
            {
                // Sends the image selected in the recent-image strip and then clears the
                // selection; with nothing selected, only a toast is shown.
                String selectedUrl = recentImageAdapter.getSelectedPath();

                if (TextUtils.isEmpty(selectedUrl))
                {
                    showToast("请选择图片");
                }
                else
                {
                    sendPhotoMessage(selectedUrl);
                    recentImageAdapter.clearSelection();
                }
            }
            break;
            // msg tip number
            case R.id.msg_tip_num:
            {
                // 滚到最底部
                int total = chatController.getMessageItems().size();
                // Scrolls past the header row. With 10 messages, total is 10 and pos is 10, which
                // is the last message because position 0 is the header.
                int bottom_adjust = 1;
                int pos = total - 1 + bottom_adjust;
                msgListView.setSelectionFromTop(pos, 0);

                newMsgTip.setVisibility(View.GONE);
                chatController.setUnreadCount(0);
                break;
            }
        }
    }

    private void openChatSettings()
    {
        // Starts the settings screen for this room and passes whether the own role is the owner,
        // plus the owner id.
        if (getActivity() != null)
        {
            Intent setting_intent = new Intent(getActivity(), ChatSettingActivity.class);
            setting_intent.putExtra("chat_type", true);
            setting_intent.putExtra("chat_group_id", contactId);
            setting_intent.putExtra("is_owner", identity == Identity.OWNER);
            setting_intent.putExtra("open_black_owner_id", ownerRoleId);

            getActivity().startActivity(setting_intent);
        }
    }

    /**
     * 打开分享开黑房间页面
     */
    private void openShareBattle()
    {
        // Starts the share screen and passes the room id.
        Intent intent = new Intent(getActivity(), ShareBattleRoomActivity.class);
        intent.putExtra("CHAT_OPEN_BLACK_GROUP_ID", contactId);
        getActivity().startActivity(intent);
    }

    /**
     * 开黑相关消息通知
     */
    public void handleOpenBlackMsg(MsgInfo msg)
    {
        // Handles pushed room messages by f_type, and each branch updates the shared seat and
        // identity state before redrawing. Data that is not valid JSON becomes an empty object, so
        // every opt lookup falls back to its default. Messages for another room are dropped after
        // parsing.
        if (msg == null)
        {
            return;
        }

        JSONObject tip = null;

        try
        {
            tip = new JSONObject(msg.f_data);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        if (tip == null)
        {
            tip = new JSONObject();
        }

        if (msg.f_groupId != contactId)
        {
            return;
        }

        // 加入
        if (msg.f_type == 19)
        {
            // A join puts the new occupant in the seat whose f_id equals seatId and keeps its
            // position. An unknown seat id changes nothing, but the list is still re-sorted and
            // the button redrawn.
            long seatId = tip.optLong("seatId", -1);
            JSONObject roleInfo = tip.optJSONObject("roleInfo");
            if (seatId < 0 || roleInfo == null)
            {
                return;
            }
            Contact seatContact = parseSeatContact(roleInfo);
            seatContact.f_id = seatId;

            int index = -1;

            for (int i = 0; i < seatList.size(); ++i)
            {
                Contact contact = (Contact)seatList.get(i);
                if (contact.f_id == seatContact.f_id)
                {
                    index = i;
                }
            }

            if (index >= 0)
            {
                // saveSeatNotice runs before the list changes, and it rewrites msg into a stored
                // notice.
                saveSeatNotice(msg, seatContact.f_roleId, seatContact.f_roleName);
                seatList.remove(index);
                seatList.add(index, seatContact);

                // If the joiner is this role, it becomes MEMBER. Otherwise a current MEMBER drops
                // to VIEWER when no seat holds its role id any more, which is the case when the
                // replaced seat was its own.
                if (myRoleId == seatContact.f_roleId)
                {
                    identity = Identity.MEMBER;
                }
                else if (identity == Identity.MEMBER)
                {
                    boolean bTap = false;
                    for (Contact query : (List<Contact>)seatList)
                    {
                        if (query.f_roleId == myRoleId)
                        {
                            bTap = true;
                            break;
                        }
                    }

                    if (!bTap)
                    {
                        identity = Identity.VIEWER;
                    }
                }
            }

            sortSeats();
            avatarAdapter.notifyDataSetChanged();
            refreshOpenGameButton();
        }
        // 离开
        else if (msg.f_type == 20)
        {
            // A leave replaces the matching seat with an empty placeholder (role id -1) at the
            // same index and keeps the seat id. The leaver's name for the notice is read from the
            // seat before it is replaced.
            long seatId = tip.optLong("seatId", -1);
            long roleId = tip.optLong("roleId", -1);
            if (seatId < 0)
            {
                return;
            }

            int index = -1;
            String targetName = "";

            for (int i = 0; i < seatList.size(); ++i)
            {
                Contact query = (Contact)seatList.get(i);
                if (query.f_id == seatId)
                {
                    targetName = query.f_roleName;
                    index = i;
                }
            }

            if (index >= 0)
            {
                saveSeatNotice(msg, roleId, targetName);

                seatList.remove(index);

                Contact exit = parseSeatContact(null);
                exit.f_id = seatId;
                seatList.add(index, exit);

                // Only this role's own leave demotes it to VIEWER.
                if (myRoleId == roleId)
                {
                    identity = Identity.VIEWER;
                }
            }

            sortSeats();
            avatarAdapter.notifyDataSetChanged();
            refreshOpenGameButton();
        }
        // 室长踢出
        else if (msg.f_type == 21)
        {
            // Removal by the owner works like a leave but needs both ids. If this role is removed,
            // operate 1 shows the message content in a one-button dialog, any other value shows a
            // toast, and identity becomes VIEWER.
            long seatId = tip.optLong("seatId", -1);
            long roleId = tip.optLong("roleId", -1);
            int operate = tip.optInt("type");

            if (seatId < 0 || roleId < 0)
            {
                return;
            }

            int index = -1;
            String targetName = "";

            for (int i = 0; i < seatList.size(); ++i)
            {
                Contact query = (Contact)seatList.get(i);
                if (query.f_id == seatId)
                {
                    targetName = query.f_roleName;
                    index = i;
                }
            }

            if (index >= 0)
            {
                saveSeatNotice(msg, roleId, targetName);

                seatList.remove(index);

                Contact exit = parseSeatContact(null);
                exit.f_id = seatId;
                seatList.add(index, exit);

                if (myRoleId == roleId)
                {
                    if (operate == 1)
                    {
                        CustomDialogFragment dialog = new CustomDialogFragment();
                        dialog.setTitleVisibility(8);
                        dialog.setContent(msg.f_content + "");
                        dialog.setSingleButton(true);
                        dialog.setLeftButtonText("我知道了");
                        dialog.show(getFragmentManager(), "dialog");
                    }
                    else
                    {
                        ToastUtil.showToast("您被房主请离了座位");
                    }

                    identity = Identity.VIEWER;
                }
            }

            sortSeats();
            avatarAdapter.notifyDataSetChanged();
            refreshOpenGameButton();
        }
        // 在线状态
        else if (msg.f_type == 23)
        {
            // An online value of 0 slides the leave banner down into place and hides leave_tag
            // before the animation starts. A value of 1 clears and hides both views at once. Any
            // other value, including a missing one, does nothing.
            int isOnline = tip.optInt("online", -1);
            if (isOnline == 0 && getView() != null)
            {
                View tagView = getView().findViewById(R.id.leave_frame);
                View leaveTag = getView().findViewById(R.id.leave_tag);
                tagView.setVisibility(View.VISIBLE);
                tagView.clearAnimation();
                leaveTag.setVisibility(View.GONE);
                // Measuring with UNSPECIFIED specs gives the banner's natural height even before
                // layout. That height is the start offset, so 120 px starts the slide at -120 and
                // it ends at 0 after 350 ms.
                tagView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int cardHeight = tagView.getMeasuredHeight();

                TranslateAnimation animation = new TranslateAnimation(0, 0, -cardHeight, 0);
                animation.setRepeatCount(0);
                animation.setDuration(350);

                // LeaveTagAnimationListener receives the measured height and both views.
                animation.setAnimationListener(new LeaveTagAnimationListener(this, cardHeight ,  tagView, leaveTag));
                tagView.clearAnimation();
                tagView.startAnimation(animation);

            }
            else if (isOnline == 1 && getView() != null)
            {
                getView().findViewById(R.id.leave_frame).clearAnimation();
                getView().findViewById(R.id.leave_frame).setVisibility(View.GONE);
                getView().findViewById(R.id.leave_tag).clearAnimation();
                getView().findViewById(R.id.leave_tag).setVisibility(View.GONE);
            }
        }
        // 房间踢人
        else if (msg.f_type == 24)
        {
            // Only a message addressed to this role closes the screen.
            if (role != null && msg.f_toRoleId == role.f_roleId)
            {
                ToastUtil.showToast("您被踢出了房间");
                // closeType 0 means onDestroy sends leave mode 0 and updateFloatWindow clears the
                // float window instead of showing one.
                closeType = 0;

                if (getActivity() != null)
                {
                    getActivity().finish();
                }
            }
        }
        // 状态
        else if (msg.f_type == 25)
        {
            // A status of 0 or above is passed on together with its countdown in seconds. A
            // missing status (-1) is ignored.
            int status = tip.optInt("status", -1);
            long countDown = tip.optLong("countDown");
            if (status >= 0)
            {
                updateStatusView(status, countDown);
            }
        }
        // 发起的游戏数据
        else if (msg.f_type == 26)
        {
            // Non-empty sponsor data marks a sponsored game. Empty data clears it, and for the
            // owner sponsorGameData is rebuilt from modeInfo. The timeout task is posted again
            // afterwards; for example sponsorValidTime 45 posts it 45000 ms later.
            String eternalSellGameData = tip.optString("sponsorGameData");
            long time = tip.optLong("sponsorValidTime", 0);
            if (!TextUtils.isEmpty(eternalSellGameData))
            {
                hasSponsor = true;
                sponsorGameData = eternalSellGameData;
            }
            else
            {
                hasSponsor = false;
                sponsorGameData = "";
            }

            if (TextUtils.isEmpty(sponsorGameData) && identity == Identity.OWNER && btGroupInfo != null && role != null)
            {
                JSONObject _modeInfo = btGroupInfo.optJSONObject("modeInfo");
                if (_modeInfo != null)
                {
                    // A role account type of 1 becomes 2 in the room id; any other account type
                    // becomes 1.
                    sponsorGameData = buildRoomId(_modeInfo, role.f_accountType == 1 ? 2 : 1);
                    modeId = _modeInfo.optString("modeId");
                }
            }

            refreshOpenGameButton();

            handler.removeCallbacks(sponsorTimeoutTask);
            if (hasSponsor && time > 0)
            {
                handler.postDelayed(sponsorTimeoutTask, time * 1000);
            }
        }
        // 刷新
        else if (msg.f_type == 27)
        {
            if (refreshListener != null)
            {
                refreshListener.onRefresh();
            }
        }
        // 开黑房状态
        else if (msg.f_type == 29)
        {
            // Only status 1 means a game room is being created. That switches members and viewers
            // to the creating image.
            int status = tip.optInt("status", -1);
            creatingGameRoom = status == 1;
            refreshOpenGameButton();
        }
        // 玩家游戏状态
        else if (msg.f_type == 34)
        {
            // Updates the in-game status of the first seat that holds this role id. Without a
            // match the seats are unchanged but still re-sorted, and the start button is not
            // redrawn in this branch.
            long roleId = tip.optLong("roleId", -1);

            int gameOnlineStatus = tip.optInt("status");

            for (Contact contact : (List<Contact>)seatList)
            {
                if (contact.f_roleId == roleId)
                {
                    contact.f_gameOnline = gameOnlineStatus;
                    break;
                }
            }
            sortSeats();
            avatarAdapter.notifyDataSetChanged();

            return;
        }
    }

    /**
     * Stores a seat change as a local notice. msg itself is rewritten to type 30, with JSON data
     * holding the role id and name, and then saved. The existence check runs first on the original
     * message, so a repeated push is stored once, and callers must not rely on msg.f_type after
     * this call.
     */
    private void saveSeatNotice(MsgInfo msg, long roleId, String roleName)
    {
        if (msg == null)
        {
            return;
        }

        // 已经插入的不再插入
        if (MsgStorage.getInstance().exist(msg))
        {
            return;
        }

        msg.f_type = 30;
        JSONObject info = new JSONObject();
        try
        {
            info.put("roleId", roleId);
            info.put("roleName", roleName);
        }
        catch (JSONException e)
        {
        }

        msg.f_data = info.toString();

        MsgStorage.getInstance().addOrUpdate(msg);
    }

    /**
     * 应用开黑房间信息
     */
    void applyRoomInfo(JSONObject info)
    {
        // Applies a full room snapshot. sponsorGameData first gets a room id built from modeInfo,
        // and a non-empty sponsorGameData in the snapshot overwrites it. Identity is reset to
        // VIEWER, set to OWNER by the owner id, and updateSeatList may then make it MEMBER. Order
        // matters, because updateOwnerView and updateStatusView read identity and
        // refreshOpenGameButton reads all of this state.
        if (info == null)
        {
            return;
        }

        // 开黑数据
        this.btGroupInfo = info;

        // Sponsor flags are reset so that a snapshot without sponsor data clears an older sponsor.
        hasSponsor = false;
        sponsorGameData = "";

        // 模式信息
        JSONObject _modeInfo = btGroupInfo.optJSONObject("modeInfo");
        if (_modeInfo != null)
        {
            sponsorGameData = buildRoomId(_modeInfo, role.f_accountType == 1 ? 2 : 1);
            modeId = _modeInfo.optString("modeId");
        }

        // 发起的游戏数据
        String eternalSellGameData = info.optString("sponsorGameData");
        long time = info.optLong("sponsorValidTime", 0);
        if (!TextUtils.isEmpty(eternalSellGameData))
        {
            hasSponsor = true;
            sponsorGameData = eternalSellGameData;
        }

        // As for message type 26, any pending timeout is removed before a new one is posted.
        handler.removeCallbacks(sponsorTimeoutTask);
        if (hasSponsor && time > 0)
        {
            handler.postDelayed(sponsorTimeoutTask, time * 1000);
        }

        // 开黑状态
        creatingGameRoom = info.optInt("createGameRoomStatus", -1) == 1;

        // 战绩
        JSONArray topDis = info.optJSONArray("topDis");
        // A missing topDis becomes an empty array, so updateOwnerView shows empty strings in all
        // six fields.
        if (topDis == null)
        {
            topDis = new JSONArray();
        }

        JSONObject ownerInfo = info.optJSONObject("ownerRoleInfo");

        // 权限
        identity = Identity.VIEWER;
        if (ownerInfo != null)
        {
            ownerRoleId = ownerInfo.optLong("roleId");
            if (myRoleId == ownerRoleId)
            {
                identity = Identity.OWNER;
            }
        }

        updateOwnerView(topDis, ownerInfo);
        updateStatusView(info.optInt("status"), info.optLong("countDown"));
        updateSeatList(info.optJSONArray("teamList"));
        refreshOpenGameButton();
    }

    /**
     * 状态更新
     */
    void updateStatusView(int status, long countDown)
    {
        // Writes the status into the room contact and storage before drawing, because
        // refreshOpenGameButton and showStatusView read f_status. Status 0 shows recruiting with
        // an optional countdown, 1 resting and 2 in game. Only the owner gets an arrow and a
        // clickable switch, and only for 0 and 1. Any other status changes only the stored value
        // and the button.
        if (getActivity() == null)
        {
            return;
        }

        if (getView() == null)
        {
            return;
        }

        if (chatController != null && chatController.getContact() != null)
        {
            chatController.getContact().f_status = status;

            // 更新状态
            ContactStorage.getInstance().addOrUpdate(chatController.getContact());
        }

        final View switchView = getView().findViewById(R.id.statusswitch);
        final TextView statusView = (TextView)getView().findViewById(R.id.statustext);
        final ImageView arrowView = (ImageView)getView().findViewById(R.id.statusarrow);
        if (status == 0)
        {
            statusView.setText("招募中");
            arrowView.setVisibility(View.INVISIBLE);
            switchView.setBackgroundResource(R.drawable.openblack_status_on);
            switchView.setOnClickListener(null);

            if (identity == Identity.OWNER)
            {
                arrowView.setVisibility(View.VISIBLE);
                switchView.setOnClickListener(new StatusOnClickListener(this));
            }

            // A countdown of 0 or less hides the clock and stops any running timer.
            if (countDown <= 0)
            {
                getView().findViewById(R.id.countdown).setVisibility(View.GONE);
                if (countDownTimer != null)
                {
                    countDownTimer.cancel();
                }
                countDownTimer = null;
            }
            else
            {
                getView().findViewById(R.id.countdown).setVisibility(View.VISIBLE);
                final TextView minuteView = (TextView)getView().findViewById(R.id.minute);
                final TextView secondView = (TextView)getView().findViewById(R.id.second);
                // countDown is in seconds and is shown as two-digit minutes and seconds: 125 gives
                // 02 and 05, and 600 gives 10 and 00. The timer then runs for countDown times 1000
                // ms with a tick every 1000 ms.
                long m = countDown / 60;
                minuteView.setText(m < 10 ? ("0" + m) : ("" + m));
                long s = countDown % 60;
                secondView.setText(s < 10 ? ("0" + s) : ("" + s));

                if (countDownTimer != null)
                {
                    countDownTimer.cancel();
                }

                countDownTimer = new StatusCountDownTimer(this, countDown * 1000, 1000 , minuteView, secondView);
                countDownTimer.start();
            }
        }
        else if (status == 1)
        {
            statusView.setText("休息中");
            arrowView.setVisibility(View.INVISIBLE);
            switchView.setBackgroundResource(R.drawable.openblack_status_off);
            switchView.setOnClickListener(null);

            if (identity == Identity.OWNER)
            {
                arrowView.setVisibility(View.VISIBLE);
                switchView.setOnClickListener(new StatusOffClickListener(this));
            }

            if (countDownTimer != null)
            {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            if (getView() != null)
            {
                getView().findViewById(R.id.countdown).setVisibility(View.GONE);
            }
        }
        else if (status == 2)
        {
            statusView.setText("游戏中");
            arrowView.setVisibility(View.INVISIBLE);
            switchView.setBackgroundResource(R.drawable.openblack_status_off);
            switchView.setOnClickListener(null);
            if (countDownTimer != null)
            {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (getView() != null)
            {
                getView().findViewById(R.id.countdown).setVisibility(View.GONE);
            }
        }

        refreshOpenGameButton();
    }

    /**
     * 更新房主的内容
     */
    private void updateOwnerView(JSONArray dis,  JSONObject ownerInfo)
    {
        // Needs the view and the owner info. dis holds six strings read by index 0 to 5 as three
        // title/value pairs, and a missing index gives empty text.
        if (getActivity() == null)
        {
            return;
        }

        if (getView() == null)
        {
            return;
        }

        if (ownerInfo == null)
        {
            return ;
        }

        final ImageView avatarView = (ImageView)getView().findViewById(R.id.avatar);
        final ImageView sexView = (ImageView)getView().findViewById(R.id.sex);
        final TextView nameText = (TextView)getView().findViewById(R.id.name);
        final ImageView levelView = (ImageView)getView().findViewById(R.id.levelicon);

        final TextView winRateTitleText = (TextView)getView().findViewById(R.id.winratetext);
        final TextView winRateNumText = (TextView)getView().findViewById(R.id.winrate);
        final TextView helptTitleText = (TextView)getView().findViewById(R.id.playnumtext);
        final TextView helpNumText = (TextView)getView().findViewById(R.id.playnum);
        final TextView dpmTitleText = (TextView)getView().findViewById(R.id.succratetext);
        final TextView dpmNumText = (TextView)getView().findViewById(R.id.succrate);

        winRateTitleText.setText(dis.optString(0, ""));
        winRateNumText.setText(dis.optString(1, ""));
        helptTitleText.setText(dis.optString(2, ""));
        helpNumText.setText(dis.optString(3, ""));
        dpmTitleText.setText(dis.optString(4, ""));
        dpmNumText.setText(dis.optString(5, ""));

        String avatar = ownerInfo.optString("roleIcon");
        int sex = ownerInfo.optInt("sex");
        String name = ownerInfo.optString("roleName");
        String rank = ownerInfo.optString("roleJobId");
        int isOnline = ownerInfo.optInt("online");


        // The owner's cached contact gets the new icon and name; if there is none, a contact is
        // built from ownerInfo. Either one is then saved.
        Contact contact = ContactManager.getInstance().getContact(ownerRoleId);
        if ( contact != null)
        {
            contact.f_roleIcon = avatar;
            contact.f_roleName = name;
        }
        else
        {
            contact = parseSeatContact(ownerInfo);
        }

        // 更新联系人
        ContactStorage.getInstance().addOrUpdate(contact);


        // 更新房主
        if (chatController != null && chatController.getContact() != null)
        {
            chatController.getContact().f_owner = ownerRoleId;
            ContactStorage.getInstance().addOrUpdate(chatController.getContact());

            // The session title for this room is prefixed with 我的 for the owner, or with the owner
            // name plus 的 for everyone else. For example, owner name A and room name R give A的R.
            Session targetSession = SessionMgr.getInstance().getSession(0, contactId, myRoleId);
            if (targetSession != null){
                if (identity == Identity.OWNER){
                    targetSession.f_roleName = "我的" + chatController.getContact().f_roleName;
                }else {
                    targetSession.f_roleName = name + "的" + chatController.getContact().f_roleName;
                }
                SessionStorage.getInstance().update(targetSession);
            }
        }


        ImageLoader.getInstance().displayImage(avatar, avatarView, DensityUtils.defaultImageOptions);

        // Sex values 1 and 2 choose an icon; any other value hides the view.
        if (sex == 1)
        {
            sexView.setImageResource(R.drawable.contact_male);
        }
        else if (sex == 2)
        {
            sexView.setImageResource(R.drawable.contact_female);
        }
        else
        {
            sexView.setVisibility(View.GONE);
        }

        nameText.setText(name);

        // The rank icon is looked up under the fixed prefix followed by roleJobId. A missing entry
        // hides the level icon.
        final Integer iconRecId = (Integer) RankIcons.iconMap.get("wangzhe" + rank);
        if (iconRecId != null)
        {
            levelView.setVisibility(View.VISIBLE);
            levelView.setImageResource(iconRecId);
        }
        else
        {
            levelView.setVisibility(View.GONE);
        }

        // The owner never sees the leave tag; everyone else sees it when the owner's online flag
        // is 0.
        if (identity == Identity.OWNER)
        {
            getView().findViewById(R.id.leave_tag).setVisibility(View.GONE);
        }
        else if (isOnline == 0)
        {
            getView().findViewById(R.id.leave_tag).setVisibility(View.VISIBLE);
        }
        else
        {
            getView().findViewById(R.id.leave_tag).setVisibility(View.GONE);
        }

        // 头像点击
        avatarView.setOnClickListener(new AvatarClickListener(this));
    }

    final void startGame()
    {
        // Shows progress and queues a start request with the game id, room id, own role id and
        // modeId. StartGameCallback receives this fragment.
        showProgress("正在开启游戏...");
        StartGameScene scene = new StartGameScene(gameItem.f_gameId, contactId, myRoleId, modeId);
        scene.setCallback(new StartGameCallback(this));
        NetSceneQueue.getInstance().send(scene);
    }

    /**
     * 开黑按钮的状态
     */
    final void refreshOpenGameButton()
    {
        // Recomputes the start button from identity, room status, seats, sponsor and creation
        // flags, after clearing the click listener so only the chosen state is clickable. Owner:
        // in game shows playing; any seat with role id above 0 makes the button clickable;
        // otherwise it waits for joiners. Member: creating; without sponsor data it shows waiting
        // or playing; otherwise it is clickable. Viewer: creating; for status 0 or 1 it offers
        // one-key enter when any seat has role id 0 or below, otherwise waiting; any other status
        // shows playing.
        if (chatController == null || chatController.getContact() == null)
        {
            return;
        }

        if (getView() == null)
        {
            return;
        }

        final ImageView view = (ImageView)getView().findViewById(R.id.opengame);
        view.setOnClickListener(null);

        // 群主
        if (identity == Identity.OWNER)
        {
            // 游戏中
            if (chatController != null && chatController.getContact() != null && chatController.getContact().f_status == 2)
            {
                view.setImageResource(R.drawable.openblack_playing);
                view.setOnClickListener(null);
            }
            else
            {
                boolean found = false;

                if (seatList != null)
                {
                    for (Contact query : (List<Contact>)seatList)
                    {
                        if (query.f_roleId > 0)
                        {
                            found = true;
                            break;
                        }
                    }
                }

                // 点击可以开黑
                if (found)
                {
                    view.setImageResource(R.drawable.openblack_open_selector);
                    view.setOnClickListener(new OpenRoomClickListener(this));
                }
                else
                {
                    view.setImageResource(R.drawable.openblack_waiting_join);
                    view.setOnClickListener(null);
                }
            }
        }
        else if (identity == Identity.MEMBER)
        {
            if (creatingGameRoom)
            {
                view.setImageResource(R.drawable.openblack_creating);
            }
            else if (!hasSponsor)
            {
                if (chatController != null && chatController.getContact() != null && chatController.getContact().f_status == 2)
                {
                    view.setImageResource(R.drawable.openblack_playing);
                }
                else
                {
                    view.setImageResource(R.drawable.openblack_waiting);
                }
            }
            else
            {
                view.setImageResource(R.drawable.openblack_open_selector);
                view.setOnClickListener(new MemberOpenClickListener(this));
            }
        }
        else
        {
            if (creatingGameRoom)
            {
                view.setImageResource(R.drawable.openblack_creating);
            }
            else
            {

                if (chatController.getContact().f_status == 0 || chatController.getContact().f_status == 1)
                {
                    // 是否有空座位
                    boolean found = false;
                    for (Contact query : (List<Contact>)seatList)
                    {
                        if (query.f_roleId <= 0)
                        {
                            found = true;
                            break;
                        }
                    }

                    if (found)
                    {
                        view.setImageResource(R.drawable.openblack_onekeyenter_selector);
                        view.setOnClickListener(new OneKeyEnterClickListener(this));
                    }
                    else
                    {
                        view.setImageResource(R.drawable.openblack_waiting);
                    }
                }
                else
                {
                    view.setImageResource(R.drawable.openblack_playing);
                }
            }
        }
    }

    /**
     * 更新座位列表
     */
    private void updateSeatList(JSONArray info)
    {
        // Rebuilds the seats from teamList. Each entry's roleInfo becomes a contact carrying its
        // seatId, and a missing roleInfo gives an empty placeholder. The owner stays OWNER; anyone
        // else becomes MEMBER only if a seat holds their role id. A null or empty array clears the
        // seats and leaves identity unchanged.
        if (info != null && info.length() > 0)
        {
            seatList.clear();

            for (int i = 0; i < info.length(); ++i)
            {
                JSONObject item = info.optJSONObject(i);
                if (item != null)
                {
                    long seatId = item.optLong("seatId", -1);
                    Contact contact = parseSeatContact(item.optJSONObject("roleInfo"));
                    if (contact != null)
                    {
                        contact.f_id = seatId;
                        seatList.add(contact);
                    }
                }
            }

            if (identity != Identity.OWNER)
            {
                identity = Identity.VIEWER;
                for (Contact query : (List<Contact>)seatList)
                {
                    if (query.f_roleId == myRoleId)
                    {
                        identity = Identity.MEMBER;
                        break;
                    }
                }
            }

            sortSeats();
            avatarAdapter.notifyDataSetChanged();
        }
        else
        {
            seatList.clear();
            avatarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 座位排序
     */
    final void sortSeats()
    {
        // Sorts with SeatComparator, which receives this fragment. Seat changes call this before
        // notifying the adapter.
        if (seatList != null)
        {
            Collections.sort(seatList, new SeatComparator(this));
        }
    }

    /**
     * 解析座位的联系人信息
     */
    private Contact parseSeatContact(JSONObject roleInfo)
    {
        // A null argument gives an empty-seat placeholder with role id -1 and no other fields set.
        // The start button treats role id 0 or below as empty, and the float window treats below 0
        // as empty.
        Contact contact;

        if (roleInfo == null)
        {
            contact = new Contact();
            contact.f_roleId = -1;
        }
        else
        {
            contact = new Contact();
            contact.f_roleId = roleInfo.optLong("roleId");
            contact.f_roleName = roleInfo.optString("roleName");
            contact.f_roleIcon = roleInfo.optString("roleIcon");
            contact.f_userSex = roleInfo.optInt("sex");
            contact.f_gameOnline = roleInfo.optInt("gameRoomStatus");  // 游戏状态
            contact.f_stringLevel = roleInfo.optString("level");
        }

        return contact;
    }

    public static String buildRoomId(JSONObject modeInfo, int accountType)
    {
        // Builds the room id string from the mode info. For example, roomType 5, mapType 1, mapId
        // 7 and accountType 2 give GameHelper_5-1-7_11_2. Missing keys become empty parts, and
        // null mode info returns null.
        if (modeInfo == null)
        {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("GameHelper_");
        builder.append(modeInfo.optString("roomType"));
        builder.append("-");
        builder.append(modeInfo.optString("mapType"));
        builder.append("-");
        builder.append(modeInfo.optString("mapId"));
        builder.append("_11_");
        builder.append(accountType);

        return builder.toString();
    }

    public static void launchGame(Activity activity, GameItem gameItem, Role role, String gameData)
    {
        // Starts the installed game only for game id 20001 and non-empty game data. The game data
        // and the role's open id go into extras whose key names depend on whether the account type
        // is 1 or 2; any other account type starts nothing. The package manager supplies the
        // launch intent, which runs in a new task.
        if (gameItem == null || role == null || activity == null || TextUtils.isEmpty(gameData) || gameItem.f_gameId != 20001)
        {
            return;
        }

        String pkgName = "com.tencent.tmgp.sgame";

        if (!SystemUtils.isPackageInstalled(pkgName))
        {
            ToastUtil.showToast("请先安装王者荣耀");
            return;
        }

        if (role.f_accountType == 1)
        {
            PackageManager packageManager = AppEnv.getInstance().getContext().getPackageManager();
            String packageName = pkgName;
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            Bundle bundle = new Bundle();
            bundle.putString("platform", "qq_m");
            bundle.putString("openid", "" + role.f_openId);
            bundle.putString("current_uin", "" + role.f_openId);
            bundle.putString("leftViewText", AppEnv.getInstance().getContext().getResources().getString(R.string.app_name));
            bundle.putString("gamedata", gameData);
            Log.e("test","qq_m gamedata = " + gameData);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        else if (role.f_accountType == 2)
        {
            PackageManager packageManager = AppEnv.getInstance().getContext().getPackageManager();
            String packageName = pkgName;
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            Bundle bundle = new Bundle();
            bundle.putString("platformId", "wechat");
            bundle.putString("wx_openId", "" + role.f_openId);
            bundle.putString("wx_callback", "onReq");
            bundle.putString("messageExt", AppEnv.getInstance().getContext().getResources().getString(R.string.app_name));
            bundle.putString("gamedata", gameData);
            Log.e("test","WX gamedata = " + gameData);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    final void showStatusView()
    {
        // Toggles the status overlay. If the overlay is absent and the room is not in status 2, it
        // closes panels and the keyboard and adds the overlay full-size over rootFrame with the
        // handler and the current status. If the overlay is present, it asks it to dismiss with a
        // callback.
        if (chatController == null || chatController.getContact() == null)
        {
            return;
        }

        if (getActivity() == null || getView() == null)
        {
            return;
        }

        if (statusView == null)
        {
            if (chatController.getContact().f_status != 2)
            {
                hideAllPanels();
            }
            else
            {
                return;
            }

            KeyboardUtil.hideKeyboard(msgInput);
            statusView = (OpenBlackStatusView) LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.openblack_switch_frame, null);
            statusView.setHandler(statusHandler);
            statusView.setStatus(chatController.getContact().f_status);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rootFrame.addView(statusView, params);
        }
        else
        {
            statusView.dismiss(new StatusViewCallback(this));
        }
    }

    // 获得官方消息
    private void loadOfficialMessages()
    {
        // Starts OfficialMsgThread with this fragment and the given thread name.
        OfficialMsgThread hd_getOffMsg_thd = new OfficialMsgThread(this, "getOfficiallyMsgList");
        hd_getOffMsg_thd.start();
    }

    @Override
    public void showOfficialMessages(List list)
    {
        // A null or empty list is ignored. The first batch creates the view; later batches make it
        // visible again and append to it.
        if (list == null || list.size() <= 0)
        {
            return;
        }

        if (officiallyMessageView == null)
        {
            showOfficialMessageView(list);
        }
        else
        {
            officiallyMessageView.setVisibility(View.VISIBLE);
            officiallyMessageView.addMessages(list);
        }

    }

    @SuppressLint("InflateParams")
    private void showOfficialMessageView(List list)
        {
            // The view is added to the activity's chat_frame when that frame exists. Its messages
            // are set either way, and officiallyMessageView stays set, so later batches append to
            // it.
            if (getActivity() == null || getView() == null)
            {
                return;
            }

            officiallyMessageView = (OfficiallyMessageView) LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.officially_message_layout,
                    null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup layout = (ViewGroup) getActivity().findViewById(R.id.chat_frame);
            if (layout != null)
            {
                layout.addView(officiallyMessageView, lp);
            }

            // set data
            officiallyMessageView.setMessages(list);
        }

    @Override
    public void onMsgListUpdated(int size, int firstShowPosition, int top)
    {
        // Restores the scroll anchor, adding 1 for the header row. It hides the unread tip when
        // the anchor is the last message and shows the online count carried by the newest message
        // if it has one. A negative position only redraws the list.
        messageAdapter.notifyDataSetChanged();
        if (firstShowPosition < 0)
        {
            return;
        }
        msgListView.setSelectionFromTop(firstShowPosition + 1, top);

        int listSize = chatController.getMessageItems().size();
        if (listSize != 0)
        {
            if (chatController.getUnreadCount() > 0 && listSize - 1 == firstShowPosition)
            {
                newMsgTip.setVisibility(View.GONE);
                chatController.setUnreadCount(0);
            }

            MsgInfo info = chatController.getMessageItems().get(listSize - 1).getMsgInfo();

            if (info != null && !TextUtils.isEmpty(info.f_onlineNum))
            {
                titleOnlineView.setText(info.f_onlineNum);
            }
        }
    }

    @Override
    public void updateUnreadBadge(int size)
    {
        // Counts above 99 show as 99+, so 150 shows 99+ and 42 shows 42. A count of zero hides the
        // tip.
        if (chatController != null && chatController.getUnreadCount() > 0)
        {
            newMsgTip.setVisibility(View.VISIBLE);

            if (chatController.getUnreadCount() > 99)
            {
                newMsgTip.setText("99+");
            }
            else
            {
                newMsgTip.setText(chatController.getUnreadCount() + "");
            }
        }
        else
        {
            newMsgTip.setVisibility(View.GONE);

        }
    }

    @Override
    public boolean isRefreshEnabled(int eventId)
    {
        // eventId is ignored; the base refreshEnabled flag decides.
        return refreshEnabled;
    }

    @Override
    public boolean onBackPressed()
    {
        // The base class handles the back press first. Only if it does not is the owner shown the
        // exit dialog instead of leaving.
        boolean ret = super.onBackPressed();

        // 开黑房
        if (!ret && identity == Identity.OWNER)
        {
            showExitDialog();
            ret = true;
        }

        return ret;
    }

    private void showExitDialog()
    {
        // Owner-only dialog that offers to close the room or keep it. Both listeners receive this
        // fragment.
        if (identity != Identity.OWNER)
        {
            return;
        }

        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(8);
        dialog.setContent("您是不想开黑了还是出去逛逛？");
        dialog.setLeftButtonText("不想开黑了");
        dialog.setLeftButtonListener(new CloseRoomConfirmListener(this));
        dialog.setConfirmText("继续开黑");
        dialog.setRightButtonListener(new ContinueOpenListener(this));
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onDestroy()
    {
        // Teardown sends the leave request while the contact is still set, then releases the
        // controller. Receivers, broadcasts and the keyboard share one try block, so an exception
        // there skips the rest of that block but not the timer, dialog, float window and handler
        // cleanup after it.
        super.onDestroy();

        // 开黑房
        if (chatController != null && chatController.getContact() != null && chatController.getRoleFriendShip() != null)
        {
            // Viewers always leave with mode 0, whatever closeType held. The leave request is sent
            // whenever a contact and friendship were set up.
            if (identity == Identity.VIEWER){
                closeType = 0;
            }
            Contact info = chatController.getContact();
            // Sends the room id, own role id and closeType. Owners and members keep the closeType
            // set elsewhere, such as 0 after being removed from the room.
            LeaveRoomScene scene = new LeaveRoomScene(gameItem.f_gameId, info.f_roleId, myRoleId , closeType);
            NetSceneQueue.getInstance().send(scene);
        }

        if (chatController != null)
        {
            chatController.release();
        }

        try
        {
            LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).unregisterReceiver(pkgSendReceiver);
            AppEnv.getInstance().getContext().unregisterReceiver(networkReceiver);
            //  发送session清零广播
            Intent readIntent = new Intent("com.tencent.gamehelper.session.ON_SESSION_READ");
            // Broadcasts that this room's session has been read, with session type 0.
            readIntent.putExtra("KEY_CHAT_CONTACT_ID", chatController.getContact().f_roleId);
            readIntent.putExtra("KEY_CHAT_SESSION_TYPE", 0);
            getActivity().sendBroadcast(readIntent);

            // 关闭设置页面
            Intent destoryIntent = new Intent("destory_chat_setting_activity");
            // Also asks any open settings screen to close.
            LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).sendBroadcast(destoryIntent);

            //退出时如果键盘没收，则关闭
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive())
            {
                inputManager.hideSoftInputFromWindow(msgListView.getWindowToken(), 0);
            }

        }
        catch (Exception ex)
        {
        }

        // Cancelling the countdown here stops its ticks from writing to views after destroy.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (dialogFragment != null)
        {
            dialogFragment.dismiss();
            dialogFragment = null;
        }

        updateFloatWindow();

        // The sponsor timeout is removed last so it cannot fire after the fragment is gone.
        handler.removeCallbacks(sponsorTimeoutTask);
    }

    private void updateFloatWindow()
    {
        // The float window is filled only for closeType 1, a seated role (owner or member) and game
        // 20001. Room status 0 maps to window status 1, and anything else maps to 3. In every
        // other case the window is updated with no members and status 3.
        if (closeType == 1 && (identity == Identity.OWNER || identity == Identity.MEMBER) && gameItem != null && gameItem.f_gameId == 20001 && chatController != null && chatController.getContact() != null && role != null)
        {
            FloatWindowInfo info = new FloatWindowInfo();
            info.gameId = gameItem.f_gameId;
            info.roleId = myRoleId;
            info.groupId = contactId;

            List<FloatWindowMember> members = new ArrayList<FloatWindowMember>();
            for (Contact contact : (List<Contact>) seatList)
            {
                FloatWindowMember member = new FloatWindowMember();
                member.seatId = contact.f_id;
                // Placeholders with role id -1 are marked empty, and members follow the sorted
                // seatList order.
                member.empty = contact.f_roleId < 0;
                members.add(member);
            }

            info.members = members;
            info.status = (chatController.getContact().f_status == 0 ? 1 : 3);
            FloatWindowManager.getInstance().update(info);
        }
        else
        {
            FloatWindowInfo info = new FloatWindowInfo();
            info.members = new ArrayList<FloatWindowMember>();
            info.status = 3;
            FloatWindowManager.getInstance().update(info);
        }
    }

    /**
     * Admin contacts (f_belongToAdmin > 0) skip disableInput.
     */
    private void prepareInputEdit(EditText v)
    {
        // A null view returns at once; a missing contact still leads to disableInput.
        if (v == null)
        {
            return;
        }
        if (chatController != null)
        {
            Contact contact = chatController.getContact();
            if (contact != null && contact.f_belongToAdmin > 0)
            {
                return;
            }
        }
        disableInput(v);
    }

    @Override
    public boolean sendTextMessage(String content, List<EmojiLink> mentionList, int type)
    {
        // Returns false when offline or when the controller builds no message, which keeps onClick
        // from clearing the input. On success the message is sent with the current role,
        // friendship and contact.
        if (!NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext()))
        {
           showToast("网络不可用，请检查网络");
            return false;
        }

        ChatOptionGroup pendingMessage = chatController.createTextMessage(content, mentionList, type);
        if (pendingMessage != null)
        {
            chatController.sendMessage(pendingMessage, chatController.getRole(), chatController.getRoleFriendShip(), chatController.getContact());
            return true;
        }
        return false;
    }

    @Override
    protected String getSceneName()
    {
        return "OPENBLACK_CHAT_SCENES";
    }

    @Override
    protected void fetchMessages(int type, LoadCallback message, int level)
    {
        // type is ignored; older messages are requested through the controller with the current
        // role, friendship and contact.
        chatController.loadMoreMessages(message, level, chatController.getRole(), chatController.getRoleFriendShip(), chatController.getContact());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. Codes 1000, 2000 and 3000 return a pkg order id and message
        // to send. 10000 resolves a picked image to a path, 10001 sends cameraOutput, and 6 sends
        // recentImages at the returned index. 7 replaces the teammate in targetContact's seat and
        // 8 invites into it, both with the new role id from the result.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode != 1000 && requestCode != 2000 && requestCode != 3000)
            {
                if (requestCode == 10000)
                {
                    String path = FileTypeUtil.getImagePath(getActivity().getApplicationContext(), data);
                    if (!TextUtils.isEmpty(path))
                    {
                        sendPhotoMessage(path);
                    }
                }
                else if (requestCode == 10001)
                {
                    sendPhotoMessage(cameraOutput);
                }
                else if (requestCode == 6)
                {
                    int index = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
                    // A missing index (-1) or one past the end of the list is ignored.
                    if (index >= 0 && index < recentImages.size())
                    {
                        sendPhotoMessage(recentImages.get(index));
                    }
                }
                else if (requestCode == 7)
                {
                    long newRid = data.getLongExtra("KEY_INVITE_REPLACE_TEAMMATE_NEWID", 0);
                    if (targetContact != null && chatController != null && chatController.getContact() != null && gameItem != null)
                    {
                        showProgress("正在更换队友...");
                        ReplaceTeammateScene scene = new ReplaceTeammateScene(gameItem.f_gameId, chatController.getContact().f_roleId, myRoleId, targetContact.f_id, newRid);
                        scene.setCallback(new ReplaceTeammateCallback(this));
                        NetSceneQueue.getInstance().send(scene);
                    }
                }
                else if (requestCode == 8)
                {
                    long newRid = data.getLongExtra("KEY_INVITE_REPLACE_TEAMMATE_NEWID", 0);
                    if (targetContact != null && chatController != null && chatController.getContact() != null && gameItem != null)
                    {
                        showProgress("正邀请好友...");

                        InviteFriendScene scene = new InviteFriendScene(gameItem.f_gameId, chatController.getContact().f_roleId, targetContact.f_id, newRid, 1);
                        scene.setCallback(new InviteFriendCallback(this));
                        NetSceneQueue.getInstance().send(scene);
                    }
                }
            }
            else
            {
                String orderId = data.getStringExtra("PKG_ORDER_ID");
                String msg = data.getStringExtra("PKG_MSG");
                sendPkgMessage(orderId, msg);
                GameStatReporter.reportPkgSent(gameItem.f_gameId, myRoleId);
            }
        }
    }

    void sendPkgMessage(String orderId, String msg)
    {
        chatController.sendPkgMessage(orderId, msg, chatController.getRole(), chatController.getRoleFriendShip(), chatController.getContact());
    }

    /**
     * Returns true only after handing the photo to the controller; when offline it shows a toast
     * and returns false. Non-admins with f_photoDuration above 1 get a photo cooldown stored in
     * seconds, so 60 starts a 60 s countdown.
     */
    protected boolean sendPhotoMessage(String selectedUrl)
    {
        if (TextUtils.isEmpty(selectedUrl))
        {
            return false;
        }

        if (!NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext()))
        {
           showToast("网络不可用，请检查网络");
        }
        else
        {
            // 发送图片
            chatController.sendPhoto(selectedUrl, chatController.getRole(), chatController.getRoleFriendShip(), chatController.getContact());
            int photo_cool_time = chatController.getContact().f_photoDuration;
            picCheckBox.setChecked(false);
            recentImgView.setVisibility(View.GONE);

            if (photo_cool_time > 1 && chatController.getContact().f_belongToAdmin < 1)
            {
                photoCoolingDown = true;
                SpManager.getInstance().putLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
                startPhotoCountdown(photo_cool_time);
            }

            return true;
        }

        return false;
    }

    public static void enterBattleRoom(Activity activity, long playerId, final long roomId, Bundle shareItem, NetSceneCallback callback, final int source, long actId)
    {
        // Shows progress when the activity is a BaseActivity and queues an enter request with the
        // source and activity id. EnterRoomSceneCallback receives every argument, including the
        // caller's callback.
        if (activity == null)
        {
            return;
        }

        if (activity instanceof BaseActivity)
        {
            ((BaseActivity)activity).showProgress(activity.getString(R.string.battle_entering));
        }
        final long actRoleId = playerId;

        EnterRoomScene scene = new EnterRoomScene(actRoleId, roomId, source, 0, 0, actId);
        scene.setCallback(new EnterRoomSceneCallback(activity, actRoleId, roomId, shareItem, source, callback, actId));
        NetSceneQueue.getInstance().send(scene);
    }

    static void showEnterError(final Activity activity, final long actRoleId, final long roomId, final Bundle shareItem, final int entrySource, int errorCode, String errorMsg, final NetSceneCallback callback, final long actId)
    {
        // Error -30204 shows a confirm dialog in which characters 11 and 12 of the tip are
        // coloured (the span end, 13, is exclusive). Confirming goes through
        // EnterGroupConfirmListener with the original arguments. Error -30221 shows the server
        // message in a one-button dialog. Dialogs appear only on a BaseActivity; any other error
        // code shows the message as a toast.
        if (errorCode == -30204)
        {
            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitleVisibility(8);
            SpannableString span = new SpannableString(activity.getString(R.string.battle_enter_tips));
            span.setSpan(new ForegroundColorSpan(0xFFF95A08), 11, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setContent(span);
            dialog.setRightButtonListener(new EnterGroupConfirmListener(activity, actRoleId, roomId, entrySource, actId, shareItem, callback, dialog));
            dialog.setLeftButtonListener(new EnterGroupCancelListener(dialog));
            dialog.setLeftButtonText("取消");
            dialog.setConfirmText("确认加入");
            if (activity instanceof BaseActivity)
            {
                dialog.show(((BaseActivity)activity).getSupportFragmentManager(), "enter_group");
            }
        }
        else if (errorCode == -30221)
        {
            CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitleVisibility(8);
            dialog.setContent(errorMsg);
            dialog.setSingleButton(true);
            dialog.setLeftButtonText("我知道了");
            if (activity instanceof BaseActivity)
            {
                dialog.show(((BaseActivity)activity).getSupportFragmentManager(), "dialog");
            }
        }
        else
        {
            ToastUtil.showToast(errorMsg + "");
        }
    }

    /**
     * 打开群聊天
     */
    static void openChatWithRoom(Activity activity, long actRoleId, long roomId, JSONObject btGroupInfo, Bundle shareItem)
    {
        // Makes sure a friendship of type 13, the type initData requires, and a bare contact exist
        // for the room, saving any it creates. It then starts ChatActivity with the room scene,
        // both ids and the room JSON. A null btGroupInfo is sent as an empty string, and share
        // data is added only when present.
        final long activityId = roomId;


        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(actRoleId, activityId);
        if (ship == null)
        {
            ship = new RoleFriendShip();
            ship.f_belongToRoleId = actRoleId;
            ship.f_roleId = activityId;
            ship.f_type = 13;
            RoleFriendShipStorage.getInstance().addOrUpdate(ship);
        }

        // 插入联系人
        Contact contact = ContactManager.getInstance().getContact(activityId);
        if (contact == null)
        {
            contact = new Contact();
            contact.f_roleId = activityId;
            ContactStorage.getInstance().addOrUpdate(contact);
        }

        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("KEY_CHAT_SCENES", "OPENBLACK_CHAT_SCENES");
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", activityId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", actRoleId);
        intent.putExtra("KEY_OPENBLACK_ROOMINFO", btGroupInfo != null ? btGroupInfo.toString() : "");

        if (shareItem != null)
        {
            intent.putExtra("KEY_INFORMATION_SHARE", true);
            intent.putExtra("KEY_SHARE_BUNDLE", shareItem);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
