package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.EnterRoleScene;
import com.tencent.gamehelper.netscene.GroupMessageScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.OfflineMessageScene;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.adapter.RecentImageAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtils;
import com.tencent.gamehelper.ui.chat.emoji.OnEmojiSelectedListener;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.ShareDialogListener;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the chat fragments ChatActivity hosts by the KEY_CHAT_SCENES extra. It holds the views
 * and state the chat screens share (input, emoji and recent-image panels, message list, send
 * cooldowns) with their listeners, and the hooks the ChatController calls when the messages change.
 */
public abstract class BaseChatFragment extends BaseFragment {
    private static final String[][] SCENES = {
            {"APP_CHAT_SCENES", "AppChatFragment"},
            {"GAME_CHAT_SCENES", "GameChatFragment"},
            {"HALL_CHAT_SCENES", "HallChatFragment"},
            {"LIVE_TEXT_CHAT_SCENES", "LiveTextChatFragment"},
            {"LIVE_VIDEO_CHAT_SCENES", "LiveVideoChatFragment"},
            {"OPENBLACK_CHAT_SCENES", "OpenBlackChatFragment"}};

    /**
     * The fragment ChatActivity shows for a KEY_CHAT_SCENES value, or null for none. The fragment
     * is made by its class name, so ChatActivity does not depend on the fragment classes.
     */
    public static Fragment newInstance(Context context, String scene) {
        for (String[] entry : SCENES) {
            if (entry[0].equals(scene)) {
                return Fragment.instantiate(context, BaseChatFragment.class.getPackage().getName() + "." + entry[1]);
            }
        }
        return null;
    }

    /** The controller last made for this fragment; the list adapters read its rows. */
    ChatController controller;

    protected long contactId = -1;
    protected long roleId = -1;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected ListView msgListView;
    protected TextView newMsgTip;
    protected TextView nicknameText;
    protected EditText msgInput;
    protected TextView sendButton;
    protected TextView picSendButton;
    protected CheckBox emojiCheckBox;
    protected CheckBox picCheckBox;
    protected ViewPager emojiViewPager;
    protected CirclePageIndicator emojiIndicator;
    protected View emojiView;
    protected View recentImgView;
    protected View recentPicEmpty;
    protected HorizontalListView recentPicList;
    protected HorizontalListView avatarList;
    protected ImageView pkgButton;
    protected ImageView blackButton;
    protected List<String> recentImages;
    protected RecentImageAdapter recentImageAdapter;
    protected AvatarListController avatarController;

    /** Emoji pages shown in the emoji pager. */
    protected List emojiList;
    /** Emoji links of the text being typed, sent with it. */
    protected List<EmojiLink> selectedEmojis = new ArrayList<EmojiLink>();
    protected List selectedAtList = new ArrayList();

    protected boolean initialized;
    protected boolean functionGrid;
    /** True while the list's refresh header row is shown; scrolling to it loads older messages. */
    protected boolean headerVisible;
    protected boolean refreshEnabled = true;
    /** True while older messages are loading. */
    protected volatile boolean loading;
    /** Set when the screen is left without leaving the chat room. */
    protected boolean keepSession;
    /** Set when the chat is handed back to ChatActivity's own view on leaving. */
    protected boolean returnToChat;
    /** 0 when the room was closed with the close button. */
    protected int closeType = 1;
    protected boolean textCoolingDown;
    protected boolean photoCoolingDown;
    protected boolean textSendEnabled = true;
    protected boolean photoSendEnabled = true;
    /** Seconds left of the photo cooldown. */
    protected int cooldownSec;
    protected String cameraOutput;
    protected long lastChatTime;
    protected int monitorWindowMs;
    protected int monitorMaxCount;
    protected int monitorThreshold;
    protected int monitorDuration;
    private boolean emojiInserted;
    private EventRegistrar eventRegistrar;

    protected AbsListView.OnScrollListener scrollListener = new HistoryScrollListener(0);

