/*
 * Runs a live-video chat room shown inside a parent fragment. On view creation it builds the
 * input, emoji and photo widgets and asks the server to join the room named in the host activity's
 * intent. On success, switchGroup binds a fresh ChatController to the group contact the server
 * returned. When that group differs from the one requested, the requested contact becomes a parent
 * hall, and the user can list and switch its sub-rooms through a HallView that posts messages to
 * hallHandler. Text and photo sends share per-contact cooldowns stored in SpManager as epoch
 * seconds. A two-team cheer panel is fed by setCheerInfo or updateCheerFromMsg and redrawn by
 * refreshCheerView.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.stat.GameStatReporter;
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
import com.tencent.gamehelper.netscene.ChatLeaveScene;
import com.tencent.gamehelper.netscene.ChatOpenScene;
import com.tencent.gamehelper.netscene.CheerScene;
import com.tencent.gamehelper.netscene.EnterRoleScene;
import com.tencent.gamehelper.netscene.GroupListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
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
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.HallView;
import com.tencent.gamehelper.view.OfficiallyMessageView;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most of its own widgets send clicks to onClick below. Fields such as msgInput, sendButton,
 * handler, roleId, contactId and the cooldown flags are not declared here, so they come from
 * BaseChatFragment and are shared with its logic.
 */
public class PageChatFragment extends BaseChatFragment implements View.OnClickListener {
    /**
     * Read once in onViewCreated from AccountMgr and may be null, which is why most uses fall back
     * to game id 0. Its f_param JSON decides whether the pkg and battle buttons appear.
     */
    private GameItem currentGame;
    /**
     * True only when currentGame's f_param has hasMoney equal to 1. It gates the pkg button and
     * the first-time pkg guide opened from switchGroup.
     */
    private boolean hasMoneyPkg;
    /**
     * Registered in onViewCreated with the app-wide LocalBroadcastManager and unregistered in
     * onDestroy, so it lives exactly as long as the view set-up.
     */
    private PkgOrderReceiver pkgReceiver;
    /**
     * Null until the first successful join, which is why so many methods check it. Each
     * switchGroup releases the previous instance and replaces it with a new one bound to the new
     * contact.
     */
    private ChatController<Contact, RoleFriendShip> chatManager;
    private ChatMessageAdapter messageAdapter;
    /**
     * Pushed into every new controller by switchGroup and reapplied on each list update by
     * onMsgListUpdated, so a change made through setHistoryVisible survives group switches.
     */
    private boolean showHistory = true;
    /**
     * Non-null exactly while the hall overlay is attached; toggleHallView uses its null-ness to
     * decide between opening and closing.
     */
    private HallView hallView;
    /**
     * Makes the automatic expansion of the cheer panel in onViewCreated happen at most once per
     * fragment instance, even if the view is recreated.
     */
    private boolean firstResume = true;
    /**
     * The same list object is handed to HallView. loadHallList refills it in place on the UI
     * thread, and only when the server returns at least one valid group, so a failed or empty
     * reply keeps the previous entries.
     */
    private List<HallChatFragment.GroupEntry> hallList = new ArrayList<>();
    /**
     * Set to the requested contact when the server placed the user into a different sub-room, and
     * null for a plain room. hasParentGroup, switchToHallRoom, toggleHallView and loadHallList all
     * depend on it.
     */
    private Contact parentContact;
    /**
     * The hall button inside the parent's PlayerView, kept so its label and selected state can
     * follow the current sub-room and the overlay. It is null when there is no hall.
     */
    private TextView liveHallButton = null;
    /**
     * Holds the f_roleName of the sub-room just joined, set in switchGroup and refreshed from the
     * hall list, and is used as the hall button's label.
     */
    private String parentGroupName;
    /**
     * The group last joined through TIMGroupManager; switchGroup quits it before applying to join
     * the next one.
     */
    private Contact currentGroupContact = null;
    /**
     * Seconds taken from the join reply's enterDelay. It becomes the countdown of the full-room
     * dialog, with 60 used when it is zero or absent.
     */
    private int enterDelay = 0;
    /**
     * chatFrameView and inputFrameView are hidden and connectingView shown while a join is in
     * progress. chatFrameView also hosts the hall overlay.
     */
    private View chatFrameView;
    private View inputFrameView;
    private View connectingView;
    /**
     * Created on the first batch of official messages; later batches are appended to it by
     * showOfficialMessages instead of inflating another view.
     */
    private OfficiallyMessageView officialMessageView;
    /**
     * Expanded cheer panel with team icons, counts and cheer buttons. cheerKeepView below is the
     * compact bar that toggles it.
     */
    private View cheerUnfoldedView;
    private View cheerKeepView;
    /**
     * Latest cheer state. Null hides both cheer views; otherwise refreshCheerView draws it, and
     * updateCheerFromMsg merges new messages into the same object.
     */
    private CheerInfo cheerInfo;
    /**
     * True for the 200 ms of a panel animation. animateCheerPanel ignores calls while it is set,
     * so taps cannot stack animations.
     */
    private boolean cheerAnimating;

