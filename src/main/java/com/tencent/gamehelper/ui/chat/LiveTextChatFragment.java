package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.config.AppEnv;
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
import com.tencent.gamehelper.netscene.ChatRoomMemberScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.ChatOpenScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.ChatLeaveScene;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.adapter.RecentImageAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTextChatFragment extends BaseChatFragment implements View.OnClickListener
{
    private ChatController<Contact, RoleFriendShip> chatData;
    private TextView onlineCountText;
    private String hostListJson;
    private String guestListJson;
    private int onlineNum;
    private ChatMessageAdapter uncheckedAdapter;
    private ChatMessageAdapter checkedAdapter;
    private GameItem gameItem;
    private CustomRootLayout rootLayout;
    private View moveButton;
    private OfficiallyMessageView officialMessageView;
    private View chatFrame;
    private View connectingView;
    private boolean hasMoney;
    private PkgOrderReceiver pkgReceiver;
    private View inputFrame;

    private ImageView backButton;
    private ImageView setButton;
    private TextView checkedTipView;
    private ListView belowList;
    private boolean checkedHasHeader;
    private boolean checkedHasMore = true;
    private AbsListView.OnScrollListener checkedMessageScrollListener = new HistoryScrollListener(1);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.livetext_chat_layout, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);

        chatData = new ChatController<Contact, RoleFriendShip>(this);

        gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        functionGrid = true;

        // initViews must run before loadChatData, because loading uses the adapters, list views,
        // emoji pager and the hasMoney flag that initViews sets.
        initViews(rootView, false);
        // loadChatData may finish the activity and return early, leaving the contact, friendship
        // or role unset. The null checks below cover that case.
        loadChatData(getActivity().getIntent());
        handleIntent(getActivity().getIntent());

        IntentFilter filter = new IntentFilter("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
        pkgReceiver = new PkgOrderReceiver();
        LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).registerReceiver(pkgReceiver, filter);

        loadOfficialMessages();

        // The room join is attempted only when the extra is absent or true. Otherwise the chat and
        // input frames stay visible.
        if (chatData != null && chatData.getContact() != null && chatData.getRoleFriendShip() != null && chatData.getRole() != null) {
            if (getActivity().getIntent().getBooleanExtra("KEY_CHATROOM_ESTABLISH_CONNECTION", true)) {
                chatFrame.setVisibility(View.GONE);
                inputFrame.setVisibility(View.GONE);
                connectingView.setVisibility(View.VISIBLE);
                joinChatRoom(((TextView) connectingView.findViewById(R.id.connectingtext)));
            }
            ClientLongConnectionService.start(AppEnv.getInstance().getContext());
        }

        // Runs after loadChatData so the contact's admin flag is already known.
        restrictInputIfNeeded(msgInput);

        if (chatData != null && chatData.getContact() != null && chatData.getRoleFriendShip() != null && chatData.getRole() != null) {
            final RoleFriendShip ship = chatData.getRoleFriendShip();
            // Both open requests are queued off the main thread, first with 0 and then with 1 as
            // the second argument.
            Thread thread = new Thread("LiveTextChatFragment_OfflineChatRoomMessage") {
                public void run()
                {
                    ChatOpenScene openScene = new ChatOpenScene(ship.f_roleId, 0);
                    NetSceneQueue.getInstance().send(openScene);
                    openScene = new ChatOpenScene(ship.f_roleId, 1);
                    NetSceneQueue.getInstance().send(openScene);
                }
            };
            thread.start();
        }

        lastChatTime = System.currentTimeMillis();

        refreshMessages();
    }

    private void joinChatRoom(final TextView tv)
    {
        // The group id is the contact's f_roleId as a decimal string.
        TIMGroupManager.getInstance().applyJoinGroup("" + chatData.getContact().f_roleId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String msg)
            {
                // The callback can arrive after the fragment has been detached, in which case
                // nothing is touched.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                // Error 10013 takes the same path as success and goes on to fetch the group
                // contact.
                if (code == 10013) {
                    fetchGroupContact(tv);
                } else {
                    // Any other error replaces the connecting text with a message ending in a
                    // tappable retry link.
                    SpannableStringBuilder key = new SpannableStringBuilder("聊天室连接失败，请点击");

                    Context context = AppEnv.getInstance().getContext();
                    String click = "重试";
                    SpannableString ss = new SpannableString(click);
                    int color = context.getResources().getColor(R.color.account_btn_orange);
                    ForegroundColorSpan foreSpan = new ForegroundColorSpan(color);
                    ClickableSpan clickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget)
                        {
                            // Retrying restores the connecting text and removes the click listener
                            // before joining again.
                            tv.setText("正在进入聊天室……");
                            tv.setOnClickListener(null);
                            joinChatRoom(tv);
                        }
                    };
                    ss.setSpan(clickSpan, 0, click.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(foreSpan, 0, click.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    key.append(ss);
                    tv.setText(key);
                    // Without LinkMovementMethod the ClickableSpan never receives taps.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            @Override
            public void onSuccess()
            {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                fetchGroupContact(tv);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (chatData != null) {
            updateRole(chatData.getRole());
        }

        SpManager.getInstance().putBoolean2("KEY_STATE_CHATTING", true);
        SpManager.getInstance().putLong2("KEY_CHATTING_FRINED_ROLE_ID", contactId);
        // Clears the notification whose id is contactId cast to int.
        NotificationManager mgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancel((int) contactId);

        if (chatData != null && chatData.getContact() != null) {
            // The remaining wait is the contact's f_duration minus the seconds since the last
            // send. For example, f_duration 30 and a send 12 s ago leave an 18 s countdown.
            long lastSendTimeSec = SpManager.getInstance().getLong2("KEY_LAST_SEND_TIME" + contactId);
            long nowSec = System.currentTimeMillis() / 1000;
            int delta = (int) (nowSec - lastSendTimeSec);
            int leftSec = chatData.getContact().f_duration - delta;
            if (leftSec > 0) {
                textCoolingDown = true;
                startTextCountdown(leftSec);
                textSendEnabled = false;
            } else {
                textCoolingDown = false;
                sendButton.setText("发送");
                if (msgInput.getText().length() > 0 && recentImgView.getVisibility() != View.VISIBLE) {
                    sendButton.setEnabled(true);
                }
                textSendEnabled = true;
            }

            // The same calculation is done for photos, using f_photoDuration and the photo send
            // timestamp.
            lastSendTimeSec = SpManager.getInstance().getLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId);
            nowSec = System.currentTimeMillis() / 1000;
            delta = (int) (nowSec - lastSendTimeSec);
            leftSec = chatData.getContact().f_photoDuration - delta;
            if (leftSec > 0) {
                photoCoolingDown = true;
                startPhotoCountdown(leftSec);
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
    public void onStop()
    {
        super.onStop();
        // Clears the chatting flag that onResume sets, and resets both countdown flags.
        SpManager.getInstance().putBoolean2("KEY_STATE_CHATTING", false);
        textCoolingDown = false;
        photoCoolingDown = false;
    }

    /**
     * Queries the member list. On success it stores the online count and the host and guest lists
     * as JSON strings for the settings screen, then forwards the result to callback.
     */
    private void loadMemberList(NetSceneCallback callback)
    {
        ChatRoomMemberScene scene = new ChatRoomMemberScene(chatData.getContact().f_roleId);
        final NetSceneCallback finalCallback = callback;
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, final int errCode, final String errMsg, JSONObject responseObj, Object userData)
            {
                if (flag == 0 && errCode == 0 && responseObj != null) {
                    JSONObject data = responseObj.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    // on success the callback receives the "data" object
                    responseObj = data;
                    // These are cleared first so that a response without "hosts" or "list" leaves
                    // the matching field null.
                    onlineNum = 0;
                    hostListJson = null;
                    guestListJson = null;
                    JSONArray hosts = data.optJSONArray("hosts");
                    JSONArray guests = data.optJSONArray("list");
                    onlineNum = data.optInt("onlineNum");
                    JSONArray guestList = new JSONArray();
                    if (hosts != null) {
                        hostListJson = hosts.toString();
                    }
                    if (guests != null) {
                        for (int i = 0; i < guests.length(); i++) {
                            JSONObject host = guests.optJSONObject(i);
                            // Guests are added while 200 or fewer are stored, so at most 201 are
                            // kept. Null entries are skipped.
                            if (host != null && guestList.length() <= 200) {
                                guestList.put(host);
                            }
                        }
                        guestListJson = guestList.toString();
                    }
                }
                // When flag or errCode is non-zero, the original response is forwarded unchanged.
                JSONObject resultData = responseObj;
                if (finalCallback != null) {
                    finalCallback.onNetEnd(flag, errCode, errMsg, resultData, userData);
                }
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }

    /**
     * Enters the room through connectChatRoom, which also receives the chat, connecting, text and
     * input views plus the connecting text. On success the parsed group contact replaces the
     * current one.
     */
    private void fetchGroupContact(final TextView tv)
    {
        connectChatRoom("" + chatData.getRole().f_roleId, chatData.getContact().f_roleId, gameItem != null ? gameItem.f_gameId : 0, new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, final String errMsg, JSONObject responseObj, Object userData)
            {
                if (flag == 0 && errCode == 0 && responseObj != null) {
                    JSONObject data = responseObj.optJSONObject("data");
                    if (data != null) {
                        Contact groupContact = Contact.parseGroupContact(data);
                        if (groupContact != null) {
                            chatData.setContact(groupContact);
                            refreshTitle();
                            // The group contact is stored, and its name is copied into the
                            // matching session.
                            ContactStorage.getInstance().addOrUpdate(groupContact);
                            if (chatData != null && chatData.getRoleFriendShip() != null && chatData.getRoleFriendShip().f_type != 9 &&
                                    chatData.getRoleFriendShip().f_type != 10 &&
                                    updateContact(groupContact) && getActivity() != null) {
                                onChatInfoChanged();
                            }
                            Session session = SessionMgr.getInstance().getSession(0, contactId, roleId);
                            if (session != null) {
                                session.f_roleName = groupContact.f_roleName;
                                SessionStorage.getInstance().update(session);
                            }
                        }
                    }
                }
            }
        }, chatFrame, connectingView, tv, inputFrame, "正在进入聊天室……", 0L, 0);
    }

    /**
     * With fz false, a refresh header is added to both lists, which shifts every message position
     * in them by one.
     */
    @SuppressLint("InflateParams")
    private void initViews(View rootView, boolean fz)
    {
        moveButton = rootView.findViewById(R.id.movebutton);
        bindMoveButton();

        initActionBar();

        newMsgTip = (TextView) rootView.findViewById(R.id.msg_tip_num_above);
        newMsgTip.setOnClickListener(this);
        checkedTipView = (TextView) rootView.findViewById(R.id.msg_tip_num_below);
        checkedTipView.setOnClickListener(this);
        msgListView = (ListView) rootView.findViewById(R.id.listview_above);
        if (msgListView.getViewTreeObserver() != null) {
            // While the list has no height yet, keeps the selection at the end so it opens at the
            // newest message.
            msgListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout()
                {
                    if (msgListView != null && msgListView.getAdapter() != null) {
                        if (msgListView.getHeight() <= 0) {
                            msgListView.setSelection(msgListView.getAdapter().getCount());
                        }
                    }
                }
            });
        }


        if (!fz) {
            headerVisible = true;
            View header = LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.chat_refresh, null);
            msgListView.addHeaderView(header);
        }
        belowList = (ListView) rootView.findViewById(R.id.listview_below);

        if (!fz) {
            checkedHasHeader = true;
            View header = LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.chat_refresh, null);
            belowList.addHeaderView(header);
        }

        uncheckedAdapter = new ChatMessageAdapter();
        msgListView.setAdapter(uncheckedAdapter);
        msgListView.setOnScrollListener(scrollListener);
        // Touching either list closes the panels and the keyboard. Returning false lets the list
        // still scroll.
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hideAllPanels();
                KeyboardUtil.hideSoftInput(msgInput);
                return false;
            }
        });
        checkedAdapter = new ChatMessageAdapter();
        checkedAdapter.setCheckedMode(true);
        belowList.setAdapter(checkedAdapter);
        belowList.setOnScrollListener(checkedMessageScrollListener);
        belowList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hideAllPanels();
                KeyboardUtil.hideSoftInput(msgInput);
                return false;
            }
        });
        msgInput = (EditText) rootView.findViewById(R.id.chat_msg_input);
        msgInput.setOnClickListener(this);
        msgInput.setOnKeyListener(keyListener);
        msgInput.addTextChangedListener(inputWatcher);
        sendButton = (TextView) rootView.findViewById(R.id.chat_action_send);
        sendButton.setOnClickListener(this);
        // Stays disabled until text is entered and sending is ready.
        sendButton.setEnabled(false);
        emojiViewPager = (ViewPager) rootView.findViewById(R.id.tgt_chat_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator) rootView.findViewById(R.id.tgt_chat_emoji_indicator);
        emojiCheckBox = (CheckBox) rootView.findViewById(R.id.function_emoji);
        emojiCheckBox.setOnClickListener(this);

        emojiView = rootView.findViewById(R.id.tgt_chat_emoji_view);

        pkgButton = (ImageView) rootView.findViewById(R.id.function_pkg);

        rootLayout = (CustomRootLayout) rootView.findViewById(R.id.chat_layout_view);

        blackButton = (ImageView) rootView.findViewById(R.id.function_open_black);

        // The pkg and open-black entries appear only when the game's f_param JSON has hasMoney or
        // canSponsorBattle equal to 1. Unparsable JSON leaves both hidden and hasMoney false.
        if (gameItem != null) {
            try {
                JSONObject gameParam = new JSONObject(gameItem.f_param);
                hasMoney = gameParam.optInt("hasMoney") == 1;
                if (hasMoney) {
                    pkgButton.setVisibility(View.VISIBLE);
                    pkgButton.setOnClickListener(this);
                    rootView.findViewById(R.id.ll_pkg_view).setVisibility(View.VISIBLE);
                }
                if (gameParam.optInt("canSponsorBattle") == 1) {
                    rootView.findViewById(R.id.ll_open_black).setVisibility(View.VISIBLE);
                    blackButton.setOnClickListener(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        chatFrame = rootView.findViewById(R.id.chat_frame);
        connectingView = rootView.findViewById(R.id.connecting);
        inputFrame = rootView.findViewById(R.id.input_frame);

        rootView.findViewById(R.id.function_camera).setOnClickListener(this);
        View view = rootView.findViewById(R.id.function_distance);
        view.setOnClickListener(this);
        view = rootView.findViewById(R.id.function_pic);
        view.setOnClickListener(this);
        rootView.findViewById(R.id.chat_photo_store).setOnClickListener(this);

        rootView.findViewById(R.id.chat_emoji_dice).setOnClickListener(this);
        picSendButton = (TextView) rootView.findViewById(R.id.chat_pic_send);
        picSendButton.setOnClickListener(this);
        picSendButton.setEnabled(false);
        // picCheckBox is the same view as function_pic looked up above.
        picCheckBox = (CheckBox) rootView.findViewById(R.id.function_pic);
        picCheckBox.setOnClickListener(this);
        recentImgView = rootView.findViewById(R.id.ll_recent_img_view);
        recentPicList = (HorizontalListView) rootView.findViewById(R.id.hlv_recent_pic);
        recentPicEmpty = rootView.findViewById(R.id.hlv_recent_pic_empty);
        recentPicList.setDividerWidth(DensityUtils.dpToPx(getActivity().getApplicationContext(), 3));
        recentImages = new ArrayList<String>();
        recentImageAdapter = new RecentImageAdapter(getActivity().getApplicationContext(), recentImages);
        recentImageAdapter.setOnSelectListener(recentImgSelectListener);
        recentPicList.setAdapter(recentImageAdapter);
        recentPicList.setOnItemClickListener(recentPicClickListener);

        msgInput.setOnFocusChangeListener(focusListener);
        msgInput.addTextChangedListener(msgWatcher);
    }

    @Override
    protected void initActionBar()
    {
        // The custom bar view fills the whole action bar. The activity must be a BaseActivity.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_action_bar_group, null);
        onlineCountText = (TextView) view.findViewById(R.id.chat_title_online);
        backButton = ((ImageView) view.findViewById(R.id.chat_action_back));
        backButton.setOnClickListener(this);
        setButton = ((ImageView) view.findViewById(R.id.chat_action_set));
        setButton.setOnClickListener(this);
        nicknameText = (TextView) view.findViewById(R.id.chat_title_nickname);

        ActionBar abar = ((BaseActivity) getActivity()).getSupportActionBar();
        abar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
        abar.setDisplayShowCustomEnabled(true);

    }

    /**
     * Shows the current contact's name and online count string in the action bar. This is skipped
     * when the fragment is detached.
     */
    private void refreshTitle()
    {
        if (getActivity() == null || getView() == null) {
            return;
        }
        Contact groupContact = chatData.getContact();
        nicknameText.setText(groupContact.f_roleName);
        onlineCountText.setText(groupContact.f_friendGroupCountStr);
        SkinManager.getInstance().setSkinAttrs(nicknameText, new int[]{-1, -1, 108, -1}, SkinSupportType.TextDrawable);
    }

    // Drags the button vertically, keeping it within the middle two thirds of its parent
    View.OnTouchListener moveTouchListener = new View.OnTouchListener()
    {
        private float lastRawY = 0;
        private int parentHeight = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            int moveY = 0;
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = event.getRawY();
                parentHeight = ((View) v.getParent()).getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) (event.getRawY() - lastRawY);

                // With a parent 1200 px high, the top may not rise above 200 and the bottom may
                // not sink below 1000. A step past either edge is dropped, not shortened.
                if (v.getTop() + moveY < parentHeight / 6.f) {
                    moveY = 0;
                }
                if (v.getBottom() + moveY > parentHeight / 6.f * 5) {
                    moveY = 0;
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();

                // The button is positioned by its bottom margin, so a downward move (positive
                // moveY) shrinks the margin.
                params.bottomMargin -= moveY;
                v.setLayoutParams(params);

                // The reference point advances even when the step was dropped.
                lastRawY = event.getRawY();
                break;
            default:
                break;
            }

            // Consuming every event keeps the MOVE events coming to this listener.
            return true;
        }
    };

    private void bindMoveButton()
    {
        moveButton.setOnTouchListener(moveTouchListener);
    }

    /**
     * Reads the contact and role keys from the intent. It finishes the activity when the contact
     * is missing, when there is no friendship of type 9 or 10, or when the role is missing or has
     * id -1.
     */
    private void loadChatData(Intent intent)
    {
        contactId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        roleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        Contact contact = null;
        try {
            contact = ContactManager.getInstance().getContact(contactId);
        } catch (NullPointerException e) {
            // a missing contact finishes the activity below
        }
        if (contact == null) {
            getActivity().finish();
            return;
        }
        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contactId);
        if (ship == null || (ship.f_type != 9 && ship.f_type != 10)) {
            getActivity().finish();
            return;
        }

        chatData.setContact(contact);
        chatData.setRoleFriendShip(ship);
        // refreshTitle runs before the role check, so the title is set even if the activity then
        // finishes.
        refreshTitle();
        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        if (role == null || role.f_roleId == -1) {
            getActivity().finish();
            return;
        }
        chatData.setRole(role);
        uncheckedAdapter.setFriendShip(ship);
        checkedAdapter.setFriendShip(ship);
        updateRole(role);
        LoadCallback finish = new LoadCallback() {
            @Override
            public void onLoaded(boolean noMore)
            {
                if (noMore) {
                    headerVisible = false;
                    msgListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
                    msgListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
                }
            }
        };
        // The first loads fetch 10 messages for the above list and 20 for the below list. When a
        // list has no more, its refresh header is hidden.
        chatData.loadMessages(finish, chatData.getRole(), chatData.getRoleFriendShip(), chatData.getContact(), 10);
        finish = new LoadCallback() {
            @Override
            public void onLoaded(boolean noMore)
            {
                if (noMore) {
                    checkedHasHeader = false;
                    belowList.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
                    belowList.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
                }
            }
        };
        chatData.loadBelowMessages(finish, chatData.getRole(), chatData.getRoleFriendShip(), chatData.getContact(), 20);
        // Opening the chat clears the session's new-message count.
        Session session = SessionMgr.getInstance().getSession(0, contact.f_roleId, role.f_roleId);
        if (session != null) {
            session.f_newMsg = 0;
            SessionStorage.getInstance().update(session, true);
        }
        emojiList = EmojiManager.getInstance(AppEnv.getInstance().getContext()).load().getPages();
        emojiViewPager.setAdapter(new EmojiPagerAdapter(getChildFragmentManager(), emojiList, emojiClickListener, AppEnv.getInstance().getContext()));
        emojiIndicator.setViewPager(emojiViewPager);
        // Pkg is opened once per game when no money JSON is stored and the game has money.
        // hasMoney comes from initViews.
        if (!SpManager.getInstance().hasKey(role.f_gameId + "PKG_MONEY_JSON") && hasMoney) {
            openPkg(gameItem, false, 1, role, contactId, chatData.getRoleFriendShip(), chatData.getContact());
        }
        // The config is four numbers joined by "-": interval in seconds, count, limit and
        // threshold. For example, "60-50-20-300" matches the defaults below. Fewer than four parts
        // or a non-numeric part throws.
        String clickString = SpManager.getInstance().getString("KEY_CHAT_CLICK_MONITOR_CONFIG");
        if (!TextUtils.isEmpty(clickString)) {
            String[] configStr = clickString.split("-");
            monitorWindowMs = Integer.valueOf(configStr[0]) * 1000;
            monitorMaxCount = Integer.valueOf(configStr[1]);
            monitorThreshold = Integer.valueOf(configStr[2]);
            monitorDuration = Integer.valueOf(configStr[3]);
        } else {
            monitorWindowMs = 60000;
            monitorMaxCount = 50;
            monitorThreshold = 20;
            monitorDuration = 300;
        }
    }

    @Override
    public void onClick(View widget)
    {
        switch (widget.getId()) {
        case R.id.chat_action_send:
            // This local timeCount holds the contact's send interval in
            // seconds. A negative value blocks everyone except admins.
            int timeCount = chatData.getContact().f_duration;
            if (timeCount >= 0 || chatData.getContact().f_belongToAdmin >= 1) {
                boolean res = sendTextMessage(convertEmojiText(msgInput.getText().toString(), selectedEmojis), selectedEmojis, 1);
                if (res) {
                    selectedAtList.clear();
                    selectedEmojis.clear();
                    msgInput.setText("");
                    // The countdown starts only for intervals above 1 and for non-admins. The send
                    // time is stored so onResume can resume the countdown.
                    if (timeCount > 1 && chatData.getContact().f_belongToAdmin < 1) {
                        textCoolingDown = true;
                        SpManager.getInstance().putLong2("KEY_LAST_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
                        startTextCountdown(timeCount);
                    }
                    KeyboardUtil.hideSoftInput(msgInput);
                    // If the emoji panel was open, it is closed and the above list scrolls to its
                    // end.
                    if (emojiView.getVisibility() == View.VISIBLE) {
                        emojiView.setVisibility(View.GONE);
                        emojiCheckBox.setChecked(false);
                        msgListView.setSelection(msgListView.getAdapter().getCount());
                    }
                }
            } else {
                showToast("暂时无法发言哦");
            }
            break;
        case R.id.chat_action_back:
            getActivity().finish();
            break;
        case R.id.chat_action_set:
            openChatSetting();
            break;
        case R.id.chat_emoji_dice:
            resetChat();
            break;
        case R.id.function_emoji:
            // When the emoji panel is showing, this switches back to the keyboard. Otherwise it
            // closes the picture panel and opens the emojis.
            if (emojiView.getVisibility() == View.VISIBLE) {
                KeyboardUtil.showSoftInput(msgInput);
            } else {
                KeyboardUtil.hideSoftInput(msgInput);
                picCheckBox.setChecked(false);
                recentImgView.setVisibility(View.GONE);
                emojiView.setVisibility(View.VISIBLE);
            }
            GameStatReporter.reportEmojiPanelClick(gameItem != null ? gameItem.f_gameId : 0);
            break;
        case R.id.function_pic:
            // The picture panel requires function 1 to be allowed for the role. Opening it
            // disables text send and loads recent images. Closing it re-enables send only when
            // there is text and sending is ready.
            if (RoleManager.getInstance().checkFunctionLimit(1, chatData.getRole())) {
                if (recentImgView.getVisibility() == View.GONE) {
                    KeyboardUtil.hideSoftInput(msgInput);
                    emojiView.setVisibility(View.GONE);
                    emojiCheckBox.setChecked(false);
                    recentImgView.setVisibility(View.VISIBLE);
                    sendButton.setEnabled(false);
                    chatData.loadRecentImages(getActivity().getApplicationContext(), recentImages, recentImageAdapter);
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
                    KeyboardUtil.showSoftInput(msgInput);
                }
            } else {
                showToast(getResources().getString(R.string.function_limit));
                picCheckBox.setChecked(false);
            }
            break;
        case R.id.function_camera:
            // The camera requires function 2 to be allowed, photo sending to be permitted and the
            // photo countdown to be finished.
            if (RoleManager.getInstance().checkFunctionLimit(2, chatData.getRole())) {
                if (isPhotoAllowed()) {
                    if (photoSendEnabled) {
                        hideAllPanels();
                        // The photo path is kept for the result with request code 10001.
                        cameraOutput = chatData.takePhoto(getActivity(), this, true);
                    } else {
                        showToast(cooldownSec + "秒后才能继续发图哦");
                    }
                } else {
                    showToast("暂时无法发送图片哦");
                }
            } else {
                showToast(getResources().getString(R.string.function_limit));
            }
            break;
        case R.id.function_pkg:
            hideAllPanels();
            openPkg(gameItem, true, 1, chatData.getRole(), contactId, chatData.getRoleFriendShip(), chatData.getContact());
            if (chatData.getRoleFriendShip() != null) {
                GameStatReporter.reportPkgClick(gameItem.f_gameId, roleId);
            }
            break;
        case R.id.function_distance:
            hideAllPanels();
            chatData.showDistance((BaseActivity) getActivity(), chatData.getRole(), chatData.getRoleFriendShip(), chatData.getContact(), false);
            break;
        case R.id.function_open_black:
            openBlackList(roleId, contactId);
            break;
        case R.id.chat_photo_store:
            if (isPhotoAllowed()) {
                if (photoSendEnabled) {
                    chatData.pickPhoto(getActivity(), this, true);
                    hideAllPanels();
                } else {
                    showToast(cooldownSec + "秒后才能继续发图哦");
                }
            } else {
                showToast("暂时无法发送图片哦");
            }
            break;
        case R.id.chat_pic_send:
            String imgPath = recentImageAdapter.getSelectedPath();
            if (TextUtils.isEmpty(imgPath)) {
                showToast("请选择图片");
            } else {
                sendPhotoMessage(imgPath);
                recentImageAdapter.clearSelection();
            }
            break;
        case R.id.msg_tip_num_above:
            // The jump is posted at 10, 50 and 100 ms so it still lands after later layout passes.
            // The target is size because the header takes position 0.
            Runnable task = new Runnable() {
                @Override
                public void run()
                {
                    if (chatData != null && chatData.getMessageItems() != null && msgListView != null) {
                        int selection = chatData.getMessageItems().size() - 1;
                        msgListView.setSelectionFromTop(selection + 1, 0);
                    }
                }
            };
            handler.postDelayed(task, 10);
            handler.postDelayed(task, 50);
            handler.postDelayed(task, 100);
            newMsgTip.setVisibility(View.GONE);
            chatData.setUnreadCount(0);
            break;
        case R.id.msg_tip_num_below:
            // Same delayed jump as above, for the below list and its badge.
            task = new Runnable() {
                @Override
                public void run()
                {
                    if (chatData != null && chatData.getBelowMessages() != null && belowList != null) {
                        int selection = chatData.getBelowMessages().size() - 1;
                        belowList.setSelectionFromTop(selection + 1, 0);
                    }
                }
            };
            handler.postDelayed(task, 10);
            handler.postDelayed(task, 50);
            handler.postDelayed(task, 100);
            checkedTipView.setVisibility(View.GONE);
            chatData.setBelowUnreadCount(0);
            break;
        default:
            break;
        }
    }

    /**
     * Sends a dice message, then closes the keyboard. The panels close even without chatData.
     */
    protected void resetChat()
    {
        if (chatData != null) {
            chatData.sendDice();
            if (msgInput != null) {
                KeyboardUtil.hideSoftInput(msgInput);
            }
        }
        hideAllPanels();
    }

    /**
     * Official messages are queried off the main thread and shown through the handler only when at
     * least one exists.
     */
    private void loadOfficialMessages()
    {
        Thread thread = new Thread("getOfficiallyMsgList") {
            public void run()
            {
                if (chatData != null && chatData.getRoleFriendShip() != null) {
                    final List<MsgInfo> messages = ChatMsgHelper.getOfficialUnreadMsgs(chatData.getRoleFriendShip().f_roleId, chatData.getRoleFriendShip().f_belongToRoleId);
                    handler.post(new Runnable() {
                        public void run()
                        {
                            if (messages != null && messages.size() > 0) {
                                showOfficialMessageView(messages);
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Reuses the existing banner when there is one, otherwise creates it.
     */
    @Override
    public void showOfficialMessages(List<MsgInfo> messages)
    {
        if (messages != null && messages.size() > 0) {
            if (officialMessageView == null) {
                showOfficialMessageView(messages);
            } else {
                officialMessageView.setVisibility(View.VISIBLE);
                officialMessageView.addMessages(messages);
            }
        }
    }

    /**
     * Adds the banner to the activity's chat_frame. If that view is missing, the banner is created
     * but not attached.
     */
    @SuppressLint("InflateParams")
    private void showOfficialMessageView(List<MsgInfo> messages)
    {
        if (getActivity() == null || getView() == null) {
            return;
        }
        officialMessageView = (OfficiallyMessageView) LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.officially_message_layout, null);
        officialMessageView.setBackgroundColor(0xfffcf2c7);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup vg = (ViewGroup) getActivity().findViewById(R.id.chat_frame);
        if (vg != null) {
            vg.addView(officialMessageView, params);
        }
        officialMessageView.setMessages(messages);
    }

    /**
     * The settings screen opens only when the member list produced a host or guest list. Both are
     * read from the fields that loadMemberList fills.
     */
    private void openChatSetting()
    {
        showProgress("正在获取成员列表...");
        loadMemberList(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, final String errMsg, JSONObject responseObj, Object userData)
            {
                dismissProgress();
                if (getActivity() != null) {
                    if (!TextUtils.isEmpty(guestListJson) || !TextUtils.isEmpty(hostListJson)) {
                        Intent intent = new Intent(LiveTextChatFragment.this.getActivity(), LiveTextChatSettingActivity.class);
                        intent.putExtra("groupId", chatData.getContact().f_roleId);
                        intent.putExtra("roleId", roleId);
                        intent.putExtra("gameId", gameItem.f_gameId);
                        intent.putExtra("hostlist", hostListJson);
                        intent.putExtra("guestlist", guestListJson);
                        intent.putExtra("guestTotal", onlineNum);
                        LiveTextChatFragment.this.getActivity().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * type 0 is the above list and type 1 the below list. success is the message index to show,
     * moved by one for the header, and which is its offset from the top.
     */
    @Override
    public void onMsgListUpdated(int type, int success, int which)
    {
        if (type == 0) {
            uncheckedAdapter.notifyDataSetChanged();
            if (success >= 0) {
                msgListView.setSelectionFromTop(success + 1, which);
                int size = chatData.getMessageItems().size();
                if (size != 0) {
                    // Landing on the last message clears that list's unread badge.
                    if (size - 1 == success) {
                        newMsgTip.setVisibility(View.GONE);
                        chatData.setUnreadCount(0);
                    }
                    ChatItem item = chatData.getMessageItems().get(size - 1);
                    MsgInfo msg = item.getMsgInfo();
                    // The newest message carries the current online count.
                    if (msg != null && msg.f_onlineNum != null && !TextUtils.isEmpty(msg.f_onlineNum)) {
                        onlineCountText.setText(msg.f_onlineNum);
                    }
                }
            }
        } else if (type == 1) {
            checkedAdapter.notifyDataSetChanged();
            if (success >= 0) {
                belowList.setSelectionFromTop(success + 1, which);
                int size = chatData.getBelowMessages().size();
                if (size != 0) {
                    if (size - 1 == success) {
                        checkedTipView.setVisibility(View.GONE);
                        chatData.setBelowUnreadCount(0);
                    }
                    ChatItem item = chatData.getBelowMessages().get(size - 1);
                    MsgInfo msg = item.getMsgInfo();
                    if (msg != null && msg.f_onlineNum != null && !TextUtils.isEmpty(msg.f_onlineNum)) {
                        onlineCountText.setText(msg.f_onlineNum);
                    }
                }
            }
        }
    }

    @Override
    public boolean isRefreshEnabled(int type)
    {
        // Types other than 0 and 1 never report more messages.
        return type == 0 ? refreshEnabled : type == 1 ? checkedHasMore : false;
    }

    @Override
    public boolean isAtBottom(int type, int size)
    {
        // A position below 0 (no layout yet) counts as being at the bottom. With the header at 0,
        // the last of size messages sits at position size.
        if (type == 0) {
            int i = msgListView.getLastVisiblePosition();
            return i < 0 || i >= size;
        } else if (type == 1) {
            int i = belowList.getLastVisiblePosition();
            return i < 0 || i >= size;
        }
        return true;
    }

    @Override
    public void updateUnreadBadge(int type)
    {
        if (type == 0) {
            if (chatData != null && chatData.getUnreadCount() > 0) {
                newMsgTip.setVisibility(View.VISIBLE);
                // Counts above 99 are shown as "99+".
                if (chatData.getUnreadCount() > 99) {
                    newMsgTip.setText("99+");
                } else {
                    newMsgTip.setText("" + chatData.getUnreadCount());
                }
            } else {
                newMsgTip.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            if (chatData != null && chatData.getBelowUnreadCount() > 0) {
                checkedTipView.setVisibility(View.VISIBLE);
                if (chatData.getBelowUnreadCount() > 99) {
                    checkedTipView.setText("99+");
                } else {
                    checkedTipView.setText("" + chatData.getBelowUnreadCount());
                }
            } else {
                checkedTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends a pkg message only for broadcasts addressed to this chat's contactId.
     */
    private class PkgOrderReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            long receivedRoleId = intent.getLongExtra("PKG_RECEIVE_ROLE_ID", -1);
            if (receivedRoleId == contactId) {
                String orderId = intent.getStringExtra("PKG_ORDER_ID");
                String orderTip = intent.getStringExtra("PKG_MSG");
                sendPkgMessage(orderId, orderTip);
            }
        }
    }

    /**
     * Returns true only when the network is available and a message was built. The caller clears
     * the input only in that case.
     */
    @Override
    public boolean sendTextMessage(String text, List<EmojiLink> emojis, int wbMode)
    {
        boolean ret = false;
        if (NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext())) {
            ChatOptionGroup m = chatData.createTextMessage(text, emojis, wbMode);
            if (m != null) {
                chatData.sendMessage(m, chatData.getRole(), chatData.getRoleFriendShip(), chatData.getContact());
                ret = true;
            }
        } else {
            showToast("网络不可用，请检查网络");
        }
        return ret;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The leave request goes out only on a real exit. It is skipped during a configuration
        // change and when returnToChat is set, because in that case the chat is handed to ChatActivity
        // further down.
        if (!keepSession && chatData != null && chatData.getContact() != null && chatData.getRoleFriendShip() != null && !returnToChat) {
            Contact g = chatData.getContact();
            List<RoleFriendShip> ships = RoleFriendShipManager.getInstance().getShipByContact(g.f_roleId);
            if (ships != null && ships.size() > 0) {
                // Joins every owning role id with "|", so ships for roles 11 and 12 give "11|12".
                // A single ship gives no separator.
                StringBuilder roles = new StringBuilder("");
                for (int i = 0; i < ships.size(); i++) {
                    roles.append(ships.get(i).f_belongToRoleId);
                    if (i < ships.size() - 1) {
                        roles.append("|");
                    }
                }
                ChatLeaveScene scene = new ChatLeaveScene(roles.toString(), g.f_roleId, 0, 0, gameItem != null ? gameItem.f_gameId : 0, 0L, 0);
                NetSceneQueue.getInstance().send(scene);
            }
        }
        if (chatData != null) {
            chatData.release();
        }

        // Unregistering and clearChatState share one try, so an exception from unregistering also
        // skips clearChatState.
        try {
            LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).unregisterReceiver(pkgReceiver);
            clearChatState(0, contactId, roleId);
        } catch (Exception e) {
            // ignored while tearing down
        }

        // Uses the same exit conditions as the leave request. The quit result is ignored in both
        // callbacks.
        if (!keepSession && !returnToChat) {
            TIMGroupManager.getInstance().quitGroup("" + contactId, new TIMCallBack() {
                @Override
                public void onError(int code, String msg)
                {
                }

                @Override
                public void onSuccess()
                {
                }
            });
        }

        // When returnToChat is set, the same contact, role, friendship, image group, online count and
        // share bundle are passed on to ChatActivity.
        if (returnToChat && chatData != null && chatData.getContact() != null && chatData.getRoleFriendShip() != null && getActivity() != null && getActivity().getIntent() != null) {
            openChatActivity(getActivity(), roleId, contactId, getActivity().getIntent().getLongExtra("imageGroupId", 0L), getActivity().getIntent().getStringExtra("groupOnlineNum"), chatData.getRoleFriendShip(), getActivity().getIntent().getBundleExtra("KEY_SHARE_BUNDLE"));
        }
    }

    /**
     * Groups with f_belongToAdmin above 0 keep unrestricted input.
     */
    private void restrictInputIfNeeded(EditText tv)
    {
        if (tv != null) {
            if (chatData != null) {
                Contact group = chatData.getContact();
                if (group != null && group.f_belongToAdmin > 0) {
                    return;
                }
            }
            disableInput(tv);
        }
    }

    /**
     * An empty path returns false without a toast. The photo countdown follows the same rules as
     * the text countdown.
     */
    @Override
    protected boolean sendPhotoMessage(String filePath)
    {
        boolean ret = false;
        if (!TextUtils.isEmpty(filePath)) {
            if (NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext())) {
                chatData.sendPhoto(filePath, chatData.getRole(), chatData.getRoleFriendShip(), chatData.getContact());
                int timeCount = chatData.getContact().f_photoDuration;
                picCheckBox.setChecked(false);
                recentImgView.setVisibility(View.GONE);
                if (timeCount > 1 && chatData.getContact().f_belongToAdmin < 1) {
                    photoCoolingDown = true;
                    SpManager.getInstance().putLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
                    startPhotoCountdown(timeCount);
                }
                ret = true;
            } else {
                showToast("网络不可用，请检查网络");
            }
        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // These three codes return a pkg order id and message to send.
            if (requestCode == 1000
                    || requestCode == 2000
                    || requestCode == 3000) {
                String orderId = data.getStringExtra("PKG_ORDER_ID");
                String pkgMsg = data.getStringExtra("PKG_MSG");
                sendPkgMessage(orderId, pkgMsg);
                GameStatReporter.reportPkgSent(gameItem.f_gameId, roleId);
            } else if (requestCode == 10001) {
                sendPhotoMessage(cameraOutput);
            } else if (requestCode == 10000) {
                String filePath = FileTypeUtil.getImagePath(getActivity().getApplicationContext(), data);
                if (!TextUtils.isEmpty(filePath)) {
                    sendPhotoMessage(filePath);
                }
            } else if (requestCode == 6) {
                // The index must fall inside recentImages, otherwise nothing is sent.
                int selectedIndex = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
                if (selectedIndex >= 0 && selectedIndex < recentImages.size()) {
                    sendPhotoMessage(recentImages.get(selectedIndex));
                }
            }
        }
    }

    private void sendPkgMessage(String pkgOrderId, String pkgTip)
    {
        chatData.sendPkgMessage(pkgOrderId, pkgTip, chatData.getRole(), chatData.getRoleFriendShip(), chatData.getContact());
    }

    @Override
    protected void fetchMessages(int type, LoadCallback finish, int jumpToWhere)
    {
        // type 0 pages the above list and type 1 the below list. Other types do nothing.
        if (type == 0) {
            chatData.loadMoreMessages(finish, jumpToWhere, chatData.getRole(), chatData.getRoleFriendShip(), chatData.getContact());
        } else if (type == 1) {
            chatData.loadMoreBelowMessages(finish, jumpToWhere, chatData.getRole(), chatData.getRoleFriendShip(), chatData.getContact());
        }
    }

    @Override
    protected String getSceneName()
    {
        return "LIVE_TEXT_CHAT_SCENES";
    }

}