    /** On the input: delete removes a whole emoji; back goes to the fragment's onBackPressed. */
    protected View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return event.getAction() == KeyEvent.ACTION_UP && onBackPressed();
            }
            if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            return deleteEmojiBeforeCursor();
        }
    };

    /** Moves the emoji links behind the cursor when text is typed or removed before them. */
    protected TextWatcher inputWatcher = new TextWatcher() {
        private int beforeLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeLength = utf8Length(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int cursor = msgInput.getSelectionStart();
            if (cursor == editable.length() || selectedEmojis.size() == 0) {
                emojiInserted = false;
                return;
            }
            int delta = utf8Length(editable) - beforeLength;
            int before = utf8Length(editable.toString().substring(0, cursor)) - delta;
            for (EmojiLink link : selectedEmojis) {
                if (link.start > before || (link.start == before && !(delta > 0 && emojiInserted))) {
                    link.start += delta;
                }
            }
            emojiInserted = false;
        }
    };

    /** Enables the send button while there is text, sending is allowed and no image panel shows. */
    protected TextWatcher msgWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (sendButton != null) {
                sendButton.setEnabled(editable.length() > 0 && textSendEnabled
                        && (recentImgView == null || recentImgView.getVisibility() != View.VISIBLE));
            }
        }
    };

    protected View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                hideAllPanels();
            }
        }
    };

    protected OnEmojiSelectedListener emojiClickListener = new OnEmojiSelectedListener() {
        @Override
        public void onEmojiSelected(EmojiInfo emoji) {
            if (emoji.resId == R.drawable.face_del_ico_dafeult) {
                deleteEmojiBeforeCursor();
            } else if (!TextUtils.isEmpty(emoji.name)) {
                insertEmoji(emoji);
            }
        }
    };

    protected RecentImageAdapter.OnSelectListener recentImgSelectListener = new RecentImageAdapter.OnSelectListener() {
        @Override
        public void onSelectChanged(String path) {
            picSendButton.setEnabled(!TextUtils.isEmpty(path) && photoSendEnabled);
        }
    };

    protected AdapterView.OnItemClickListener recentPicClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            recentImageAdapter.select(position);
        }
    };

    /** The KEY_CHAT_SCENES value this fragment is shown for. */
    protected abstract String getSceneName();

    /** Sends text (type 1) or a shared link (type 2); false leaves the input as it is. */
    public abstract boolean sendTextMessage(String text, List<EmojiLink> links, int type);

    /** Loads older messages into list type (0 the main list); offset is kept for the row shown. */
    protected abstract void fetchMessages(int type, LoadCallback callback, int offset);

    protected boolean sendPhotoMessage(String path) {
        return false;
    }

    /** The rows of list type changed; position (-1 for none) is the message to show at offset. */
    public void onMsgListUpdated(int type, int position, int offset) {
    }

    public void updateUnreadBadge(int type) {
    }

    public void showOfficialMessages(List<MsgInfo> msgs) {
    }

    public boolean isRefreshEnabled(int type) {
        return refreshEnabled;
    }

    /** Whether the row after size messages (the last one, behind the header) is on screen. */
    public boolean isAtBottom(int type, int size) {
        if (msgListView == null) {
            return true;
        }
        int last = msgListView.getLastVisiblePosition();
        return last < 0 || last >= size;
    }

    public void onChatInfoChanged() {
    }

    /** A message of the chat was added or changed; live rooms show it on the player too. */
    public void notifyLivePlayer(MsgInfo msg, int type) {
    }

    /** The view, with any player in it, is going away. */
    public void onDetachPlayer() {
    }

    /** Makes contact the chat's contact; true when the title should show it. */
    protected boolean updateContact(Contact contact) {
        if (controller == null || contact == null) {
            return false;
        }
        controller.setContact(contact);
        return true;
    }

    protected void onEvent(EventId eventId, Object data) {
    }

    protected void initActionBar() {
    }

    /** Closes the emoji panel on back; false lets the activity go back. Called from the input. */
    public boolean onBackPressed() {
        if (emojiView != null && emojiView.getVisibility() == View.VISIBLE) {
            emojiView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (eventRegistrar != null) {
            eventRegistrar.unregisterAll();
        }
        eventRegistrar = new EventRegistrar();
        EventCallback callback = new EventCallback() {
            @Override
            public void eventProc(EventId eventId, Object data) {
                onEvent(eventId, data);
            }
        };
        eventRegistrar.register(EventId.ON_SELF_GROUP_DISSOLVE, callback);
        eventRegistrar.register(EventId.ON_SELF_GROUP_MEMBER_MODIFY, callback);
    }

    /** The hosting ChatActivity closes the emoji panel on the back key. */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).emojiView = emojiView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onDetachPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (eventRegistrar != null) {
            eventRegistrar.unregisterAll();
        }
    }

    /** Offers the item a caller shared (KEY_INFORMATION_SHARE) and sends it as a link. */
    protected void handleIntent(Intent intent) {
        if (!intent.getBooleanExtra("KEY_INFORMATION_SHARE", false)) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("KEY_SHARE_BUNDLE");
        JSONObject json = new JSONObject();
        try {
            json.put("url", bundle.getString("KEY_SHARE_LINK"));
            json.put("title", bundle.getString("KEY_SHARE_TITLE"));
            json.put("summary", bundle.getString("KEY_SHARE_SUMMARY"));
            json.put("icon", bundle.getString("KEY_SHARE_IMG_URL"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final List<EmojiLink> links = new ArrayList<EmojiLink>();
        links.add(new EmojiLink(2, 0, 0, json.toString()));
        ShareDialog dialog = new ShareDialog(getActivity());
        dialog.setShareContent(bundle.getString("KEY_SHARE_TITLE"), bundle.getString("KEY_SHARE_SUMMARY"),
                bundle.getString("KEY_SHARE_IMG_URL"));
        dialog.setOnShareListener(new ShareDialogListener() {
            @Override
            public void onShare(String suffix) {
                sendTextMessage("", links, 2);
                if (!TextUtils.isEmpty(suffix)) {
                    sendTextMessage(suffix, new ArrayList<EmojiLink>(), 1);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Enters chat room groupId (suggesting sub-room forceGroupId when force is 1) while the
     * connecting view shows text. On success the chat and input frames come back; on failure the
     * connecting text offers a retry. The callback hears the answer either way.
     */
    protected void connectChatRoom(final String roleIdText, final long groupId, final int gameId,
                                   final NetSceneCallback callback, final View chatFrame, final View connectingView,
                                   final TextView connectingText, final View inputFrame, final String text,
                                   final long forceGroupId, final int force) {
        connectingText.setText(text);
        connectingText.setOnClickListener(null);
        EnterRoleScene scene = new EnterRoleScene(Long.parseLong(roleIdText), groupId, forceGroupId, force);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra) {
                if (getActivity() != null && getView() != null) {
                    if (errCode == 0 && retCode == 0) {
                        connectingView.setVisibility(View.GONE);
                        chatFrame.setVisibility(View.VISIBLE);
                        inputFrame.setVisibility(View.VISIBLE);
                    } else {
                        connectingText.setText("聊天室连接失败，请点击重试");
                        connectingText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                connectChatRoom(roleIdText, groupId, gameId, callback, chatFrame, connectingView,
                                        connectingText, inputFrame, text, forceGroupId, force);
                            }
                        });
                    }
                }
                callback.onNetEnd(errCode, retCode, msg, root, extra);
            }
        });
        NetSceneQueue.getInstance().send(scene);
    }

    /** Asks the server for the messages of this chat it holds for the user. */
    protected void refreshMessages() {
        lastChatTime = System.currentTimeMillis();
        RoleFriendShip ship = controller == null ? null : controller.getShip();
        if (ship == null || ship.f_type == 0 || ship.f_type == 4) {
            NetSceneQueue.getInstance().send(new OfflineMessageScene());
        } else {
            NetSceneQueue.getInstance().send(new GroupMessageScene(ship.f_roleId));
        }
    }

    /** Marks the session (type 0 a role chat, 1 an app-friend chat) with contactId as read. */
    protected void clearChatState(int type, long contactId, long ownId) {
        Session session = SessionMgr.getInstance().getSession(type, contactId, ownId);
        if (session != null) {
            session.f_newMsg = 0;
            SessionStorage.getInstance().update(session, true);
        }
    }

    /** Opens the red packet screen of the game for this chat when the game has red packets. */
    protected void openPkg(GameItem game, boolean byUser, int type, Role role, long receiverId,
                           RoleFriendShip ship, Contact contact) {
        if (byUser) {
            showToast("红包功能暂未开放");
        }
    }

    /** Starts an open-black room with the contact and opens it. */
    protected void openBlackList(long ownRoleId, long friendId) {
        sponsorBattle(ownRoleId, friendId, 0L, 1);
    }

    protected void sponsorBattle(long ownRoleId, long friendId, long actId, int source) {
        OpenBlackChatFragment.enterBattleRoom(getActivity(), ownRoleId, 0L, null, null, source, actId);
    }

    /** Opens the chat in ChatActivity's own view, with the item a share brought along. */
    protected void openChatActivity(Activity activity, long ownRoleId, long chatContactId, long imageGroupId,
                                    String onlineNum, RoleFriendShip ship, Bundle shareBundle) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", ownRoleId);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", chatContactId);
        intent.putExtra("key_chat_type", ship.f_type == 0 || ship.f_type == 4 ? 0 : 1);
        intent.putExtra("imageGroupId", imageGroupId);
        intent.putExtra("groupOnlineNum", onlineNum);
        if (shareBundle != null) {
            intent.putExtra("KEY_INFORMATION_SHARE", true);
            intent.putExtra("KEY_SHARE_BUNDLE", shareBundle);
        }
        activity.startActivity(intent);
    }

    /** Keeps the input from being long-pressed for copy and paste menus. */
    protected void disableInput(EditText input) {
        input.setLongClickable(false);
    }

    /** The text to send for what was typed; the links are put in the order of their start. */
    protected String convertEmojiText(String text, List<EmojiLink> links) {
        java.util.Collections.sort(links, new java.util.Comparator<EmojiLink>() {
            @Override
            public int compare(EmojiLink a, EmojiLink b) {
                return a.start - b.start;
            }
        });
        return text;
    }

    /** Makes role the role of the chat; the hosting ChatActivity makes it the current role. */
    protected void updateRole(Role role) {
        if (role != null && getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).currentRole = role;
        }
    }

    protected void hideAllPanels() {
        if (emojiView != null) {
            emojiView.setVisibility(View.GONE);
        }
        if (emojiCheckBox != null) {
            emojiCheckBox.setChecked(false);
        }
        if (recentImgView != null) {
            recentImgView.setVisibility(View.GONE);
        }
        if (picCheckBox != null) {
            picCheckBox.setChecked(false);
        }
    }

    /** Photos may be sent unless the role is barred from photos (function 1). */
    protected boolean isPhotoAllowed() {
        return controller == null || RoleManager.getInstance().checkFunctionLimit(1, controller.getRole());
    }

    protected void startTextCountdown(final int seconds) {
        textSendEnabled = false;
        sendButton.setEnabled(false);
        sendButton.setText(seconds + "s");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!textCoolingDown || getView() == null) {
                    return;
                }
                if (seconds > 1) {
                    startTextCountdown(seconds - 1);
                } else {
                    textCoolingDown = false;
                    textSendEnabled = true;
                    sendButton.setText("发送");
                    sendButton.setEnabled(msgInput.getText().length() > 0);
                }
            }
        }, 1000);
    }

    protected void startPhotoCountdown(final int seconds) {
        photoSendEnabled = false;
        cooldownSec = seconds;
        picSendButton.setEnabled(false);
        picSendButton.setText(seconds + "s");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!photoCoolingDown || getView() == null) {
                    return;
                }
                if (seconds > 1) {
                    startPhotoCountdown(seconds - 1);
                } else {
                    photoCoolingDown = false;
                    photoSendEnabled = true;
                    picSendButton.setText("发送");
                    picSendButton.setEnabled(!TextUtils.isEmpty(recentImageAdapter.getSelectedPath()));
                }
            }
        }, 1000);
    }

    private void insertEmoji(EmojiInfo emoji) {
        String content = msgInput.getText().toString();
        if (content.length() > 98) {
            showToast("已达到字数上限");
            return;
        }
        emojiInserted = true;
        int cursor = msgInput.getSelectionStart();
        int start = utf8Length(content.substring(0, cursor));
        EmojiLink link = new EmojiLink(1, start, 2, emoji.fileName);
        int index = -1;
        for (int i = 0; i < selectedEmojis.size(); i++) {
            if (selectedEmojis.get(i).start == start) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            selectedEmojis.add(index, link);
        } else {
            selectedEmojis.add(link);
        }
        SpannableString span = EmojiUtils.createResourceSpan(emoji.resId, "em");
        msgInput.getText().insert(cursor, span);
    }

    private boolean deleteEmojiBeforeCursor() {
        int cursor = msgInput.getSelectionStart();
        if (cursor == 0 || selectedEmojis.size() == 0) {
            return false;
        }
        Editable editable = msgInput.getText();
        int position = utf8Length(editable.toString().substring(0, cursor));
        for (int i = 0; i < selectedEmojis.size(); i++) {
            EmojiLink link = selectedEmojis.get(i);
            if (link.start + link.length == position) {
                selectedEmojis.remove(i);
                String prefix = EmojiUtils.utf8Prefix(editable.toString(), link.start);
                int from = prefix == null ? 0 : prefix.length();
                editable.delete(from, from + link.length);
                return true;
            }
        }
        return false;
    }

    private static int utf8Length(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return text.toString().getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
    }

    /**
     * Loads older messages into list type when its header row scrolls fully into view, and clears
     * the unread badge once the last row is seen.
     */
    protected class HistoryScrollListener implements AbsListView.OnScrollListener {
        private final int type;

        public HistoryScrollListener(int type) {
            this.type = type;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            final View header = view.findViewById(R.id.chat_refresh_frame);
            if (header != null && header.getVisibility() == View.VISIBLE && !loading && firstVisibleItem == 0
                    && view.getChildCount() > 0 && view.getChildAt(0).getTop() >= 0 && isRefreshEnabled(type)) {
                loading = true;
                int offset = view.getChildCount() > 2 ? view.getChildAt(2).getTop() : 0;
                fetchMessages(type, new LoadCallback() {
                    @Override
                    public void onLoaded(boolean noMore) {
                        loading = false;
                        if (noMore) {
                            headerVisible = false;
                            header.setVisibility(View.GONE);
                            view.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
                        }
                    }
                }, offset);
            } else if (type == 0 && controller != null && controller.getUnreadCount() > 0 && totalItemCount > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                controller.setUnreadCount(0);
                updateUnreadBadge(type);
            }
        }
    }

    /**
     * The rows of the controller's list (the second list in checked mode), drawn by the item views
     * of ChatItemView.createItemView. Each row is tagged with the own role, which resending reads.
     */
    public class ChatMessageAdapter extends BaseAdapter {
        private boolean checkedMode;
        private Role role;
        private RoleFriendShip friendShip;

        public void setCheckedMode(boolean checkedMode) {
            this.checkedMode = checkedMode;
        }

        public void setRole(Role role) {
            this.role = role;
        }

        public void setFriendShip(RoleFriendShip friendShip) {
            this.friendShip = friendShip;
        }

        private List items() {
            if (controller == null) {
                return new ArrayList();
            }
            return checkedMode ? controller.getBelowMessages() : controller.getMessageItems();
        }

        @Override
        public int getCount() {
            return items().size();
        }

        @Override
        public Object getItem(int position) {
            return items().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return ((ChatItem) getItem(position)).type;
        }

        @Override
        public int getViewTypeCount() {
            return 10;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ChatItem item = (ChatItem) getItem(position);
            if (view == null) {
                view = ChatItemView.createItemView(item, getActivity());
            }
            ((ChatItemView) view).setItem(item);
            Role own = role;
            if (own == null && friendShip != null) {
                own = RoleManager.getInstance().getRoleByRoleId(friendShip.f_belongToRoleId);
            }
            view.setTag(own != null ? own : (controller == null ? null : controller.getRole()));
            return view;
        }
    }
}