    /**
     * Bound to the main looper so HallView can post to it from anywhere and the handling code may
     * still touch views and show dialogs.
     */
    private Handler hallHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // close the hall list
            case 1234501:
                if (hallView != null) {
                    toggleHallView();
                }
                break;
            // enter the chosen hall
            case 1234502:
                // Needs a GroupEntry payload and an attached fragment manager, because the
                // full-room branch shows a dialog through it.
                if (msg.obj != null && msg.obj instanceof HallChatFragment.GroupEntry && getFragmentManager() != null) {
                    final HallChatFragment.GroupEntry entry = (HallChatFragment.GroupEntry) msg.obj;
                    // A volume of 1.0 or more counts as full. For example, 1.0 shows the
                    // wait-and-retry dialog, while 0.8 goes straight to switchToHallRoom.
                    if (entry.volume >= 1.0) {
                        final CustomDialogFragment dialog = new CustomDialogFragment();
                        dialog.setTitle("提示");
                        dialog.setContent("你选择进入的" + entry.contact.f_roleName + "人数已满啦，你可以继续等待重新进入或者选择其他未满的厅继续聊天哦~");
                        dialog.setCountDownEnabled(true);
                        // With enterDelay 15 the countdown is 15 seconds; with 0 it falls back to
                        // 60.
                        dialog.setCountDownSeconds(enterDelay > 0 ? enterDelay : 60);
                        dialog.setConfirmText("重试");
                        dialog.setConfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Retrying goes through switchToHallRoom again, so a server that
                                // still reports the room as full shows the same dialog from there.
                                dialog.dismiss();
                                // 重新发送加入大厅消息
                                switchToHallRoom(entry);
                            }
                        });
                        dialog.show(getFragmentManager(), "hall_dialog");
                    } else {
                        switchToHallRoom(entry);
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Stores the info at once but redraws through the shared handler, so callers may be on any
     * thread or call before the view exists. If the view is not there yet, the refreshCheerView in
     * onViewCreated draws the stored value later.
     */
    public void setCheerInfo(CheerInfo cheerInfo) {
        this.cheerInfo = cheerInfo;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                refreshCheerView();
            }
        });
    }

    // ui
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the layout's root params are not applied against the
        // container.
        return inflater.inflate(R.layout.plugin_chat_layout, null);
    }

    /**
     * The order matters: initViews creates every view, and handleIntent, connectChatRoom and
     * refreshCheerView need those views. Cheer info set earlier through setCheerInfo is drawn by
     * the refreshCheerView call here.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        currentGame = AccountMgr.getInstance().getCurrentGameInfo();

        functionGrid = true;

        // Passes false for showHistory, so a pull-to-refresh header is always added as list
        // position 0. Later scroll positions add one to allow for it.
        initViews(rootView, getActivity().getIntent(), false);
        handleIntent(getActivity().getIntent());
        // Pkg-sent broadcasts are filtered by this action, and PkgOrderReceiver then keeps only
        // those aimed at the current contactId.
        IntentFilter pkgFilter = new IntentFilter("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
        pkgReceiver = new PkgOrderReceiver();
        LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).registerReceiver(pkgReceiver, pkgFilter);

        // The join is asynchronous, so chatManager stays null until the callback reaches
        // switchGroup. Methods run before then must cope with that.
        connectChatRoom(getActivity().getIntent());

        // At first creation no controller exists yet, so the admin check inside is skipped and the
        // input is disabled.
        requestInputFocus(msgInput);
        lastChatTime = System.currentTimeMillis();
        refreshMessages();
        refreshCheerView();

        // Expands the cheer panel automatically once when cheer info already exists, the user has
        // cheered for neither team, and the panel is still folded.
        if (firstResume) {
            firstResume = false;
            if (cheerInfo != null && !TextUtils.equals(cheerInfo.supportedTeamId, cheerInfo.teamAId)
                    && !TextUtils.equals(cheerInfo.supportedTeamId, cheerInfo.teamBId)
                    && cheerUnfoldedView.getVisibility() != View.VISIBLE) {
                animateCheerPanel(true);
            }
        }
    }

    /**
     * Both intent keys default to -1 when missing. roleId is set from the role key here, and
     * switchGroup and the network scenes read it later.
     */
    private void connectChatRoom(Intent params) {
        final long contactPrimaryKey = params.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        long currentRoleId = params.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        roleId = params.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);

        // 请求进入房间
        boolean needJoin = getActivity().getIntent().getBooleanExtra("KEY_CHATROOM_ESTABLISH_CONNECTION", true);
        if (needJoin) {
            chatFrameView.setVisibility(View.GONE);
            inputFrameView.setVisibility(View.GONE);
            connectingView.setVisibility(View.VISIBLE);
            TextView tv = (TextView) connectingView.findViewById(R.id.connectingtext);
            // The sub-room id that switchGroup saved under HCI_ plus this hall key on an earlier
            // visit, passed along with the join request.
            long hall = SpManager.getInstance().getLong2("HCI_" + contactPrimaryKey);
            connectChatRoom("" + currentRoleId, contactPrimaryKey, currentGame != null ? currentGame.f_gameId : 0, new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errSubCode, String message, JSONObject root, Object data) {
                    // Any error or missing data ends the callback here without switching group, so
                    // no controller is created.
                    if (errCode != 0 || errSubCode != 0 || root == null) {
                        return;
                    }
                    JSONObject jsonData = root.optJSONObject("data");
                    if (jsonData == null) {
                        return;
                    }

                    Contact contact = Contact.parseGroupContact(jsonData);
                    // Read before the contact null check, so the delay is kept even when no group
                    // contact could be parsed.
                    enterDelay = jsonData.optInt("enterDelay");
                    if (contact != null) {
                        // For example, requesting contact 100 and getting group 105 back makes 100
                        // the parent hall and 105 the room actually joined. Getting 100 back means
                        // a plain room.
                        boolean isHall = contact.f_roleId != contactPrimaryKey;
                        if (isHall) {
                            // 大厅
                            parentContact = ContactManager.getInstance().getContact(contactPrimaryKey);
                            // updateContact reports whether stored contact data changed;
                            // onChatInfoChanged runs only then and only while attached to an
                            // activity.
                            if (updateContact(parentContact) && (getActivity() != null)) {
                                onChatInfoChanged();
                            }
                        } else {
                            parentContact = null;
                            if (updateContact(contact) && (getActivity() != null)) {
                                onChatInfoChanged();
                            }
                        }
                        // Must run before the hall button is set up, because switchGroup sets
                        // parentGroupName, which becomes the button text just below.
                        switchGroup(contact);
                        Fragment parent = getParentFragment();
                        if (parent != null && parent.getView() != null) {
                            // The video player lives in the parent fragment's view, so its member
                            // count and hall button are reached through getParentFragment.
                            PlayerView player = (PlayerView) parent.getView().findViewById(R.id.live_video);
                            if (player != null) {
                                player.setTotalCount(contact.f_friendGroupCountStr);
                                TextView hallButton = (TextView) player.findViewById(R.id.live_hall_btn);
                                // The button appears only inside a hall. Otherwise the reference
                                // is dropped so later label and selection updates skip it.
                                if (hasParentGroup() && hallButton != null) {
                                    liveHallButton = hallButton;
                                    hallButton.setText(parentGroupName);
                                    hallButton.setVisibility(View.VISIBLE);
                                    hallButton.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            toggleHallView();
                                        }
                                    });
                                } else {
                                    liveHallButton = null;
                                    if (hallButton != null) {
                                        hallButton.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }
            }, chatFrameView, connectingView, tv, inputFrameView, "正在进入聊天室……", hall, 0);
        }
    }

    /**
     * Recomputes both cooldowns from the stored last-send seconds. For example, f_duration 30 with
     * the last send at 1000 and now 1010 gives 30 - 10 = 20 seconds of countdown with text
     * disabled; at now 1040 it gives -10, so sending is re-enabled.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Before the join finishes there is no contact to read durations from, so resuming does
        // nothing.
        if (!isChatReady()) {
            return;
        }

        if (chatManager != null) {
            updateRole(chatManager.getRole());
        }

        // 查看发送信息和发言频率，锁住聊天
        if (chatManager != null && chatManager.getContact() != null) {
            long lastUseTime = SpManager.getInstance().getLong2("KEY_LAST_SEND_TIME" + contactId);
            long nowTs = System.currentTimeMillis() / 1000;
            long d = nowTs - lastUseTime;
            int waitTime = (int) (chatManager.getContact().f_duration - d);
            if (waitTime > 0) {
                textCoolingDown = true;
                startTextCountdown(waitTime);
                textSendEnabled = false;
            } else {
                textCoolingDown = false;
                sendButton.setText("发送");
                // The send button is re-enabled only when there is typed text and the recent-photo
                // panel is closed, the same rule onClick applies when that panel closes.
                if (msgInput.getText().length() > 0 && recentImgView.getVisibility() != View.VISIBLE) {
                    sendButton.setEnabled(true);
                }
                textSendEnabled = true;
            }
            lastUseTime = SpManager.getInstance().getLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId);
            nowTs = System.currentTimeMillis() / 1000;
            d = nowTs - lastUseTime;
            // Same calculation for photos, using f_photoDuration and the separate photo timestamp
            // key.
            waitTime = (int) (chatManager.getContact().f_photoDuration - d);
            if (waitTime > 0) {
                photoCoolingDown = true;
                startPhotoCountdown(waitTime);
                photoSendEnabled = false;
            } else {
                photoCoolingDown = false;
                picSendButton.setText("发送");
                photoSendEnabled = true;
                // The photo send button comes back only if an image is still selected in the
                // recent-image strip.
                if (!TextUtils.isEmpty(recentImageAdapter.getSelectedPath())) {
                    picSendButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void refreshMessages() {
        super.refreshMessages();
    }

    /**
     * Clearing the flags here lets onResume rebuild them from the stored timestamps instead of
     * trusting state from before the stop.
     */
    @Override
    public void onStop() {
        super.onStop();

        textCoolingDown = false;
        photoCoolingDown = false;
    }

    /**
     * The parameter shadows the showHistory field. Only the parameter decides whether the refresh
     * header is added, and the shown caller always passes false.
     */
    private void initViews(View rootView, Intent params, boolean showHistory) {
        // Empty hook run before any view is looked up.
        onDataReset();

        // 初始化消息
        newMsgTip = (TextView) rootView.findViewById(R.id.msg_tip_num);
        newMsgTip.setOnClickListener(this);
        msgListView = (ListView) rootView.findViewById(R.id.listview);
        if (!showHistory) {
            // headerVisible is shared with the base class. switchGroup clears it and hides the
            // header's frame and progress bar when the first load returns nothing.
            headerVisible = true;
            View refreshView = LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.chat_refresh, null);
            msgListView.addHeaderView(refreshView);
        }
        messageAdapter = new ChatMessageAdapter();
        msgListView.setAdapter(messageAdapter);
        msgListView.setOnScrollListener(scrollListener);
        // Touching the message list closes the emoji and photo panels and the keyboard. Returning
        // false lets the list still scroll.
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAllPanels();
                KeyboardUtil.hideKeyboard(msgInput);
                return false;
            }
        });

        // 初始化其他View
        msgInput = (EditText) rootView.findViewById(R.id.chat_msg_input);
        msgInput.setOnClickListener(this);
        msgInput.setOnKeyListener(keyListener);
        msgInput.addTextChangedListener(inputWatcher);
        sendButton = (TextView) rootView.findViewById(R.id.chat_action_send);
        sendButton.setOnClickListener(this);
        // Starts disabled; the input watchers and the cooldown logic turn it on.
        sendButton.setEnabled(false);

        emojiViewPager = (ViewPager) rootView.findViewById(R.id.tgt_chat_emoji_viewpager);
        emojiIndicator = (CirclePageIndicator) rootView.findViewById(R.id.tgt_chat_emoji_indicator);
        emojiCheckBox = (CheckBox) rootView.findViewById(R.id.function_emoji);
        emojiCheckBox.setOnClickListener(this);
        emojiView = rootView.findViewById(R.id.tgt_chat_emoji_view);

        pkgButton = (ImageView) rootView.findViewById(R.id.function_pkg);

        CustomRootLayout root = (CustomRootLayout) getActivity().findViewById(R.id.chat_layout_view);

        blackButton = (ImageView) rootView.findViewById(R.id.function_open_black);

        // 根据配置来判断，直播是否能打开大红包
        if (currentGame != null) {
            // f_param must be a JSON object string. A parse failure is only logged, and both
            // buttons keep their layout visibility.
            try {
                JSONObject param = new JSONObject(currentGame.f_param);
                hasMoneyPkg = param.optInt("hasMoney") == 1;
                if (hasMoneyPkg) {
                    pkgButton.setVisibility(View.VISIBLE);
                    pkgButton.setOnClickListener(this);
                    rootView.findViewById(R.id.ll_pkg_view).setVisibility(View.VISIBLE);
                }
                if (param.optInt("canSponsorBattle") == 1) {
                    rootView.findViewById(R.id.ll_open_black).setVisibility(View.VISIBLE);
                    blackButton.setOnClickListener(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        chatFrameView = rootView.findViewById(R.id.chat_frame);
        inputFrameView = rootView.findViewById(R.id.input_frame);
        connectingView = rootView.findViewById(R.id.connecting);
        cheerUnfoldedView = rootView.findViewById(R.id.live_cheer_unfloded);
        cheerKeepView = rootView.findViewById(R.id.live_cheer_keep);
        // Tapping the expanded panel folds it. Tapping the compact bar toggles it based on the
        // panel's current visibility.
        cheerUnfoldedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateCheerPanel(false);
            }
        });
        cheerKeepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cheerUnfoldedView.getVisibility() == View.VISIBLE) {
                    animateCheerPanel(false);
                } else {
                    animateCheerPanel(true);
                }
            }
        });

        rootView.findViewById(R.id.function_camera).setOnClickListener(this);
        rootView.findViewById(R.id.function_pic).setOnClickListener(this);
        rootView.findViewById(R.id.chat_photo_store).setOnClickListener(this);
        rootView.findViewById(R.id.function_distance).setOnClickListener(this);
        rootView.findViewById(R.id.chat_emoji_dice).setOnClickListener(this);
        picSendButton = (TextView) rootView.findViewById(R.id.chat_pic_send);
        picSendButton.setOnClickListener(this);
        picSendButton.setEnabled(false);

        picCheckBox = (CheckBox) rootView.findViewById(R.id.function_pic);
        picCheckBox.setOnClickListener(this);
        recentImgView = rootView.findViewById(R.id.ll_recent_img_view);
        recentPicList = (HorizontalListView) rootView.findViewById(R.id.hlv_recent_pic);
        recentPicEmpty = rootView.findViewById(R.id.hlv_recent_pic_empty);
        // The 3 dp gap between recent thumbnails is converted to pixels for the current screen
        // density.
        recentPicList.setDividerWidth(DensityUtils.dip2px(getActivity().getApplicationContext(), 3));
        // This list is shared with the adapter. loadRecentImages fills it when the photo panel
        // opens, and request code 6 in onActivityResult indexes into it.
        recentImages = new ArrayList<String>();
        recentImageAdapter = new RecentImageAdapter(getActivity().getApplicationContext(), recentImages);
        recentImageAdapter.setOnSelectListener(recentImgSelectListener);
        recentPicList.setAdapter(recentImageAdapter);
        recentPicList.setOnItemClickListener(recentPicClickListener);

        // 输入框监听
        msgInput.setOnFocusChangeListener(focusListener);
        // This is a second text watcher. Both inputWatcher and msgWatcher see every edit.
        msgInput.addTextChangedListener(msgWatcher);
    }

    /**
     * Does nothing in this class. initViews calls it first, and it is public so an override can
     * reset state before views are rebuilt.
     */
    public void onDataReset() {
    }

    /**
     * True only while parentContact is set, meaning the current room is a sub-room of a hall.
     */
    private boolean hasParentGroup() {
        return parentContact != null;
    }

    /**
     * 重置消息管理者
     */
    private void switchGroup(final Contact contact) {
        // A null contact closes the host activity. Otherwise the previous group is quit and the
        // new one joined without waiting for either result, and the callbacks ignore failures.
        if (contact == null) {
            getActivity().finish();
            return;
        }
        if (currentGroupContact != null) {
            TIMGroupManager.getInstance().quitGroup(currentGroupContact.f_roleId + "", new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        currentGroupContact = contact;
        TIMGroupManager.getInstance().applyJoinGroup(contact.f_roleId + "", "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {

            }
        });
        // The old controller is released before a new one replaces it, so message loading for the
        // previous room stops.
        if (chatManager != null) {
            chatManager.release();
        }
        // Inside a hall, the sub-room records its hall id and is persisted. Its id is saved under
        // HCI_ plus the hall id, which the next connectChatRoom sends with the join request.
        if (hasParentGroup()) {
            contact.f_parentGroupId = parentContact.f_roleId;
            ContactStorage.getInstance().addOrUpdate(contact);
            parentGroupName = contact.f_roleName;
            if (liveHallButton != null && !TextUtils.isEmpty(parentGroupName)) {
                liveHallButton.setText(parentGroupName);
            }
            SpManager.getInstance().putLong2("HCI_" + parentContact.f_roleId, contact.f_roleId);
        }
        chatManager = new ChatController<Contact, RoleFriendShip>(this);
        contactId = contact.f_roleId;
        chatManager.setContact(contact);

        // Links the current role to the new contact with f_type 12 inside a hall and 6 otherwise.
        // It is stored before the controller uses it.
        RoleFriendShip roleFriend = new RoleFriendShip();
        roleFriend.f_belongToRoleId = roleId;
        roleFriend.f_roleId = contactId;
        if (hasParentGroup()) {
            roleFriend.f_type = 12;
        } else {
            roleFriend.f_type = 6;
        }
        RoleFriendShipStorage.getInstance().addOrUpdate(roleFriend);
        chatManager.setContact(contact);
        chatManager.setRoleFriendShip(roleFriend);
        chatManager.setHistoryVisible(showHistory);
        // Without a stored role, or with id -1, the activity finishes and nothing below runs, so
        // no messages, emoji pages or open-session request are set up.
        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        if (role != null && role.f_roleId != -1L) {
            chatManager.setRole(role);
            messageAdapter.setFriendShip(roleFriend);
            updateRole(role);

            // Loads up to 20 messages. When the first load is empty, the refresh header is hidden
            // because there is no history to pull.
            chatManager.loadMessages(new LoadCallback() {
                @Override
                public void onLoaded(final boolean isEmpty) {
                    if (isEmpty) {
                        headerVisible = false;
                        msgListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
                        msgListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
                    }
                }
            }, chatManager.getRole(), chatManager.getRoleFriendShip(), chatManager.getContact(), 20);

            // Clears the unread counter on this room's session and stores the change.
            Session s = SessionMgr.getInstance().getSession(0, contact.f_roleId, role.f_roleId);
            if (s != null) {
                s.f_newMsg = 0;
                SessionStorage.getInstance().update(s, true);
            }

            // The emoji pager is rebuilt on every group switch with the page list loaded from
            // EmojiManager.
            emojiList = EmojiManager.getInstance(AppEnv.getInstance().getContext()).load().getPages();
            emojiViewPager.setAdapter(new EmojiPagerAdapter(getChildFragmentManager(), emojiList, emojiClickListener, AppEnv.getInstance().getContext()));
            emojiIndicator.setViewPager(emojiViewPager);

            // The pkg guide opens automatically while the per-game flag is unset and the game
            // allows money pkgs; openPkg gets false here and true from the button.
            final boolean needShowGuide = !SpManager.getInstance().getBoolean2(role.f_gameId + "PKG_MONEY_JSON") && hasMoneyPkg;
            if (needShowGuide) {
                openPkg(currentGame, false, 1, role, contactId, chatManager.getRoleFriendShip(), chatManager.getContact());
            }
            // The config is four dash-separated integers. For example, 2-60-30-600 gives a 2000 ms
            // window, max count 60, threshold 30 and duration 600. With no config the values are
            // 60000 ms, 50, 20 and 300.
            String monitor = SpManager.getInstance().getString("KEY_CHAT_CLICK_MONITOR_CONFIG");
            if (!TextUtils.isEmpty(monitor)) {
                String[] m = monitor.split("-");
                monitorWindowMs = Integer.valueOf(m[0]) * 1000;
                monitorMaxCount = Integer.valueOf(m[1]);
                monitorThreshold = Integer.valueOf(m[2]);
                monitorDuration = Integer.valueOf(m[3]);
            } else {
                monitorWindowMs = 1 * 60 * 1000;
                monitorMaxCount = 50;
                monitorThreshold = 20;
                monitorDuration = 300;
            }
            // 打开会话
            if (chatManager != null && chatManager.getContact() != null && chatManager.getRoleFriendShip() != null) {
                // The open-session request carries the roleFriendShip's f_roleId, which
                // switchGroup set to contactId.
                ChatOpenScene openScene = new ChatOpenScene(chatManager.getRoleFriendShip().f_roleId);
                NetSceneQueue.getInstance().send(openScene);
            }
            if (chatManager != null && chatManager.getRoleFriendShip() != null && chatManager.getContact() != null) {
                Contact c = chatManager.getContact();
                GameStatReporter.reportGroupChatEnter(currentGame == null ? 0 : currentGame.f_gameId, c.f_roleId);
            }

            if (chatManager != null && chatManager.getContact() != null && chatManager.getRoleFriendShip() != null) {
                loadOfficialMessages();
            }
            // Starts the long-connection service each time a group is successfully entered.
            ClientLongConnectionService.start(AppEnv.getInstance().getContext());
        } else {
            getActivity().finish();
        }
    }

    /**
     * Dispatches clicks for the input area, the function buttons, the photo strip and the unread
     * badge. Branches that use chatManager assume a group has already been entered.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.function_emoji:
            // If the emoji panel is already open, the keyboard is shown instead. Otherwise the
            // keyboard and photo panel are closed and the emoji panel opened, so the two panels
            // never show together.
            if (emojiView.getVisibility() == View.VISIBLE) {
                KeyboardUtil.showKeyboard(msgInput);
            } else {
                KeyboardUtil.hideKeyboard(msgInput);
                picCheckBox.setChecked(false);
                recentImgView.setVisibility(View.GONE);
                emojiView.setVisibility(View.VISIBLE);
                emojiCheckBox.setChecked(true);
            }
            GameStatReporter.reportEmojiPanelClick(currentGame != null ? currentGame.f_gameId : 0);
            break;
        case R.id.chat_msg_input:
            if (emojiCheckBox.isChecked()) {
                emojiCheckBox.setChecked(false);
            }
            break;
        case R.id.chat_action_send:
            // Sending is allowed when f_duration is zero or more, or for an admin. For example,
            // f_duration -1 for a non-admin only shows a toast.
            int duration = chatManager.getContact().f_duration;
            if (duration >= 0 || chatManager.getContact().f_belongToAdmin >= 1) {
                // convertEmojiText turns the typed text and selected emojis into the outgoing
                // text. Input, mention and emoji selections are cleared only when the send is
                // accepted.
                boolean isSend = sendTextMessage(convertEmojiText(msgInput.getText().toString(), selectedEmojis), selectedEmojis, 1);
                if (isSend) {
                    selectedAtList.clear();
                    selectedEmojis.clear();
                    msgInput.setText("");
                    // 更新最后的发送时间
                    if (duration > 1 && chatManager.getContact().f_belongToAdmin < 1) {
                        textCoolingDown = true;
                        SpManager.getInstance().putLong2("KEY_LAST_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
                        startTextCountdown(duration);
                    }

                    KeyboardUtil.hideKeyboard(msgInput);

                    if (emojiView.getVisibility() == View.VISIBLE) {
                        emojiView.setVisibility(View.GONE);
                        emojiCheckBox.setChecked(false);
                        // After the emoji panel closes, the list jumps to its end so the sent
                        // message is visible.
                        msgListView.setSelection(msgListView.getAdapter().getCount());
                    }
                }
            } else {
                showToast("暂时无法发言哦");
            }
            break;
        case R.id.function_pic:
            // Function limit 1 gates the photo panel. A refusal unchecks the box so its state
            // matches the closed panel.
            if (RoleManager.getInstance().checkFunctionLimit(1, chatManager.getRole())) {
                if (recentImgView.getVisibility() == View.GONE) {
                    KeyboardUtil.hideKeyboard(msgInput);
                    emojiView.setVisibility(View.GONE);
                    emojiCheckBox.setChecked(false);
                    recentImgView.setVisibility(View.VISIBLE);
                    // The text send button is disabled while the photo panel is open, so only the
                    // photo send button acts.
                    sendButton.setEnabled(false);
                    chatManager.loadRecentImages(getActivity().getApplicationContext(), recentImages, recentImageAdapter);
                    // With no recent images the strip is replaced by its empty view.
                    if (recentImages.size() == 0) {
                        recentPicList.setVisibility(View.GONE);
                        recentPicEmpty.setVisibility(View.VISIBLE);
                    } else {
                        recentPicList.setVisibility(View.VISIBLE);
                        recentPicEmpty.setVisibility(View.GONE);
                    }
                } else if (recentImgView.getVisibility() == View.VISIBLE) {
                    // Re-enables text sending on close only if text is present and no text
                    // cooldown is running.
                    if (msgInput.getText().length() > 0 && textSendEnabled) {
                        sendButton.setEnabled(true);
                    }
                    recentImgView.setVisibility(View.GONE);
                    // 不打开表情
                    KeyboardUtil.showKeyboard(msgInput);
                }
            } else {
                showToast(getResources().getString(R.string.function_limit));
                picCheckBox.setChecked(false);
            }
            break;
        case R.id.function_camera:
            // The camera checks function limit 2, then isPhotoAllowed, then the photo cooldown,
            // and shows a different toast for each refusal.
            if (RoleManager.getInstance().checkFunctionLimit(2, chatManager.getRole())) {
                if (isPhotoAllowed()) {
                    if (photoSendEnabled) {
                        hideAllPanels();
                        // cameraOutput is kept for the camera result handled under request code 10001.
                        cameraOutput = chatManager.takePhoto(getActivity(), this, true);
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
        case R.id.function_distance:
            hideAllPanels();
            // Closes panels first, then asks the controller to show the distance view for the
            // current role, friendship and contact.
            chatManager.showDistance((BaseActivity) getActivity(), chatManager.getRole(), chatManager.getRoleFriendShip(), chatManager.getContact(), false);
            break;
        case R.id.function_open_black:
            openBlackList(roleId, contactId);
            break;
        case R.id.chat_photo_store:
            if (isPhotoAllowed()) {
                if (photoSendEnabled) {
                    chatManager.pickPhoto(getActivity(), this, true);
                    hideAllPanels();
                } else {
                    showToast(cooldownSec + "秒后才能继续发图哦");
                }
            } else {
                showToast("暂时无法发送图片哦");
            }
            break;
        case R.id.function_pkg:
            hideAllPanels();
            // Opens the pkg flow on demand; the stat report needs a roleFriendShip.
            openPkg(currentGame, true, 1, chatManager.getRole(), contactId, chatManager.getRoleFriendShip(), chatManager.getContact());
            if (chatManager.getRoleFriendShip() != null) {
                GameStatReporter.reportPkgClick(currentGame.f_gameId, roleId);
            }
            break;
        case R.id.chat_emoji_dice:
            // The dice button sends a dice message through resetInput, which also closes the
            // keyboard and panels.
            resetInput();
            break;
        case R.id.chat_pic_send:
            // Sending needs a selected recent image. The selection is cleared after a send so the
            // same image is not sent twice by accident.
            String path = recentImageAdapter.getSelectedPath();
            if (TextUtils.isEmpty(path)) {
                showToast("请选择图片");
            } else {
                sendPhotoMessage(path);
                recentImageAdapter.clearSelection();
            }
            break;
        case R.id.msg_tip_num:
            // The jump to the newest message is posted at 10, 50 and 100 ms, so it is applied
            // again if rows are laid out in between. With 5 messages it selects position 5, the
            // last row after the header. The badge and unread count are cleared at once.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (chatManager != null && chatManager.getMessageItems() != null && msgListView != null) {
                        // last message, shifted by one for the list header
                        msgListView.setSelectionFromTop(chatManager.getMessageItems().size() - 1 + 1, 0);
                    }
                }
            };
            handler.postDelayed(runnable, 10);
            handler.postDelayed(runnable, 50);
            handler.postDelayed(runnable, 100);
            newMsgTip.setVisibility(View.GONE);
            chatManager.setUnreadCount(0);
            break;
        default:
            break;
        }
    }

    /**
     * Sends a dice message and hides the keyboard only when a controller exists; panels are hidden
     * either way.
     */
    protected void resetInput() {
        if (chatManager != null) {
            chatManager.sendDice();
            if (msgInput != null) {
                KeyboardUtil.hideKeyboard(msgInput);
            }
        }
        hideAllPanels();
    }

    /**
     * Reads unread official messages on a worker thread, then posts to the UI thread. The view is
     * added only when at least one message was found.
     */
    private void loadOfficialMessages() {
        Thread thradOfficiallyMsgList = new Thread("getOfficiallyMsgList") {
            @Override
            public void run() {
                if (chatManager != null && chatManager.getRoleFriendShip() != null) {
                    final List<MsgInfo> officialMessages = ChatMsgHelper.getOfficialUnreadMsgs(chatManager.getRoleFriendShip().f_roleId,
                            chatManager.getRoleFriendShip().f_belongToRoleId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (officialMessages != null && officialMessages.size() > 0) {
                                addOfficialMessageView(officialMessages);
                            }
                        }
                    });
                }
            }
        };
        thradOfficiallyMsgList.start();
    }

    /**
     * Reuses the existing official message view and makes it visible again, or creates one on the
     * first batch. Null or empty lists are ignored.
     */
    @Override
    public void showOfficialMessages(List<MsgInfo> messages) {
        if (messages != null && messages.size() > 0) {
            if (officialMessageView == null) {
                addOfficialMessageView(messages);
            } else {
                officialMessageView.setVisibility(View.VISIBLE);
                officialMessageView.addMessages(messages);
            }
        }
    }

    /**
     * Forwards a message to the video player in the parent fragment's view; it does nothing when
     * the parent or its view is absent.
     */
    @Override
    public void notifyLivePlayer(MsgInfo info, int type) {
        Fragment parent = getParentFragment();
        if (parent == null || parent.getView() == null) {
            return;
        }
        PlayerView player = (PlayerView) parent.getView().findViewById(R.id.live_video);
        if (player != null) {
            player.updateMessage(info, type);
        }
    }

    /**
     * Skipped when detached. The view is added full-width to the activity's chat frame, and when
     * that frame is not found the view is still filled but never shown.
     */
    @SuppressLint("InflateParams")
    private void addOfficialMessageView(final List<MsgInfo> messages) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        officialMessageView = (OfficiallyMessageView) LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.officially_message_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup parent = (ViewGroup) getActivity().findViewById(R.id.chat_frame);
        if (parent != null) {
            parent.addView(officialMessageView, params);
        }
        officialMessageView.setMessages(messages);
    }

    /**
     * The list position is shifted by one for the header. For example, with 10 items and position
     * 9, landing on the last message hides the badge and zeroes the unread count.
     */
    @Override
    public void onMsgListUpdated(int number, int position, int offset) {
        setHistoryVisible(showHistory);
        if (position >= 0) {
            msgListView.setSelectionFromTop(position + 1, offset);
            int totalMessage = chatManager.getMessageItems().size();
            if (totalMessage != 0 && chatManager.getUnreadCount() > 0) {
                totalMessage--;
                if (totalMessage == position) {
                    newMsgTip.setVisibility(View.GONE);
                    chatManager.setUnreadCount(0);
                }
            }
        }
    }

    /**
     * The badge caps its text. For example, 120 unread shows 99+ and 7 shows 7; zero or no
     * controller hides it.
     */
    @Override
    public void updateUnreadBadge(int from) {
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

    /**
     * Returns the shared refreshEnabled flag for every business type.
     */
    @Override
    public boolean isRefreshEnabled(int businessType) {
        return refreshEnabled;
    }

    /**
     * Unless keepSession or returnToChat is set, a leave request is sent listing every role id
     * tied to this contact, joined with a pipe. For example, roles 11 and 12 give 11|12. The TIM
     * group is quit as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 发送退出聊天请求
        if (!keepSession && chatManager != null && chatManager.getContact() != null && (chatManager.getRoleFriendShip() != null) && !returnToChat) {
            Contact c = chatManager.getContact();
            List<RoleFriendShip> list = RoleFriendShipManager.getInstance().getShipByContact(c.f_roleId);
            if (list != null && list.size() > 0) {
                StringBuilder builder = new StringBuilder("");
                for (int i = 0; i < list.size(); i++) {
                    builder.append(list.get(i).f_belongToRoleId);
                    if (i < list.size() - 1) {
                        builder.append("|");
                    }
                }
                ChatLeaveScene scene = new ChatLeaveScene(builder.toString(), c.f_roleId, 0, 0, currentGame != null ? currentGame.f_gameId : 0, 0, 0);
                NetSceneQueue.getInstance().send(scene);
            }
        }

        // The controller is released on every destroy, including when the chat is reopened below.
        if (chatManager != null) {
            chatManager.release();
        }

        // Unregistering and clearing state are wrapped together; an exception is logged and skips
        // only clearChatState.
        try {
            LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).unregisterReceiver(pkgReceiver);
            clearChatState(0, contactId, roleId);
        } catch (Exception e) {
            Logger.logError("PageChatFragment", "", e);
        }

        if (!keepSession && !returnToChat) {
            TIMGroupManager.getInstance().quitGroup(contactId + "", new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        // With returnToChat, the chat activity is reopened for the same role and contact, carrying
        // over the image group id, online count and share bundle from this activity's intent.
        if (returnToChat && chatManager != null && chatManager.getContact() != null && (chatManager.getRoleFriendShip() != null)
                && getActivity() != null && getActivity().getIntent() != null) {
            openChatActivity(getActivity(), roleId, contactId, getActivity().getIntent().getLongExtra("imageGroupId", 0),
                    getActivity().getIntent().getStringExtra("groupOnlineNum"), chatManager.getRoleFriendShip(), getActivity().getIntent().getBundleExtra("KEY_SHARE_BUNDLE"));
        }
        if (cheerUnfoldedView != null) {
            ImageView dao = (ImageView) cheerUnfoldedView.findViewById(R.id.dao);
            if (dao != null && dao.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) dao.getDrawable();
                animationDrawable.start();
            }
        }
        if (cheerKeepView != null) {
            ImageView dao = (ImageView) cheerKeepView.findViewById(R.id.dao);
            if (dao != null && dao.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) dao.getDrawable();
                animationDrawable.start();
            }
        }
    }

    /**
     * 接收pkg回调
     */
    private class PkgOrderReceiver extends BroadcastReceiver {
        /**
         * Only broadcasts addressed to the current contactId are turned into pkg messages. A
         * missing role id reads as -1.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            long rid = intent.getLongExtra("PKG_RECEIVE_ROLE_ID", -1);
            if (rid == contactId) {
                String orderId = intent.getStringExtra("PKG_ORDER_ID");
                String msg = intent.getStringExtra("PKG_MSG");
                sendPkgOrder(orderId, msg);
            }
        }
    }

    /**
     * Does nothing before a controller and adapter exist, and the field then keeps its old value.
     * Otherwise the controller is updated and the list redrawn.
     */
    public void setHistoryVisible(boolean visible) {
        if (chatManager == null || messageAdapter == null) {
            return;
        }

        showHistory = visible;
        chatManager.setHistoryVisible(visible);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Disables the input box, and skips that only when the controller's contact has
     * f_belongToAdmin above zero.
     */
    private void requestInputFocus(EditText inputBox) {
        if (inputBox != null) {
            if (chatManager != null) {
                Contact contact = chatManager.getContact();
                if (contact != null && contact.f_belongToAdmin > 0) {
                    return;
                }
            }
            disableInput(inputBox);
        }
    }

    /**
     * Returns false with a toast when offline, and false when the controller builds no message. It
     * returns true once the message is handed to sendMessage, and the caller clears the input only
     * then.
     */
    @Override
    public boolean sendTextMessage(String msg, List<EmojiLink> extra, int bussinessType) {
        if (!NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }
        ChatOptionGroup chatMessage = chatManager.createTextMessage(msg, extra, bussinessType);
        if (chatMessage != null) {
            chatManager.sendMessage(chatMessage, chatManager.getRole(), chatManager.getRoleFriendShip(), chatManager.getContact());
            return true;
        }
        return false;
    }

    public void hideKeyboard() {
        if (msgInput != null) {
            KeyboardUtil.hideKeyboard(msgInput);
        }
    }

    /**
     * Runs the badge's click branch in onClick programmatically, jumping to the newest message.
     * Any exception is swallowed.
     */
    public void triggerUnreadTip() {
        try {
            if (newMsgTip != null) {
                newMsgTip.performClick();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected String getSceneName() {
        return "LIVE_VIDEO_CHAT_SCENES";
    }

    /**
     * The count argument is not used; the controller decides how many older messages to load from
     * the given offset.
     */
    @Override
    protected void fetchMessages(int count, LoadCallback listener, int offset) {
        chatManager.loadMoreMessages(listener, offset, chatManager.getRole(), chatManager.getRoleFriendShip(), chatManager.getContact());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so cameraOutput and the recent-image
        // list stay untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 1000, 2000 and 3000 carry a pkg order. 10000 is a gallery pick, 10001 is a camera shot
        // using the saved cameraOutput, and 6 is an index into recentImages, checked against its size.
        switch (requestCode) {
        case 1000:
        case 2000:
        case 3000:
            String orderId = data.getStringExtra("PKG_ORDER_ID");
            String msg = data.getStringExtra("PKG_MSG");
            sendPkgOrder(orderId, msg);
            GameStatReporter.reportPkgSent(currentGame.f_gameId, roleId);
            break;
        case 10000:
            // The gallery result is resolved to a file path, and an empty path sends nothing.
            String finalPath = FileTypeUtil.getImagePath(getActivity().getApplicationContext(), data);
            if (!TextUtils.isEmpty(finalPath)) {
                sendPhotoMessage(finalPath);
            }
            break;
        case 10001:
            sendPhotoMessage(cameraOutput);
            break;
        case 6:
            int index = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
            if (index >= 0 && index < recentImages.size()) {
                sendPhotoMessage(recentImages.get(index));
            }
            break;
        default:
            break;
        }
    }

    /**
     * 发送红包消息
     */
    private void sendPkgOrder(String orderId, String msg) {
        // Sends the pkg order id and its message text as a chat message through the controller.
        chatManager.sendPkgMessage(orderId, msg, chatManager.getRole(), chatManager.getRoleFriendShip(), chatManager.getContact());
    }

    /**
     * An empty path returns false without a toast; being offline returns false with one. After a
     * send the photo panel closes, and for non-admins a photo duration above 1, such as 60, stores
     * the current second and starts a 60-second photo cooldown.
     */
    @Override
    protected boolean sendPhotoMessage(String photoPath) {
        if (!TextUtils.isEmpty(photoPath)) {
            if (!NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext())) {
                showToast("网络不可用，请检查网络");
                return false;
            }
            chatManager.sendPhoto(photoPath, chatManager.getRole(), chatManager.getRoleFriendShip(), chatManager.getContact());

            int duration = chatManager.getContact().f_photoDuration;
            picCheckBox.setChecked(false);
            recentImgView.setVisibility(View.GONE);
            // 更新最后的发送时间
            if (duration > 1 && chatManager.getContact().f_belongToAdmin < 1) {
                photoCoolingDown = true;
                SpManager.getInstance().putLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
                startPhotoCountdown(duration);
            }
            return true;
        }
        return false;
    }

    // cheer
    public void updateCheerFromMsg(final MsgInfo msgInfo) {
        // Exits early for missing data or a detached fragment. Parsing and every change to
        // cheerInfo happen on the UI thread through the handler.
        if (msgInfo == null || TextUtils.isEmpty(msgInfo.f_data) || getActivity() == null || getView() == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(msgInfo.f_data);

                    // Stale messages are dropped. With a stored currentTime of 500, a message at
                    // 480 is ignored; a message without currentTime reads as 0 and is dropped
                    // whenever the stored time is positive.
                    if (cheerInfo != null && json.optLong("currentTime") < cheerInfo.currentTime) {
                        // 过期不处理
                        return;
                    }

                    // A message without mId clears the cheer state and hides both views.
                    if (!json.has("mId")) {
                        cheerInfo = null;
                        refreshCheerView();
                        return;
                    }

                    // 支持新消息
                    boolean newMessage = cheerInfo == null || (cheerInfo != null && !TextUtils.equals(json.optString("mId"), cheerInfo.messageId));

                    // Merges into the existing object, so fields missing from this message keep
                    // their earlier values.
                    cheerInfo = parseCheerInfo(json, cheerInfo);

                    refreshCheerView();

                    // Only a newly seen message id for an event the user has not yet cheered in
                    // expands the folded panel.
                    if (newMessage) {
                        if (!TextUtils.equals(cheerInfo.supportedTeamId, cheerInfo.teamAId)
                                && !TextUtils.equals(cheerInfo.supportedTeamId, cheerInfo.teamBId)) {
                            if (cheerUnfoldedView != null && cheerUnfoldedView.getVisibility() != View.VISIBLE) {
                                animateCheerPanel(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expanding makes the panel visible and slides it down from minus the height of the unfolded
     * view less the compact bar's height, while fading in over 200 ms. For example, 300 px and 80
     * px start it at -220 px. An unmeasured panel uses the two dimens added together as its
     * height.
     */
    private void animateCheerPanel(boolean expand) {
        if (cheerUnfoldedView == null || cheerKeepView == null || cheerAnimating) {
            return;
        }
        cheerUnfoldedView.clearAnimation();
        cheerKeepView.clearAnimation();
        if (expand) {
            cheerAnimating = true;
            cheerUnfoldedView.setVisibility(View.VISIBLE);
            int unfoldedHeight = cheerUnfoldedView.getMeasuredHeight();
            if (unfoldedHeight <= 0) {
                unfoldedHeight = (int) (AppEnv.getInstance().getContext().getResources().getDimension(R.dimen.cheer_unfolded_height) + AppEnv.getInstance().getContext()
                        .getResources().getDimension(R.dimen.cheer_btn_height));
            }
            TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -unfoldedHeight
                    + cheerKeepView.getMeasuredHeight(), Animation.ABSOLUTE, 0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setRepeatCount(0);
            animationSet.setDuration(200);
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cheerAnimating = false;
                }
            });
            cheerUnfoldedView.startAnimation(animationSet);
        } else {
            // Collapsing hides the panel at once and runs the reverse slide and fade.
            // cheerAnimating blocks new calls until the animation ends.
            cheerAnimating = true;
            cheerUnfoldedView.setVisibility(View.GONE);
            int unfoldedHeight = cheerUnfoldedView.getMeasuredHeight();
            TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                    -unfoldedHeight + cheerKeepView.getMeasuredHeight());
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.0F);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setRepeatCount(0);
            animationSet.setDuration(200);
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cheerAnimating = false;
                }
            });
            cheerUnfoldedView.startAnimation(animationSet);
        }
    }

    /**
     * Works only inside a hall. Success closes the overlay and switches group. Sub-code -30161
     * brings up the full-room dialog with retry; any other failure shows the server message as a
     * toast.
     */
    private void switchToHallRoom(final HallChatFragment.GroupEntry entry) {
        // 加入大厅消息
        if (hasParentGroup() && entry != null) {
            showProgress("正在切换到" + entry.contact.f_roleName + "...");
            // The request carries the current role, the current sub-room and the target sub-room's
            // id.
            final EnterRoleScene scene = new EnterRoleScene(roleId, contactId, entry.contact.f_roleId, 0);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int errCode, final int errSubCode, final String message, final JSONObject root, final Object data) {
                    // dismissProgress runs on the callback's thread. The rest is posted to the UI
                    // thread and skipped once the fragment is detached.
                    dismissProgress();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getView() == null) {
                                return;
                            }
                            if (errCode == 0 && errSubCode == 0) {
                                if (hallView != null) {
                                    toggleHallView();
                                }
                                switchGroup(entry.contact);
                            } else if (errSubCode == -30161) {
                                final CustomDialogFragment dialog = new CustomDialogFragment();
                                dialog.setTitle("提示");
                                dialog.setContent("你选择进入的" + entry.contact.f_roleName + "人数已满啦，你可以继续等待重新进入或者选择其他未满的厅继续聊天哦~");
                                dialog.setCountDownEnabled(true);
                                dialog.setCountDownSeconds(enterDelay > 0 ? enterDelay : 60);
                                dialog.setConfirmText("重试");
                                dialog.setConfirmListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // 重新发送加入大厅消息
                                        switchToHallRoom(entry);
                                    }
                                });
                                dialog.show(getFragmentManager(), "hall_dialog");
                            } else {
                                showToast("" + message);
                            }
                        }
                    });
                }
            });
            NetSceneQueue.getInstance().send(scene);
        }
    }

    /**
     * Opening hides panels and keyboard, adds the overlay over the chat frame with the current
     * entries and reloads them from the server. Closing waits for HallView's hide animation, then
     * removes it and clears the field. The hall button's selected state follows.
     */
    private void toggleHallView() {
        final ViewGroup rootView = (ViewGroup) chatFrameView;
        if (rootView == null || parentContact == null) {
            return;
        }
        if (hallView == null) {
            GameStatReporter.reportHallOpen(parentContact.f_roleId);
            hideAllPanels();
            KeyboardUtil.hideKeyboard(msgInput);
            hallView = (HallView) LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.hall_layout, null);
            hallView.setHandler(hallHandler);
            hallView.setGroupEntries(hallList, contactId);
            loadHallList(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errSubCode, String message, JSONObject root, Object data) {
                    if (errCode == 0 && errSubCode == 0 && root != null && hallView != null) {
                        hallView.updateGroupEntries(hallList);
                        if (hallList != null) {
                            for (HallChatFragment.GroupEntry entry : hallList) {
                                // Finds the entry for the room currently joined and takes its name
                                // as parentGroupName, but only when its count string is non-empty.
                                // The button text is not updated here.
                                if (! isChatReady() || !hasParentGroup() || entry.contact == null || entry.contact.f_roleId != chatManager.getContact().f_roleId) {
                                    continue;
                                }
                                if (parentContact != null && !TextUtils.isEmpty(entry.contact.f_friendGroupCountStr)) {
                                    parentGroupName = entry.contact.f_roleName;
                                    break;
                                }
                            }
                        }
                    }
                }
            });
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootView.addView(hallView, param);
            if (liveHallButton != null) {
                liveHallButton.setSelected(true);
            }
        } else {
            hallView.hide(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.removeView(hallView);
                    hallView = null;
                    if (liveHallButton != null) {
                        liveHallButton.setSelected(false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * True only once switchGroup has set contact, friendship and role on a controller; onResume
     * and the hall list handling wait for this.
     */
    private boolean isChatReady() {
        return chatManager != null && chatManager.getContact() != null && (chatManager.getRoleFriendShip() != null) && chatManager.getRole() != null && chatManager.getRole() != null;
    }

    /**
     * Does nothing, and never calls back, without a parent hall. Groups with groupId of zero or
     * less are skipped. The callback always runs on the UI thread after hallList has been updated.
     */
    private void loadHallList(final NetSceneCallback callback) {
        if (parentContact != null) {
            final GroupListScene scene = new GroupListScene(roleId, parentContact.f_roleId);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int errCode, final int errSubCode, final String message, final JSONObject root, final Object data) {
                    final List<HallChatFragment.GroupEntry> groups = new ArrayList<>();
                    if (errCode == 0 && errSubCode == 0 && root != null) {
                        JSONArray gs = root.optJSONArray("data");
                        for (int i = 0; i < gs.length(); i++) {
                            JSONObject item = gs.optJSONObject(i);
                            if (item != null) {
                                long groupId = item.optLong("groupId");
                                if (groupId > 0) {
                                    HallChatFragment.GroupEntry entry = new HallChatFragment.GroupEntry();
                                    entry.contact = Contact.parseGroupContact(item);
                                    entry.volume = item.optDouble("volume");
                                    groups.add(entry);
                                }
                            }
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (groups.size() > 0) {
                                hallList.clear();
                                hallList.addAll(groups);
                            }
                            if (callback != null) {
                                callback.onNetEnd(errCode, errSubCode, message, root, data);
                            }
                        }
                    });
                }
            });
            NetSceneQueue.getInstance().send(scene);
        }
    }

    /**
     * Turns the two support counts into a 0 to 1000 share for team A, with -1 when nobody has
     * cheered. It draws that share in both the expanded panel and the compact bar, then sets
     * names, logos and button states from supportedTeamId.
     */
    private void refreshCheerView() {
        if (cheerInfo == null) {
            cheerUnfoldedView.setVisibility(View.GONE);
            cheerKeepView.setVisibility(View.GONE);
            return;
        }
        // When both views are hidden, the compact bar is shown, so new info never opens the full
        // panel by itself.
        if (cheerUnfoldedView.getVisibility() != View.VISIBLE && cheerKeepView.getVisibility() != View.VISIBLE) {
            cheerUnfoldedView.setVisibility(View.GONE);
            cheerKeepView.setVisibility(View.VISIBLE);
        }
        int progress = 0;
        if (cheerInfo.teamASupportNum <= 0 && cheerInfo.teamBSupportNum <= 0) {
            progress = -1;
        } else if (cheerInfo.teamASupportNum > 0 && cheerInfo.teamBSupportNum > 0) {
            double ratio = cheerInfo.teamASupportNum * 1.0 / (cheerInfo.teamASupportNum + cheerInfo.teamBSupportNum);
            float progressWidth = AppEnv.getInstance().getContext().getResources().getDimension(R.dimen.cheer_progress_width);
            float daoWidth = AppEnv.getInstance().getContext().getResources().getDimension(R.dimen.cheer_dao_width);
            // Clamps the share so the marker stays inside the bar. For example, width 200 and
            // marker 20 allow 0.05 to 0.95, so counts of 1 and 99 give 0.05 and progress 50.
            if (ratio < daoWidth / 2.0F / progressWidth) {
                ratio = daoWidth / 2.0F / progressWidth;
            } else if (ratio > (progressWidth - daoWidth / 2.0F) / progressWidth) {
                ratio = (progressWidth - daoWidth / 2.0F) / progressWidth;
            }
            BigDecimal b = new BigDecimal(ratio);
            // Rounds up to three places. For example, 2 of 3 gives 0.6667, which becomes 0.667 and
            // about 667.
            ratio = b.setScale(3, RoundingMode.UP).doubleValue();
            progress = (int) (ratio * 1000);
        } else if (cheerInfo.teamASupportNum > 0 && cheerInfo.teamBSupportNum <= 0) {
            progress = 1000;
        } else if (cheerInfo.teamASupportNum <= 0 && cheerInfo.teamBSupportNum > 0) {
            progress = 0;
        }

        ImageView teamAIcon = (ImageView) cheerUnfoldedView.findViewById(R.id.team1icon);
        TextView teamAName = (TextView) cheerUnfoldedView.findViewById(R.id.team1name);
        TextView teamACheerButton = (TextView) cheerUnfoldedView.findViewById(R.id.team1cheer);
        TextView teamAResult = (TextView) cheerUnfoldedView.findViewById(R.id.team1count);
        TextView teamBResult = (TextView) cheerUnfoldedView.findViewById(R.id.team2count);
        ImageView teamBIcon = (ImageView) cheerUnfoldedView.findViewById(R.id.team2icon);
        TextView teamBName = (TextView) cheerUnfoldedView.findViewById(R.id.team2name);
        TextView teamBCheerButton = (TextView) cheerUnfoldedView.findViewById(R.id.team2cheer);
        View progressFrame = cheerUnfoldedView.findViewById(R.id.progress_frame);
        View team1Progress = cheerUnfoldedView.findViewById(R.id.progress1);
        View team2Progress = cheerUnfoldedView.findViewById(R.id.progress2);
        ImageView daoImage = (ImageView) cheerUnfoldedView.findViewById(R.id.dao);
        if (daoImage.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) daoImage.getDrawable();
            drawable.start();
        }
        // In the expanded panel, -1 hides the bar but keeps its space. A share of 0 or 1000 gives
        // one side all the weight and hides the marker; otherwise the weights split w and 1 - w.
        if (progress < 0) {
            progressFrame.setVisibility(View.INVISIBLE);
        } else {
            progressFrame.setVisibility(View.VISIBLE);
            if (progress == 0) {
                daoImage.setVisibility(View.INVISIBLE);

                if (team1Progress.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team1Progress.getLayoutParams();
                    params.weight = 0;
                    team1Progress.setLayoutParams(params);
                }
                if (team2Progress.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team2Progress.getLayoutParams();
                    params.weight = 1;
                    team2Progress.setLayoutParams(params);
                }
            } else if (progress >= 1000) {
                daoImage.setVisibility(View.INVISIBLE);

                if (team1Progress.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team1Progress.getLayoutParams();
                    params.weight = 1;
                    team1Progress.setLayoutParams(params);
                }
                if (team2Progress.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team2Progress.getLayoutParams();
                    params.weight = 0;
                    team2Progress.setLayoutParams(params);
                }
            } else {
                daoImage.setVisibility(View.VISIBLE);
                float weight = progress * 1.0F / 1000;
                if (team1Progress.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team1Progress.getLayoutParams();
                    params.weight = weight;
                    team1Progress.setLayoutParams(params);
                }
                if (team2Progress.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team2Progress.getLayoutParams();
                    params.weight = 1 - weight;
                    team2Progress.setLayoutParams(params);
                }
                if (daoImage.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams) {
                    android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) daoImage.getLayoutParams();

                    // Centres the marker on the split. For example, width 200, marker 20 and w
                    // 0.667 give a left margin of 133 - 10 = 123 px.
                    params.leftMargin = (int) ((AppEnv.getInstance().getContext().getResources().getDimension(R.dimen.cheer_progress_width) * weight - AppEnv
                            .getInstance().getContext().getResources().getDimension(R.dimen.cheer_dao_width) / 2));
                }
            }
        }

        teamAResult.setText(cheerInfo.teamASupportNum + "次");
        teamBResult.setText(cheerInfo.teamBSupportNum + "次");
        ImageLoader.getInstance().displayImage(cheerInfo.teamALogo, teamAIcon, DensityUtils.defaultImageOptions);
        teamAName.setText(cheerInfo.teamAName);

        ImageLoader.getInstance().displayImage(cheerInfo.teamBLogo, teamBIcon, DensityUtils.defaultImageOptions);
        teamBName.setText(cheerInfo.teamBName);

        // Once the user has cheered for either team, both buttons are disabled and the chosen side
        // is labelled as cheered.
        if (TextUtils.equals(cheerInfo.supportedTeamId, cheerInfo.teamAId)) {
            teamACheerButton.setEnabled(false);
            teamBCheerButton.setEnabled(false);
            teamACheerButton.setText("已助威");
            teamACheerButton.setBackgroundResource(R.drawable.c6_btn_bg_shape);
            teamACheerButton.setTextColor(AppEnv.getInstance().getContext().getResources().getColor(R.color.c5));
            teamBCheerButton.setText("助威");
            teamBCheerButton.setBackgroundResource(R.drawable.c6_btn_bg_shape);
            teamBCheerButton.setTextColor(AppEnv.getInstance().getContext().getResources().getColor(R.color.c5));
        } else if (TextUtils.equals(cheerInfo.supportedTeamId, cheerInfo.teamBId)) {
            teamACheerButton.setEnabled(false);
            teamBCheerButton.setEnabled(false);
            teamBCheerButton.setText("已助威");
            teamBCheerButton.setBackgroundResource(R.drawable.c6_btn_bg_shape);
            teamBCheerButton.setTextColor(AppEnv.getInstance().getContext().getResources().getColor(R.color.c5));
            teamACheerButton.setText("助威");
            teamACheerButton.setBackgroundResource(R.drawable.c6_btn_bg_shape);
            teamACheerButton.setTextColor(AppEnv.getInstance().getContext().getResources().getColor(R.color.c5));
        } else {
            teamACheerButton.setText("助威");
            teamBCheerButton.setText("助威");
            teamACheerButton.setBackgroundResource(R.drawable.c8_btn_bg_shape);
            teamBCheerButton.setBackgroundResource(R.drawable.c9_btn_bg_shape);
            teamACheerButton.setTextColor(AppEnv.getInstance().getContext().getResources().getColor(R.color.c8));
            teamBCheerButton.setTextColor(AppEnv.getInstance().getContext().getResources().getColor(R.color.c9));
            teamACheerButton.setEnabled(true);
            teamBCheerButton.setEnabled(true);
            // Click handlers are attached only in the uncheered state. A successful cheer marks
            // team A as supported, adds one to its count locally, redraws and folds the panel on
            // the UI thread.
            teamACheerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatManager == null || chatManager.getContact() == null) {
                        return;
                    }
                    showProgress(AppEnv.getInstance().getContext().getResources().getString(R.string.loading));
                    CheerScene netSceneCheer = new CheerScene(AccountMgr.getInstance().getCurrentGameInfo().f_gameId, cheerInfo.eventId,
                            cheerInfo.messageId, cheerInfo.teamAId);
                    netSceneCheer.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int errSubCode, final String message, JSONObject root, Object data) {
                            dismissProgress();
                            if (errCode == 0 && errSubCode == 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cheerInfo.supportedTeamId = cheerInfo.teamAId;
                                        cheerInfo.teamASupportNum += 1;
                                        refreshCheerView();
                                        animateCheerPanel(false);
                                    }
                                });
                            } else {
                                // Failure shows the server message through ToastUtil, called from
                                // the callback's thread.
                                ToastUtil.showToast(message + "");
                            }
                        }
                    });
                    NetSceneQueue.getInstance().send(netSceneCheer);
                }
            });
            teamBCheerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatManager == null || chatManager.getContact() == null) {
                        return;
                    }
                    showProgress(AppEnv.getInstance().getContext().getResources().getString(R.string.loading));
                    CheerScene netSceneCheer = new CheerScene(AccountMgr.getInstance().getCurrentGameInfo().f_gameId, cheerInfo.eventId,
                            cheerInfo.messageId, cheerInfo.teamBId);
                    netSceneCheer.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errCode, int errSubCode, final String message, JSONObject root, Object data) {
                            dismissProgress();
                            if (errCode == 0 && errSubCode == 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cheerInfo.supportedTeamId = cheerInfo.teamBId;
                                        cheerInfo.teamBSupportNum += 1;
                                        refreshCheerView();
                                        animateCheerPanel(false);
                                    }
                                });
                            } else {
                                ToastUtil.showToast(message + "");
                            }
                        }
                    });
                    NetSceneQueue.getInstance().send(netSceneCheer);
                }
            });
        }

        // 设置展示逻辑
        View progressFrameKeep = cheerKeepView.findViewById(R.id.progress_frame);
        View team1ProgressKeep = cheerKeepView.findViewById(R.id.progress1);
        View team2ProgressKeep = cheerKeepView.findViewById(R.id.progress2);
        ImageView daoImageKeep = (ImageView) cheerKeepView.findViewById(R.id.dao);
        if (daoImageKeep.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) daoImageKeep.getDrawable();
            drawable.start();
        }

        // The compact bar, unlike the expanded panel, stays visible with no votes and then gives
        // team 1 full weight without a marker.
        if (progress < 0) {
            progressFrameKeep.setVisibility(View.VISIBLE);
            daoImageKeep.setVisibility(View.INVISIBLE);

            if (team1ProgressKeep.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team1ProgressKeep.getLayoutParams();
                params.weight = 1;
                team1ProgressKeep.setLayoutParams(params);
            }
            if (team2ProgressKeep.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team2ProgressKeep.getLayoutParams();
                params.weight = 0;
                team2ProgressKeep.setLayoutParams(params);
            }
        } else {
            progressFrameKeep.setVisibility(View.VISIBLE);
            if (progress == 0) {
                daoImageKeep.setVisibility(View.INVISIBLE);

                if (team1ProgressKeep.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team1ProgressKeep.getLayoutParams();
                    params.weight = 0;
                    team1ProgressKeep.setLayoutParams(params);
                }
                if (team2ProgressKeep.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team2ProgressKeep.getLayoutParams();
                    params.weight = 1;
                    team2ProgressKeep.setLayoutParams(params);
                }
            } else if (progress >= 1000) {
                daoImageKeep.setVisibility(View.INVISIBLE);

                if (team1ProgressKeep.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team1ProgressKeep.getLayoutParams();
                    params.weight = 1;
                    team1ProgressKeep.setLayoutParams(params);
                }
                if (team2ProgressKeep.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team2ProgressKeep.getLayoutParams();
                    params.weight = 0;
                    team2ProgressKeep.setLayoutParams(params);
                }
            } else {
                daoImageKeep.setVisibility(View.VISIBLE);
                float weight = progress * 1.0F / 1000;
                if (team1ProgressKeep.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team1ProgressKeep.getLayoutParams();
                    params.weight = weight;
                    team1ProgressKeep.setLayoutParams(params);
                }
                if (team2ProgressKeep.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) team2ProgressKeep.getLayoutParams();
                    params.weight = 1 - weight;
                    team2ProgressKeep.setLayoutParams(params);
                }
                if (daoImageKeep.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams) {
                    android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) daoImageKeep.getLayoutParams();

                    // Same centring as the expanded panel, but based on the compact bar's own
                    // width dimen.
                    params.leftMargin = (int) ((AppEnv.getInstance().getContext().getResources().getDimension(R.dimen.cheer_progress_keep_width) * weight - AppEnv
                            .getInstance().getContext().getResources().getDimension(R.dimen.cheer_dao_width) / 2));
                }
            }
        }
    }

    /**
     * Returns origin unchanged, possibly null, unless both mId and eId are present. Other keys
     * overwrite only when present. For example, a message with mId, eId and aSupNum 5 changes team
     * A's count and keeps the names and logos already stored.
     */
    public static CheerInfo parseCheerInfo(JSONObject json, CheerInfo origin) {
        if (json == null || !json.has("mId") || !json.has("eId")) {
            return origin;
        }
        if (origin == null) {
            origin = new CheerInfo();
        }
        origin.messageId = json.optString("mId");
        origin.eventId = json.optString("eId");
        if (json.has("namea")) {
            origin.teamAName = json.optString("namea");
        }
        if (json.has("nameb")) {
            origin.teamBName = json.optString("nameb");
        }
        if (json.has("logoa")) {
            origin.teamALogo = json.optString("logoa");
        }
        if (json.has("logob")) {
            origin.teamBLogo = json.optString("logob");
        }
        if (json.has("aid")) {
            origin.teamAId = json.optString("aid");
        }
        if (json.has("bid")) {
            origin.teamBId = json.optString("bid");
        }
        if (json.has("aSupNum")) {
            origin.teamASupportNum = json.optInt("aSupNum");
        }
        if (json.has("bSupNum")) {
            origin.teamBSupportNum = json.optInt("bSupNum");
        }
        if (json.has("supTeamId")) {
            origin.supportedTeamId = json.optString("supTeamId");
        }
        if (json.has("currentTime")) {
            origin.currentTime = json.optLong("currentTime");
        }

        return origin;
    }

    /**
     * Package-private cheer state. A supportedTeamId equal to teamAId or teamBId means the user
     * has already cheered that side; a value matching neither leaves the buttons enabled.
     */
    public static class CheerInfo {
        String messageId;
        String eventId;
        String teamAName;
        String teamBName;
        String teamALogo;
        String teamBLogo;
        String teamAId;
        String teamBId;
        int teamASupportNum;
        int teamBSupportNum;
        String supportedTeamId;
        long currentTime;
    }
}
