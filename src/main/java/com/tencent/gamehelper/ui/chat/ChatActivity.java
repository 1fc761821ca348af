/*
 * Runs a chat screen for one contact. onCreate either hands the screen to a scene fragment or
 * builds it from the chat layout, reading the contact, friendship and role from intent extras into
 * a ChatMessageManager. Most later methods read that manager's contact and friendship. Friendship
 * types 2 and 3 are group channels: they join heartbeat groups on resume and send an offline scene
 * on destroy. Emoji typed into the input are tracked in emojiSpans as UTF-8 byte offsets, kept in
 * step with the text, and sorted before sending. While resumed, SpManager flags record which chat
 * is open.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.nineoldandroids.animation.Animator;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.GroupMessageScene;
import com.tencent.gamehelper.netscene.RoleInfoScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetGroupOnlineScene;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtils;
import com.tencent.gamehelper.ui.chat.emoji.OnEmojiSelectedListener;
import com.tencent.gamehelper.ui.chat.heartbeat.HeartbeatConnection;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.util.SoftKeyboardUtil;
import com.tencent.gamehelper.view.OfficiallyMessageView;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the ChatSelectionCallback for its list, so list code calls back into setItems,
 * setSelectedRange, isItemSelected, tryAutoLogin and isAppInForeground.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, ChatSelectionCallback
{
	private TextView nicknameView;
	private ImageView settingButton;
	private ImageView backButton;
	private TextView functionButton;
	private TextView onlineStatusView;
	ListView listView;
	private ViewPager emojiViewPager;
	private CirclePageIndicator emojiIndicator;
	private CheckBox emojiCheckBox;
	TextView msgTipNum;
	View emojiView;
	ChatMessageManager chatManager;
	TextView sendButton;
	/**
	 * True while a send countdown is running in group chat; onStop and onResume reset it.
	 */
	boolean sending;
	private CountdownTask countDownTask;
	EditText inputEditText;
	private OfficiallyMessageView officialMessageView;
	private FinishReceiver chatReceiver;
	Role currentRole;
	private ChatListAdapter messageAdapter;
	/**
	 * Primary key of the chat contact from the intent, -1 when absent. Its int cast is also the
	 * notification id cancelled in onResume.
	 */
	long contactId;
	private long roleId;
	TextView noteText;
	/**
	 * Read from the key_chat_type extra. 1 selects the group action bar with an online-count line;
	 * 0 selects the single-chat bar with a device icon, job and level.
	 */
	private int chatType = 0;
	/**
	 * Returned as-is by isAppInForeground.
	 */
	volatile boolean loading = false;
	private ImageView statusImage;
	boolean refreshHeaderShown = true;
	/**
	 * Bound to the main looper so the delayed hint-fade task runs on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	boolean emojiInserted;
	private List emojiList;
	/**
	 * Number of message items whose showTime is false, as counted by tryAutoLogin; onClick and
	 * setSelectedRange use it to reveal those items.
	 */
	int unreadCount = 0;

	/**
	 * Assigns the final maxCount and creates the listener objects declared at the end of the
	 * class, each given this activity so it can reach its fields.
	 */
	public ChatActivity()
	{
		maxCount = 100;
		closeChatroom = 1;
		scrollListener = new ChatScrollListener( this);
		emojiSpans = new ArrayList();
		emojiClickListener = new EmojiSelectListener( this);
		keyListener = new DeleteKeyListener(this);
		textWatcher = new EmojiTextWatcher(this);
		longClickListener = new MentionLongClickListener(this);
		animatorListener = new HideAnimatorListener(this);
	}

	/**
	 * Orders emoji/link entries with EmojiComparator before they are sent; sendMessage calls it
	 * only when there are two or more entries.
	 */
	private void sortMessages(List emojiLinks)
	{
		Collections.sort(emojiLinks, new EmojiComparator(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A stored login-failure flag sends the user to WelcomeActivity in a new task, and the
		// return skips all chat setup.
		if (isLoginFailed())
		{
			Intent intent = new Intent(this, WelcomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return;
		}
		// The scene key comes from the KEY_CHAT_SCENES extra; a null fragment means this activity
		// builds its own chat views below.
		android.support.v4.app.Fragment sceneFragment = BaseChatFragment.newInstance(this, getIntent().getStringExtra("KEY_CHAT_SCENES"));
		if (sceneFragment != null)
		{
			// A chat scene is shown by its fragment, which sets the chat's role; without a scene
			// this screen keeps its own view.
			currentRole = AccountMgr.getInstance().getCurrentRole();
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, sceneFragment).commit();
			return;
		}
		// Order matters here: the manager must exist before loadContactAndRole stores the contact
		// in it, and setupActionBar must bind the title, list and emoji views that
		// loadContactAndRole then fills.
		setContentView(R.layout.chat_layout);
		chatManager = ChatMessageManager.create(this);
		chatManager.registerEvents();
		setupActionBar(getIntent(), false);
		loadContactAndRole(getIntent());
		showShareDialog();
		// The receiver for this local broadcast is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("com.tencent.gamehelper.delete_chatSet_parent");
		chatReceiver = new FinishReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, filter);
		if (chatManager != null && chatManager.getContact2() != null
				&& chatManager.getFriendShip() != null
				&& currentRole != null) {
			RoleFriendShip ship = chatManager.getFriendShip();
			// Group channels (2 or 3) fetch official messages on a background thread. A type-1
			// channel instead shows a fixed notice that is hidden again after three seconds.
			if (ship.f_type == 2 || ship.f_type == 3) {
				loadOfficialMessages();
			} else if (ship.f_type == 1 && noteText != null) {
				noteText.setText("进入组织聊天频道，默认开启消息信息接收；如需关闭信息接收，请点击右上角设置。");
				showNoteTemporarily();
			}
		}
		disableInputFeatures(inputEditText);
		// onDestroy stores this contact's id under CLOSE_CHATROOM_MESSAGE when the chat was closed
		// with the function button; reopening the same chat resets it to -1.
		if (chatManager != null && chatManager.getContact2() != null
				&& chatManager.getContact2().f_roleId == SpManager.getInstance().getLong2("CLOSE_CHATROOM_MESSAGE"))
		{
			SpManager.getInstance().putLong2("CLOSE_CHATROOM_MESSAGE", -1L);
		}
		if (chatManager != null && chatManager.getFriendShip() != null
				&& chatManager.getContact2() != null)
		{

			RoleFriendShip ship = chatManager.getFriendShip();
			Contact contact = chatManager.getContact2();
			// Only group channels report entry; the game id falls back to 0 when no current game
			// is known.
			if (ship.f_type == 2 || ship.f_type == 3) {
				GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
				GameStatReporter.reportGroupChatEnter(gameItem != null ? gameItem.f_gameId : 0, contact.f_roleId);
			}
		}
	}

	/**
	 * The failure flag is stored per account, under LOGIN_STATE_FAILURE_ followed by the saved
	 * account_name, and defaults to false when missing.
	 */
	private boolean isLoginFailed()
	{
		String playerId = SpManager.getInstance().getString2("account_name");
		boolean bStateLoginFailure = SpManager
				.getInstance().getBooleanOrDefault("LOGIN_STATE_FAILURE_" + playerId, false);
		return bStateLoginFailure;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// syncCurrentRole reads currentRole.f_roleName, so currentRole has to be set by this
		// point; the scene-fragment path sets it in onCreate.
		syncCurrentRole();
		// Marks this chat as open; onStop clears the flag but leaves the two ids in place.
		SpManager.getInstance().putBoolean2("KEY_STATE_CHATTING", true);
		SpManager.getInstance().putLong2("KEY_CHATTING_FRINED_ROLE_ID", contactId);
		SpManager.getInstance().putLong2("KEY_CHAT_ROLE_PRIMARY_KEY", roleId);
		NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNM.cancel((int)contactId);
		if (chatManager != null && chatManager.getContact2() != null
				&& chatManager.getFriendShip() != null && currentRole != null) {
			RoleFriendShip ship = chatManager.getFriendShip();
			// For group channels, registers the group id with the shared heartbeat connection
			// under the current role and requests the group's messages.
			if (ship.f_type == 2 || ship.f_type == 3) {
				Set<Long> set = new HashSet<Long>();
				set.add(ship.f_roleId);
				HeartbeatConnection connection = HeartbeatConnection.getInstance(Constants.tcpHost, Constants.tcpPort);
				connection.sendGroupIds(currentRole.f_roleId, set);
				GroupMessageScene messageScene = new GroupMessageScene(ship.f_roleId);
				SceneCenter.getInstance().send(messageScene);
			}
		}
		// Resumes any send cooldown, counting in seconds. Example: f_duration 30, last send at
		// 1000, now 1012 gives counts 12 and remainCount 18, so an 18-second countdown starts.
		// Zero or less re-enables the button.
		if (chatType == 1 && chatManager != null
				&& chatManager.getContact2() != null)
		{
			long lastSendTime = SpManager.getInstance().getLong2("KEY_LAST_SEND_TIME"
					+ contactId);
			long currentTime = System.currentTimeMillis() / 1000;
			long counts = currentTime - lastSendTime;
			int remainCount = (int) (chatManager.getContact2().f_duration - counts);
			if (remainCount > 0)
			{
				sending = true;
				sendButton.setBackgroundResource(R.drawable.chat_send_tv_selector);
				countDownTask = new CountdownTask( this);
				countDownTask.execute(new Integer[] { remainCount });
			}
			else
			{
				sending = false;
				sendButton.setText("");
				sendButton.setEnabled(true);
				sendButton.setBackgroundResource(R.drawable.chat_send_btn_selector);
			}
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		SpManager.getInstance().putBoolean2("KEY_STATE_CHATTING", false);
		sending = false;
	}

	/**
	 * Picks the group or single action-bar layout by chat type; only the group layout supplies
	 * onlineStatusView. The message list, input, send button and emoji views come from the
	 * activity layout, not the custom bar.
	 */
	@SuppressLint("InflateParams") private void setupActionBar(Intent intent, boolean isRefresh)
	{
		this.chatType = intent.getIntExtra("key_chat_type", 0);
		View customView = null;
		if (this.chatType == 1)
		{
			customView = LayoutInflater.from(this).inflate(R.layout.chat_action_bar_group, null);
			this.onlineStatusView = ((TextView) customView
					.findViewById(R.id.chat_title_online));
		}
		else
		{
			customView = LayoutInflater.from(this).inflate(R.layout.chat_action_bar_single, null);
		}
		this.statusImage = (ImageView) customView.findViewById(R.id.chat_title_status);
		this.backButton = (ImageView) customView.findViewById(R.id.chat_action_back);
		this.backButton.setOnClickListener(this);
		this.settingButton = (ImageView) customView.findViewById(R.id.chat_action_set);
		this.settingButton.setOnClickListener(this);
		this.functionButton = (TextView) customView.findViewById(R.id.funcation);
		this.nicknameView = ((TextView) customView.findViewById(R.id.chat_title_nickname));
		this.msgTipNum = (TextView) findViewById(R.id.msg_tip_num);
		this.msgTipNum.setOnClickListener(this);
		this.noteText = (TextView) findViewById(R.id.chat_note_text);
		ActionBar actionBar = getSupportActionBar();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		actionBar.setCustomView(customView, params);
		actionBar.setDisplayShowCustomEnabled(true);
		this.listView = ((ListView) findViewById(R.id.listview));

		// The refresh header is added only on first setup and before setAdapter, as older ListView
		// versions require. It takes list position 0, which is why message indexes are shifted by
		// one elsewhere.
		if (!isRefresh)
		{
			this.refreshHeaderShown = true;
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.chat_refresh, null);
			this.listView.addHeaderView(view);
		}

		this.messageAdapter = new ChatListAdapter(this);
		this.listView.setAdapter(this.messageAdapter);
		this.listView.setOnScrollListener(this.scrollListener);
		this.listView.setOnTouchListener(new ChatTouchListener( this));

		this.inputEditText = (EditText) findViewById(R.id.chat_msg_input);
		this.inputEditText.setOnClickListener(this);
		this.inputEditText.setOnKeyListener(this.keyListener);
		this.inputEditText.addTextChangedListener(this.textWatcher);
		this.sendButton = (TextView) findViewById(R.id.chat_action_send);
		this.sendButton.setOnClickListener(this);

		this.emojiViewPager = (ViewPager) findViewById(R.id.tgt_chat_emoji_viewpager);
		this.emojiIndicator = (CirclePageIndicator) findViewById(R.id.tgt_chat_emoji_indicator);
		this.emojiCheckBox = (CheckBox) findViewById(R.id.tgt_chat_cb_emoji);
		this.emojiCheckBox.setOnClickListener(this);
		this.emojiView = findViewById(R.id.tgt_chat_emoji_view);
	}

	/**
	 * Both keys default to -1. A missing contact or an unusable role calls finish(). A contact
	 * without a stored friendship gets a placeholder of type 4, which later triggers a fetch of
	 * the contact's role info.
	 */
	private void loadContactAndRole(Intent intent)
	{
		this.contactId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
		this.roleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
		Contact contact = ContactManager.getInstance().getContact(contactId);
		if (contact == null)
		{
			finish();
			return;
		}
		RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contactId);
		if (friendShip == null)
		{
			friendShip = new RoleFriendShip();
			friendShip.f_roleId = contactId;
			friendShip.f_belongToRoleId = roleId;
			friendShip.f_type = 4;
		}
		this.chatManager.setContact(contact);
		this.chatManager.setFriendShip(friendShip);
		currentRole = RoleManager.getInstance().getRoleByRoleId(roleId);
		if ((currentRole == null) || (currentRole.f_roleId == -1))
		{
			finish();
			return;
		}
		// The XGPUSH and friendNotify extras mark an entry from a notification. The push report
		// uses a different event id for type 0 than for other types.
		if ("XGPUSH".equals(intent.getStringExtra("XGPUSH")))
		{
			if (friendShip.f_type == 0)
			{
				GameStatReporter.reportDynamicEvent(21205, 13, currentRole.f_gameId);
			}
			else
			{
				GameStatReporter.reportDynamicEvent(21206, 13, currentRole.f_gameId);
			}
		}
		if ("friendNotify".equals(intent.getStringExtra("friendNotify")))
		{
			GameStatReporter.reportDynamicEvent(21208, 13, currentRole.f_gameId);
		}
		// Looks up the pending intent that matches this intent under the contact's id as request
		// code, and cancels it.
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				(int)contact.f_roleId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (contentIntent != null)
		{
			contentIntent.cancel();
		}
		// After the role is synced and given to the manager, the title is drawn and the first page
		// of messages is loaded, with RefreshStateListener receiving the outcome.
		this.syncCurrentRole();
		this.chatManager.setRole(currentRole);
		this.refreshTitle();
		this.chatManager.loadInitialMessages(new RefreshStateListener(this));
		Session session = SessionMgr.getInstance().getSession(
				contact.f_roleId, currentRole.f_roleId);
		// Opening the chat zeroes the session's new-message count and saves it.
		if (session != null)
		{
			session.f_newMsg = 0;
			SessionStorage.getInstance().update(session, true);
		}
		this.emojiList = EmojiManager.getInstance(getApplicationContext()).load().getPages();
		this.emojiViewPager.setAdapter(new EmojiPagerAdapter(this.getSupportFragmentManager(),
				this.emojiList, this.emojiClickListener, this.getApplicationContext()));
		this.emojiIndicator.setViewPager(this.emojiViewPager);
		if (friendShip.f_type == 4)
		{
			RoleInfoScene scene = new RoleInfoScene(contact.f_roleId);
			scene.setCallback(new ContactFetchCallback(this, contact));
			SceneCenter.getInstance().send(scene);
		}
	}

	/**
	 * Stores the role name, then aligns the app's selection with this chat's role. A different
	 * game sends a change_game broadcast carrying role and game ids. The same game with a
	 * different role sets the role directly. If both match, nothing else happens.
	 */
	private synchronized void syncCurrentRole()
	{
		SpManager.getInstance().putString2("KEY_CHAT_RECEIVED_ROLE_NAME", currentRole.f_roleName);
		int currentGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
		long currentRoleId = UserConfigManager.getInstance().getLong("key_current_selected_roleid_" + currentGameId);
		if (currentGameId != currentRole.f_gameId)
		{
			Intent intent = new Intent("change_game_broadcast_action");
			intent.putExtra("KEY_CHANGE_CURRENT_ROLE", currentRole.f_roleId);
			intent.putExtra("key_change_current_game", currentRole.f_gameId);
			this.sendBroadcast(intent);
		}
		else if (currentRoleId != currentRole.f_roleId)
		{
			AccountMgr.getInstance().setCurrentRole(currentRole);
		}
	}

	/**
	 * Group channels (2, 3) swap the settings icon for the function button. The title line shows
	 * the online count for type 1 (for example 5 gives "5人在线") or the stored count string for
	 * types 2 and 3. Single chats show a device icon: game online is checked before app online,
	 * otherwise offline with 3 dp padding.
	 */
	final void refreshTitle()
	{
		Contact contact = chatManager.getContact2();
		RoleFriendShip friendShip = chatManager.getFriendShip();
		if (friendShip != null)
		{
			if ((friendShip.f_type == 2)
					|| (friendShip.f_type == 3))
			{
				if (settingButton != null)
					settingButton.setVisibility(View.GONE);
				if (functionButton != null)
				{
					functionButton.setVisibility(View.VISIBLE);
					functionButton.setOnClickListener(this);
				}
			}
			else
			{
				if (settingButton != null)
					settingButton.setVisibility(View.VISIBLE);
				if (functionButton != null)
					functionButton.setVisibility(View.GONE);
			}
		}
		this.nicknameView.setText(contact.f_roleName);
		if ((this.chatType == 1) && (this.onlineStatusView != null))
		{
			String onlineCount = "";
			//组织频道显示在线人数，其他显示好友数量
			if (friendShip.f_type == 1)
			{
				int count = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(contact.f_roleId);
				onlineCount = count + "人在线";
			}
			else if ((friendShip.f_type == 2)
					|| (friendShip.f_type == 3))
			{
				onlineCount = contact.f_friendGroupCountStr;
			}
			if (friendShip.f_type == 3)
			{
				Drawable red = getResources().getDrawable(R.drawable.ic_talk);
				nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, red, null);
			}
			this.onlineStatusView.setText(onlineCount);
		}
		else if ((this.chatType == 0) && (this.statusImage != null))
		{
			if (contact.f_gameOnline == 1)
			{
				this.statusImage.setImageResource(R.drawable.contact_target_device_pc);
			}
			else if (contact.f_appOnline == 1)
			{
				this.statusImage.setImageResource(R.drawable.contact_target_device_mobile);
			}
			else
			{
				int p = DensityUtils.dpToPx(this, 3);
				this.statusImage.setPadding(p, p, p, p);
				this.statusImage.setImageResource(R.drawable.contact_target_device_offline);
			}
			TextView job = (TextView) findViewById(R.id.job);
			TextView level = (TextView) findViewById(R.id.level);
			job.setText(contact.f_roleJob + "");
			level.setText("Lv" + contact.f_stringLevel);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches every click the activity registered for; ids it did not register are ignored.
		switch (v.getId())
		{
			case R.id.chat_action_back:
				finish();
				break;

			case R.id.chat_action_set:
				Contact contact = chatManager.getContact2();
				openChatSetting(contact.f_roleId, true, contact.f_roleName);
				break;

			case R.id.funcation:
				// Setting closeChatroom to 0 before finishing changes what onDestroy sends for the
				// group and makes it remember this group as closed.
				closeChatroom = 0;
				finish();
				break;
			// Jumps to the newest message: size - 1 + 1 equals the item count, which is the last
			// list position because of the header. Example: 10 items and 3 unread give start 7,
			// and the loop marks items 9, 8 and 7 as showTime.
			case R.id.msg_tip_num:
				int lastNum = chatManager.getMessageItems().size() - 1 + 1;
				listView.setSelectionFromTop(lastNum, 0);
				msgTipNum.setVisibility(View.GONE);
				if (unreadCount > 0) {
					int start = lastNum - unreadCount - 1 + 1;
					for (int i = lastNum; i > start; i--) {
						((ChatItem) chatManager.getMessageItems().get(i - 1)).showTime = true;
					}
				}
				break;
			// Toggles between soft keyboard and emoji panel. Only the opening branch changes the
			// panel's visibility here. Each tap reports the panel click, with game id 0 when
			// unknown.
			case R.id.tgt_chat_cb_emoji:
				if (emojiView.getVisibility() == View.VISIBLE)
				{
					SoftKeyboardUtil.showSoftKeyboard(this.inputEditText);
				}
				else
				{
					SoftKeyboardUtil.hideSoftKeyboard(this.inputEditText);
					emojiView.setVisibility(View.VISIBLE);
				}
				GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
				GameStatReporter.reportEmojiPanelClick(gameItem != null ? gameItem.f_gameId : 0);
				break;

			// Tapping the input unchecks the emoji checkbox so the two inputs do not both appear
			// active.
			case R.id.chat_msg_input:
				if (emojiCheckBox.isChecked())
				{
					emojiCheckBox.setChecked(false);
				}
				break;

			// On a successful send, the input and its emoji spans are cleared together so they
			// stay in step. Non-admin group chats with f_duration above 1 then store the send time
			// in seconds for onResume and start the countdown.
			case R.id.chat_action_send:
				boolean success = sendMessage(this.inputEditText.getEditableText().toString(), emojiSpans, 1);
				if (success)
				{
					this.inputEditText.setText("");
					emojiSpans.clear();
					int duration = this.chatManager.getContact2().f_duration;
					if ((this.chatType == 1) && (duration > 1)
							&& (this.chatManager.getContact2().f_belongToAdmin != 1))
					{
						this.sending = true;
						this.sendButton.setBackgroundResource(R.drawable.chat_send_tv_selector);
						SpManager.getInstance().putLong2("KEY_LAST_SEND_TIME" + this.contactId,
								System.currentTimeMillis() / 1000);
						this.countDownTask = new CountdownTask(this);
						this.countDownTask.execute(new Integer[] { duration });
					}
				}
				break;

		}
	}

	/**
	 * Runs off the UI thread; the results are expected back through setItems.
	 */
	private void loadOfficialMessages()
	{
		LoadMessagesThread thread = new LoadMessagesThread(this, "getOfficiallyMsgList");
		thread.start();
	}

	/**
	 * Null or empty lists are ignored. The first non-empty batch creates the official-message view
	 * and later batches are appended; either way the note text is hidden.
	 */
	@Override
	public void setItems(List messages)
	{
		if ((messages != null) && (messages.size() > 0))
		{
			if (noteText != null)
				noteText.setVisibility(View.GONE);
			if (officialMessageView == null)
			{
				showOfficialView(messages);
			}
			else
			{
				officialMessageView.addMessages(messages);
			}
		}
	}

	/**
	 * Inflated with the application context and added full-width to chat_frame when that frame
	 * exists. Messages are set even if it does not.
	 */
	@SuppressLint("InflateParams") void showOfficialView(List messages)
	{
		officialMessageView = (OfficiallyMessageView) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.officially_message_layout, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ViewGroup parent = (ViewGroup) findViewById(R.id.chat_frame);
		if (parent != null)
		{
			parent.addView(officialMessageView, params);
		}
		officialMessageView.setMessages(messages);
	}

	/**
	 * ChatHintFadeTask is posted for 3000 ms later on the main-looper handler.
	 */
	final void showNoteTemporarily()
	{
		if (noteText != null)
		{
			noteText.setVisibility(View.VISIBLE);
			handler.postDelayed(new ChatHintFadeTask(this), 3000);
		}
	}

	/**
	 * In group chat, showRole passes the group id; otherwise the target role and title are passed.
	 * KEY_FROM_SETTING_BUTTON is added only for a group chat opened on a role, and onClick always
	 * passes showRole as true.
	 */
	private void openChatSetting(long target, boolean showRole, String name)
	{
		Intent intent = new Intent(this, ChatSettingActivity.class);
		if (chatType == 1) {
			if (showRole) {
				intent.putExtra("chat_type", true);
				intent.putExtra("chat_group_id", chatManager.getContact2().f_roleId);
			} else {
				intent.putExtra("chat_type", false);
				intent.putExtra("chat_setting_role", target);
				intent.putExtra("KEY_FROM_SETTING_BUTTON", true);
				intent.putExtra("CHAT_SETTING_TITLE", name);
			}
		} else {
			intent.putExtra("chat_type", false);
			intent.putExtra("chat_setting_role", target);
			intent.putExtra("CHAT_SETTING_TITLE", name);
		}
		this.startActivity(intent);
	}

	/**
	 * Redraws the list first, then scrolls; a negative i skips the scroll. Reaching the last item
	 * while unread items exist hides the tip and marks the last unreadCount items as showTime, as
	 * in the tip-click example.
	 */
	@Override
	public void setSelectedRange(int i, int j)
	{
		messageAdapter.notifyDataSetChanged();
		if (i >= 0)
		{
			this.listView.setSelectionFromTop(i + 1, j); //index必须加1
			if (unreadCount > 0) {
				if ((chatManager.getMessageItems().size() - 1) == i) {
					msgTipNum.setVisibility(View.GONE);
					int last = chatManager.getMessageItems().size();
					if (last != 0) {
						int start = last - unreadCount - 1 + 1;
						for (int k = last; k > start; k--) {
							((ChatItem) chatManager.getMessageItems().get(k - 1)).showTime = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Compares a list position, which counts the header row, against i.
	 */
	@Override
	public boolean isItemSelected(int i)
	{
		return this.listView.getLastVisiblePosition() >= i;
	}

	/**
	 * Counts the message items whose showTime is false. The tip shows the count, or "99+" above
	 * 99, and is hidden at zero.
	 */
	@Override
	public void tryAutoLogin()
	{
		unreadCount = 0;
		for (ChatItem item : (List<ChatItem>) chatManager.getMessageItems()) {
			if (!item.showTime)
				unreadCount++;
		}
		if (unreadCount > 0) {
			msgTipNum.setVisibility(View.VISIBLE);
			if (unreadCount > 99)
				msgTipNum.setText("99+");
			else
				msgTipNum.setText(unreadCount + "");
		} else {
			msgTipNum.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isAppInForeground()
	{
		return loading;
	}

	/**
	 * For group channels, the owning role ids are joined with "|" (roles 11 and 22 give "11|22")
	 * and sent with closeChatroom; the group is also dropped from the heartbeat connection.
	 * CLOSE_CHATROOM_MESSAGE is stored only when the function button closed the chat.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (chatManager != null && chatManager.getContact2() != null
				&& chatManager.getFriendShip() != null) {
			if (chatManager.getFriendShip().f_type == 2
					|| chatManager.getFriendShip().f_type == 3) {
				Contact contact = chatManager.getContact2();
				List<RoleFriendShip> friendShips = RoleFriendShipManager.getInstance().getShipByContact(contact.f_roleId);
				if (friendShips != null && friendShips.size() > 0) {
					String fIds = "";
					for (int i = 0; i < friendShips.size(); i++) {
						RoleFriendShip ship = friendShips.get(i);
						fIds += ship.f_belongToRoleId;
						if (i < friendShips.size() - 1)
							fIds += "|";
					}
					SetGroupOnlineScene setGroupOnlineScene = new SetGroupOnlineScene(fIds, contact.f_roleId, 0, closeChatroom);
					SceneCenter.getInstance().send(setGroupOnlineScene);
					HeartbeatConnection.getInstance(Constants.tcpHost, Constants.tcpPort).removeGroupId(contact.f_roleId);
				}
				if (closeChatroom == 0) {
					SpManager.getInstance().putLong2("CLOSE_CHATROOM_MESSAGE", contact.f_roleId);
				}
			}
		}
		if (chatManager != null)
		{
			chatManager.unregisterEvents();
			chatManager.detach();
		}
		// Any exception in this block is swallowed, so the task check below still runs. A throw
		// from an earlier line skips the remaining lines of the block.
		try
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
			Intent intent = new Intent("com.tencent.gamehelper.session.ON_SESSION_READ");
			intent.putExtra("KEY_CHAT_CONTACT_ID", this.chatManager.getContact2().f_roleId);
			this.sendBroadcast(intent);
			InputMethodManager imm = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive())
			{
				imm.hideSoftInputFromWindow(this.listView.getWindowToken(), 0);
			}
		}
		catch (Exception e)
		{
		}
		// Scans up to 100 running tasks for one whose base activity is MainActivity. If none is
		// found, the current game and role are set from this chat before MainActivity is started.
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		List tasks = am.getRunningTasks(100);
		String packageName = this.getPackageName();
		boolean findMainActivity = false;
		Iterator taskIterator = tasks.iterator();
		while (true)
		{
			if (taskIterator.hasNext())
			{
				if (((ActivityManager.RunningTaskInfo) taskIterator.next()).baseActivity
						.getClassName().equals("com.tencent.gamehelper.ui.main.MainActivity"))
				{
					findMainActivity = true;
					break;
				}
			}
			else
			{
				break;
			}
		}
		//如果是退出掉的，则登录前记得设置当前角色和游戏id
		if (!findMainActivity)
		{
			if (currentRole != null)
			{
				AccountMgr.getInstance().setCurrentGame(currentRole.f_gameId, false);
				AccountMgr.getInstance().setCurrentRole(currentRole, false);
			}
			Intent intent = new Intent(this, MainActivity.class);
			this.startActivity(intent);
		}
	}

	/**
	 * Admin contacts and friendship types 0, 4 and 5 keep normal editing. Other chats get a touch
	 * listener tied to the clipboard, no long click and no extract UI, and text actions go through
	 * a context-menu listener before Honeycomb or a selection action-mode callback after it.
	 */
	@SuppressLint("NewApi") @TargetApi(11)
	private void disableInputFeatures(EditText editText)
	{
		if (editText == null)
			return;
		if (this.chatManager != null)
		{
			Contact contact = this.chatManager.getContact2();
			RoleFriendShip ship = this.chatManager.getFriendShip();
			if (((contact != null)
					&& (contact.f_belongToAdmin == 1))
					|| ((ship != null)
					&& ((ship.f_type == 0)
					|| (ship.f_type == 4)
					|| (ship.f_type == 5))))
			{
				return;
			}
		}
		editText.setOnTouchListener(new ClipboardClearTouchListener(this));
		editText.setLongClickable(false);
		editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			editText.setOnCreateContextMenuListener(new ChatContextMenuListener(this));
		}
		else
		{
			editText.setCustomSelectionActionModeCallback(new SelectionCallback(this));
		}
	}

	/**
	 * Non-admin input is capped at 98 characters, leaving room for the 2-character emoji under the
	 * 100-character send limit. The link's start is the UTF-8 byte length before the cursor; for
	 * example, cursor after "你a" gives 3 + 1 = 4. Its length 2 matches the two ASCII bytes of
	 * "em". A link already at that start gets the new one inserted before it.
	 */
	void insertEmoji(EmojiInfo emoji)
	{
		String content = inputEditText.getText().toString();
		if (chatManager.getContact2().f_belongToAdmin == 1
				|| content.length() <= 98)
		{
			this.emojiInserted = true;
			int selectStart = inputEditText.getSelectionStart();
			int start = utf8Length(content.substring(0, selectStart));
			EmojiLink emojiLink = new EmojiLink(1, start, 2, emoji.fileName);
			int index = -1;
			for (int i = 0; i < emojiSpans.size(); i++)
			{
				EmojiLink link = (EmojiLink) emojiSpans.get(i);
				if (link.start == start)
				{
					index = i;
					break;
				}
			}
			if (index != -1)
			{
				emojiSpans.add(index, emojiLink);
			}
			else
			{
				emojiSpans.add(emojiLink);
			}
			SpannableString ss = EmojiUtils.createResourceSpan(emoji.resId, "em");
			inputEditText.getText().insert(selectStart, ss);
		}
		else
		{
			showToast("已达到字数上限");
		}
	}

	/**
	 * The cursor's byte offset must equal a link's start plus length. Example: text "abem" with a
	 * link at start 2, length 2 and the cursor at 4 removes the link, gets the prefix "ab" (len 2)
	 * and deletes characters 2 to 4. Returns true only when an emoji was removed.
	 */
	final boolean deleteEmojiBeforeCursor()
	{
		boolean result = false;
		int pos = inputEditText.getSelectionStart();
		int len = 0;
		if ((pos != 0) && (emojiSpans.size() != 0))
		{
			Editable editable = inputEditText.getText();
			String content = editable.toString();
			int position = utf8Length(content.substring(0, pos));
			for (int i = 0; i < emojiSpans.size(); i++)
			{
				EmojiLink link = (EmojiLink) emojiSpans.get(i);
				if (link.start + link.length == position)
				{
					emojiSpans.remove(i);
					String split = EmojiUtils.utf8Prefix(editable.toString(), link.start);
					if (split != null)
						len = split.length();
					editable.delete(len, link.length + len);
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Back first closes a visible emoji panel and consumes the key; only a second Back reaches the
	 * default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (this.emojiView.getVisibility() == View.VISIBLE))
		{
			this.emojiView.setVisibility(View.GONE);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Counts UTF-8 bytes, not characters: "a中" gives 1 + 3 = 4. Null or empty text, or an encoding
	 * failure, gives 0.
	 */
	int utf8Length(CharSequence text)
	{
		int len = 0;
		if (text != null && !TextUtils.isEmpty(text))
		{
			try
			{
				byte[] bytes = text.toString().getBytes("UTF-8");
				len = bytes.length;
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		return len;
	}

	/**
	 * Runs only with the KEY_INFORMATION_SHARE extra, and expects the share bundle to be present.
	 * Redirect shares omit the target and event fields; commentAmount defaults to -1. A
	 * JSONException leaves whatever fields were already put. The JSON travels as the content of
	 * one type-2 EmojiLink with start and length 0.
	 */
	private void showShareDialog()
	{
		Intent intent = getIntent();
		if (intent.getBooleanExtra("KEY_INFORMATION_SHARE", false))
		{
			ShareDialog shareDialog = new ShareDialog(this);

			Bundle bundle = intent.getBundleExtra("KEY_SHARE_BUNDLE");
			String title = bundle.getString("KEY_SHARE_TITLE");
			String summary = bundle.getString("KEY_SHARE_SUMMARY");
			String url = bundle.getString("KEY_SHARE_LINK");
			String icon = bundle.getString("KEY_SHARE_IMG_URL");

			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("url", url);
				jsonObject.put("title", title);
				jsonObject.put("summary", summary);
				jsonObject.put("icon", icon);
				boolean isRedirect = bundle.getBoolean("isRedirect");
				jsonObject.put("isRedirect", isRedirect);
				jsonObject.put("infoId", bundle.getInt("infoId"));
				jsonObject.put("roleSwitch", bundle.get("roleSwitch"));
				if (!isRedirect)
				{
					jsonObject.put("targetId", bundle.getString("targetId"));
					jsonObject.put("domain", bundle.getString("domain"));
					jsonObject.put("source", bundle.getInt("source"));
					jsonObject.put("commentAmount", bundle.getInt("commentAmount", -1));
					jsonObject.put("eventId", bundle.getInt("eventId"));
					jsonObject.put("modId", bundle.getInt("modId"));
					jsonObject.put("toFlag", bundle.getBoolean("toFlag"));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			List shareItems = new ArrayList();
			shareItems.add(new EmojiLink(2, 0, 0, jsonObject.toString()));
			shareDialog.setShareContent(title, summary, icon);
			shareDialog.setOnShareListener(new ShareCallback(this, shareItems));
			shareDialog.setCanceledOnTouchOutside(false);
			shareDialog.show();
		}
	}

	/**
	 * Returns false with a toast when there is no network. Type 1 rejects blank text and, for
	 * non-admins, more than 100 characters, then sends the text with its sorted emoji links at
	 * index 0. Type 2 sends only the items at index 2. Any other type sends an empty group. True
	 * only means the group was handed to the manager.
	 */
	public boolean sendMessage(String content, List items, int type)
	{
		boolean result = false;
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext()))
		{
			showToast("网络不可用，请检查网络");
		}
		else
		{
			ChatOptionGroup chatOptionGroup = new ChatOptionGroup();
			switch (type)
			{
				case 1:
					if (!TextUtils.isEmpty(content.trim()))
					{
						if (chatManager.getContact2().f_belongToAdmin != 1 && content.length() > 100)
						{
							showToast("发送内容超过100个字符");
							return false;
						}
						if ((items != null) && (items.size() > 1))
							sortMessages(items);
						chatOptionGroup.title = content;
						chatOptionGroup.items = items;
						chatOptionGroup.selectedIndex = 0;
					}
					else
					{
						showToast("不能发送空白消息");
						return false;
					}
					break;
				case 2:
					chatOptionGroup.items = items;
					chatOptionGroup.selectedIndex = 2;
					break;
				default:
					break;
			}
			this.chatManager.sendMessage(chatOptionGroup);
			result = true;
		}
		return result;
	}

	/**
	 * Reuses this activity's own intent, so its other extras travel along. The chat type is forced
	 * to 0, and the role key is -1 when no current role exists.
	 */
	void openRoleAttribute(long lContactId, boolean canSendMessage)
	{
		Intent intent = getIntent();
		intent.setClass(this, RoleAttributeActivity.class);
		intent.putExtra("key_pre_activity", "ChatActivity");
		intent.putExtra("key_chat_type", 0);
		intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", lContactId);

		Role curRole = AccountMgr.getInstance().getCurrentRole();
		intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", (curRole == null) ? -1L : curRole.f_roleId);

		intent.putExtra("KEY_CAN_SEND_MESSAGE", canSendMessage);
		startActivity(intent);
	}

	/**
	 * Assigned 100 in the constructor.
	 */
	private final int maxCount;

	/**
	 * 1 by default and 0 after the function button. onDestroy passes it to SetGroupOnlineScene and
	 * uses it to decide whether to remember the closed group.
	 */
	private int closeChatroom = 1;

	private AbsListView.OnScrollListener scrollListener;
	/**
	 * EmojiLink entries for the current input, each holding a UTF-8 byte start and length.
	 * insertEmoji adds to it, deleteEmojiBeforeCursor removes from it, and a successful send
	 * clears it.
	 */
	List emojiSpans;
	private OnEmojiSelectedListener emojiClickListener;

	private View.OnKeyListener keyListener;

	// 输入框监听
	private TextWatcher textWatcher;

	private View.OnLongClickListener longClickListener;
	Animator.AnimatorListener animatorListener;
}
