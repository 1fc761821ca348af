/*
 * Runs a one-to-one chat screen between the signed-in user and one app contact, using fields
 * shared with BaseChatFragment and a ChatController that holds the contact, the friendship and the
 * message list. onViewCreated builds the views and then calls loadContact, which reads the contact
 * key from the activity intent. loadContact finishes the activity unless the contact, the user's
 * own contact and a friendship whose type is not 2 all exist; otherwise it stores them on the
 * controller and starts the first message load. Clicks in onClick become controller calls for
 * text, dice, photos, distance, the battle button and the settings screen. Results from other
 * screens come back through onActivityResult, and the lifecycle hooks record the chatting state in
 * SpManager and release the controller.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.adapter.RecentImageAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.FileTypeUtil;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppChatFragment extends BaseChatFragment implements OnClickListener
{
	/**
	 * The signed-in user's own contact, set in loadContact. Its f_userId keys the friendship
	 * lookup and the friend-count check, and onDestroy passes 0 instead while it is still null.
	 */
	private AppContact mySelfContact;
	private ChatMessageAdapter chatAdapter;
	/**
	 * Created in onViewCreated. Once loadContact calls setContact and setRoleFriendShip, every
	 * send, load and panel action reads the contact and friendship back from it.
	 */
	private ChatController<AppContact, AppFriendShip> chatController;
	private GameItem currentGame;//检查是否有爆黑按钮
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.chat_fragment_layout, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Must exist before loadContact runs, because loadContact stores the contact and
		// friendship on it.
		chatController = new ChatController<AppContact, AppFriendShip>(this); 
		currentGame = AccountMgr.getInstance().getCurrentGameInfo();
		loading = false;
		initViews(view);
		// initViews runs before this, so anything in initViews that needs contactId must read it
		// from the intent itself. finish() inside loadContact does not stop handleIntent and
		// refreshMessages from running.
		loadContact(getActivity().getIntent());
		handleIntent(getActivity().getIntent());
		refreshMessages();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Marks a platform chat as being in the foreground and records which contact it is with.
		// onStop clears only the boolean, so the stored id stays until the next onResume
		// overwrites it.
		SpManager.getInstance().putBoolean2("KEY_STATE_PLATFORM_CHATTING", true);
		SpManager.getInstance().putLong2("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID", contactId);
		NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any notification posted under the contact id. The cast keeps only the low 32 bits
		// of contactId.
		notificationManager.cancel((int)contactId);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		SpManager.getInstance().putBoolean2("KEY_STATE_PLATFORM_CHATTING", false);
	}

	private void initViews(View view)
	{
		//init actionBar
		initActionBar();

		//init emoji sets
		emojiList = EmojiManager.getInstance(AppEnv.getInstance().getContext()).load().getPages();
		
		newMsgTip = (TextView)view.findViewById(R.id.msg_tip_num);
		newMsgTip.setOnClickListener(this);

		msgListView = (ListView) view.findViewById(R.id.listview);
		
		//init refresh view
		View refreshView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_refresh, null);
		// The refresh header sits at list position 0, which shifts every message by one. That is
		// why list positions elsewhere add 1 to message indexes.
		msgListView.addHeaderView(refreshView);
		chatAdapter = new ChatMessageAdapter();
		msgListView.setAdapter(chatAdapter);
		msgListView.setOnScrollListener(scrollListener);
		// Returning false lets the list still scroll normally, while any touch on it closes the
		// panels and the keyboard.
		msgListView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				//隐藏弹出面板
				hideAllPanels();
				
				KeyboardUtil.hideKeyboard(msgInput);
				return false;
			}
		});
		
		//init input
		msgInput = (EditText) view.findViewById(R.id.chat_msg_input);
		msgInput.setOnClickListener(this);
		msgInput.setOnKeyListener(keyListener);
		msgInput.addTextChangedListener(inputWatcher);

		//init send button
		sendButton = (TextView)view.findViewById(R.id.chat_action_send);
		sendButton.setOnClickListener(this);
		// Starts disabled because the input is empty at this point.
		sendButton.setEnabled(false);
		
		//init emoji view components
		emojiViewPager = (ViewPager)view.findViewById(R.id.tgt_chat_emoji_viewpager);
		emojiIndicator = (CirclePageIndicator)view.findViewById(R.id.tgt_chat_emoji_indicator);
		emojiCheckBox = (CheckBox)view.findViewById(R.id.function_emoji);
		emojiCheckBox.setOnClickListener(this);
		emojiView = view.findViewById(R.id.tgt_chat_emoji_view);
		
		EmojiPagerAdapter emojiAdapter = new EmojiPagerAdapter(getChildFragmentManager(), emojiList, emojiClickListener,
		    AppEnv.getInstance().getContext());
		emojiViewPager.setAdapter(emojiAdapter);
		emojiIndicator.setViewPager(emojiViewPager);
		
		//init function buttons
		view.findViewById(R.id.function_camera).setOnClickListener(this);
		view.findViewById(R.id.function_pic).setOnClickListener(this);
		view.findViewById(R.id.chat_photo_store).setOnClickListener(this);
		view.findViewById(R.id.function_distance).setOnClickListener(this);
		view.findViewById(R.id.chat_emoji_dice).setOnClickListener(this);
		
		//init pic send view
		picSendButton = (TextView)view.findViewById(R.id.chat_pic_send);
		picSendButton.setOnClickListener(this);
		// Starts disabled because nothing in the recent-image strip is selected yet.
		picSendButton.setEnabled(false);
		picCheckBox = (CheckBox)view.findViewById(R.id.function_pic);
		picCheckBox.setOnClickListener(this);
		recentImgView = view.findViewById(R.id.ll_recent_img_view);
		recentPicList = (HorizontalListView)view.findViewById(R.id.hlv_recent_pic);
		recentPicEmpty = view.findViewById(R.id.hlv_recent_pic_empty);
		// Converts 3dp to pixels for the current screen density, for example 9px at density 3.0.
		int dividerWidth = DensityUtils.dp2px(getActivity().getApplicationContext(), 3);
		recentPicList.setDividerWidth(dividerWidth);
		recentImages = new ArrayList<String>();
		recentImageAdapter = new RecentImageAdapter(getActivity().getApplicationContext(), recentImages);
		recentImageAdapter.setOnSelectListener(recentImgSelectListener);
		recentPicList.setAdapter(recentImageAdapter);
		recentPicList.setOnItemClickListener(recentPicClickListener);
		
		msgInput.setOnFocusChangeListener(focusListener);
		msgInput.addTextChangedListener(msgWatcher);

		//初始化爆黑按钮
		blackButton = (ImageView)view.findViewById(R.id.function_open_black);
		// The battle button is wired up only when the game's f_param JSON has canSponsorBattle
		// equal to 1 and the contact has f_mainRoleId above 0. In every other case ll_open_black
		// keeps its layout visibility and the button gets no listener. A malformed f_param only
		// prints its stack trace, and any exception in the inner lookup is swallowed.
		if(currentGame != null){
			try {
				JSONObject jobj = new JSONObject(currentGame.f_param);
				if(jobj.optInt("canSponsorBattle") == 1){
					try{
						// loadContact has not run yet, so the key is read from the intent here,
						// with -1 when the extra is missing.
						contactId = getActivity().getIntent().getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1L);
						AppContact contact = AppContactManager.getInstance().getAppContact(contactId);
						if(contact != null && contact.f_mainRoleId > 0){
							view.findViewById(R.id.ll_open_black).setVisibility(View.VISIBLE);
							blackButton.setOnClickListener(this);
						}
					}catch(Exception ex){
						//ignore
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void initActionBar()
	{
		View barView = LayoutInflater.from(getActivity()).inflate(
		    R.layout.chat_action_bar_single, null);
		barView.findViewById(R.id.infoframe).setVisibility(View.GONE);
		barView.findViewById(R.id.chat_title_status).setVisibility(View.GONE);
		barView.findViewById(R.id.chat_action_back).setOnClickListener(this);
		barView.findViewById(R.id.chat_action_set).setOnClickListener(this);
		nicknameText = (TextView)barView.findViewById(R.id.chat_title_nickname);

		ActionBar bar = ((BaseActivity) getActivity()).getSupportActionBar();
		bar.setCustomView(barView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT,
		    Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		bar.setDisplayShowCustomEnabled(true);
		GameSkinManager.getInstance().setBackgroundSkin(barView, "base_title_bar_drawable_bg");
	}
	
	private void loadContact(Intent intent)
	{
		// When the extra is missing, contactId becomes -1. A NullPointerException from the lookup
		// is treated the same as a missing contact.
		contactId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1L);
		AppContact contact = null;
		try
		{
			contact = AppContactManager.getInstance().getAppContact(contactId);
		}
		catch (NullPointerException e)
		{
		}

		// Each failure branch below calls finish() and then simply falls through to the end of the
		// method, so no later step in this method runs for that case.
		if (contact == null)
		{
			getActivity().finish();
		}
		else
		{
			mySelfContact = AppContactManager.getInstance().getMySelfContact();
			if (mySelfContact == null)
			{
				getActivity().finish();
			}
			else
			{
				AppFriendShip friendShip = AppFriendShipManager.getInstance().getShip(contactId,
						mySelfContact.f_userId);

				// Type 2 is reported to the user as a blacklisted contact and closes the chat,
				// just as a missing friendship does.
				if (friendShip == null || friendShip.f_type == 2)
				{
					if (friendShip == null)
					{
						ToastUtil.showToast("找不到该联系人");
					}
					else
					{
						ToastUtil.showToast("该联系人已被拉入黑名单");
					}
					getActivity().finish();
				}
				else
				{
					chatController.setContact(contact);
					chatController.setRoleFriendShip(friendShip);
					
					
					// With FLAG_UPDATE_CURRENT, this returns the pending intent for request code
					// f_userId that matches this intent, creating one if none exists, and then
					// cancels it. Any pending intent issued earlier for this contact with an equal
					// intent stops working.
					PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(),
							(int) contact.f_userId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					if (pendingIntent != null)
						pendingIntent.cancel();
	
					refreshTitle();
					updateAddFriendTip(friendShip);
	
					// Cleared only on a successful load. On failure the refresh header stays
					// visible and headerVisible stays true.
					headerVisible = true;
					// The callback acts only on success. Hiding the refresh frame and progress bar
					// depends on the header having been added in initViews.
					chatController.loadMessages(new LoadCallback()
					{
						@Override
						public void onLoaded(boolean succ) {
							if(succ) {
								headerVisible = false;
								msgListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
								msgListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
							}
						}
					}, chatController.getMySelf(), chatController.getRoleFriendShip(), chatController.getContact(), 10);
	
					// Finds the type-1 session keyed by the friend and the owner, resets its
					// new-message count to 0 and writes it back. Nothing happens if no session
					// exists.
					Session session = SessionMgr.getInstance().getSession(
							1, friendShip.f_userId,
							friendShip.f_belongToUserId);
					if (session != null)
					{
						session.f_newMsg = 0;
						SessionStorage.getInstance().update(session, true);
					}
				}
			}
		}
	}
	
	private void refreshTitle()
	{
		final AppContact fromContact = chatController.getContact();
		
		// Relies on loadContact having stored the contact on the controller first.
		nicknameText.setText(fromContact.f_nickname);
	}
	
	private void updateAddFriendTip(final AppFriendShip friendShip)
	{
		// Only friendship type 1 gets the add-friend handling; any other type hides the add-friend
		// frame. If the user's friend list is already at MAX_APPFRIEND_NUM, for example 100 of
		// 100, a limit tip shows for 3 seconds instead of the add button.
		if (friendShip.f_type == 1)
		{
			List<AppFriendShip> list = AppFriendShipManager.getInstance()
					.getAppFriendShipByUserId(mySelfContact.f_userId);
			int maxNum = SpManager.getInstance().getInt("MAX_APPFRIEND_NUM");
			if (list != null && list.size() >= maxNum)
			{
				getView().findViewById(R.id.max_appfriend_tip).setVisibility(View.VISIBLE);
				// getView is checked again because the fragment's view may be gone when the 3000
				// ms delay ends.
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (getView() != null && getView().findViewById(R.id.max_appfriend_tip) != null)
							getView().findViewById(R.id.max_appfriend_tip).setVisibility(View.GONE);
					}
				}, 3000);
			}
			else
			{
				// The add button is offered only when RoleManager allows function 6.
				if (RoleManager.getInstance().checkFunctionLimit(6))
				{
					getView().findViewById(R.id.addfriendframe).setVisibility(View.VISIBLE);
					getView().findViewById(R.id.addfriend).setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The friend's user id is sent as a decimal string, with -1L as the
							// second argument.
							AddFriendScene scene = new AddFriendScene(friendShip.f_userId + "", -1L);
							scene.setCallback(new NetSceneCallback()
							{
								@Override
								public void onNetEnd(final int errorType, final int errorCode,
								    final String errorMsg, JSONObject responseJSON, Object reqObj)
								{
									// The network callback can arrive after the fragment is
									// detached, so it returns early in that case. Otherwise it
									// moves the UI work onto the main thread.
									if(getActivity() == null || getView() == null)
										return;
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run()
										{
											if (errorType == 0 && errorCode == 0)
											{
												ToastUtil.showToast(getActivity()
														.getApplicationContext(), "添加好友成功", 0);
												getView().findViewById(R.id.addfriendframe).setVisibility(View.GONE);
												// The tip message is added only when the controller
												// has a chat session to put it in.
												if(chatController != null && chatController.getChatSession() != null) {
													chatController.addTipMessage("添加好友成功", chatController.getRoleFriendShip().f_belongToUserId);
												}
											}
											else
											{
												ToastUtil.showToast(getActivity()
														.getApplicationContext(), errorMsg, 0);
											}
										}
									});
								}
							});
							NetSceneQueue.getInstance().send(scene);
						}
					});
				}
			}
		}
		else
		{
			getView().findViewById(R.id.addfriendframe).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		final int id = v.getId();
		switch(id) {
			case R.id.chat_action_send:
				// The input and the selected emojis are cleared only when the send was accepted,
				// so text stays in place when the network is unavailable or no message could be
				// built.
				if(sendTextMessage(msgInput.getEditableText().toString(), selectedEmojis, 1)) {
					msgInput.setText("");
					selectedEmojis.clear();
				}
			break;
			case R.id.chat_action_back:
				getActivity().finish();
			break;
			case R.id.chat_action_set:
				openChatSetting(chatController.getContact().f_userId);
			break;
			case R.id.chat_emoji_dice:
				chatController.sendDice();
			break;
			case R.id.function_emoji:{
				// When the emoji panel is already open, this branch only brings the keyboard back.
				// Otherwise it closes the keyboard and the picture panel before opening the emoji
				// panel. The click is reported in both cases, using game id 0 when there is no
				// current game.
				if(emojiView.getVisibility() == View.VISIBLE) {
					KeyboardUtil.showKeyboard(msgInput);
				} else {
					KeyboardUtil.hideKeyboard(msgInput);
					picCheckBox.setChecked(false);
					recentImgView.setVisibility(View.GONE);
					emojiView.setVisibility(View.VISIBLE);
				}
				GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
				GameStatReporter.reportEmojiPanelClick(game != null ? game.f_gameId : 0);
				
				break;
			}
			case R.id.function_pic:
				// Opening the picture panel disables text send and fills recentImages through the
				// controller. The size check right after the call reads whatever the list holds
				// when the call returns, and shows the empty view for zero images.
				if(recentImgView.getVisibility() == View.GONE) {
					KeyboardUtil.hideKeyboard(msgInput);
					emojiView.setVisibility(View.GONE);
					emojiCheckBox.setChecked(false);
					recentImgView.setVisibility(View.VISIBLE);
					sendButton.setEnabled(false);
					
					chatController.loadRecentImages(getActivity().getApplicationContext(), recentImages, recentImageAdapter);					
					if(recentImages.size() == 0){
						recentPicList.setVisibility(View.GONE);
						recentPicEmpty.setVisibility(View.VISIBLE);
					} else {
						recentPicList.setVisibility(View.VISIBLE);
						recentPicEmpty.setVisibility(View.GONE);						
					}
				} else if (recentImgView.getVisibility() == View.VISIBLE) {
					// On closing the panel, send is re-enabled only for non-empty text when
					// textSendEnabled is set.
					if (msgInput.getText().length() > 0 && textSendEnabled){
						sendButton.setEnabled(true);
					}
					recentImgView.setVisibility(View.GONE);
					KeyboardUtil.showKeyboard(msgInput);
				}
			break;
			case R.id.function_camera:
				hideAllPanels();
				// The output path is kept so onActivityResult can send it for request code 10001.
				cameraOutput = chatController.takePhoto(getActivity(), this, true);				
			break;
			case R.id.function_distance:
				hideAllPanels();
				chatController.showDistance((BaseActivity)getActivity(), mySelfContact, chatController.getRoleFriendShip(), chatController.getContact(), false);
			break;
			case R.id.function_open_black:
				//爆黑
			{
				// The battle request needs a current role and a contact that still resolves. It
				// passes the role id, contactId, 0L and 2 to sponsorBattle.
				Role role = AccountMgr.getInstance().getCurrentRole();
	            AppContact friend = AppContactManager.getInstance().getAppContact(contactId);
	            if(role != null && friend != null)
	            {
	                this.sponsorBattle(role.f_roleId, contactId, 0L, 2);
	            }
			break;
			}
			case R.id.chat_photo_store:
				chatController.pickPhoto(getActivity(), this, true);
				hideAllPanels();
				break;
			case R.id.chat_pic_send:
			{
				String imagePath = recentImageAdapter.getSelectedPath();
				// Returns from onClick with a toast when no image is selected.
				if (TextUtils.isEmpty(imagePath)) {
					showToast("请选择图片");
					return;
				}
				
				sendPhotoMessage(imagePath);
				recentImageAdapter.clearSelection();
			}
			break;
			
			case R.id.msg_tip_num:
			{
				int count = chatController.getMessageItems().size();
				// Because of the refresh header, the last message sits at list position count. For
				// example, with 5 messages the last one is at position 5.
				int pos = count - 1 + 1;
				msgListView.setSelectionFromTop(pos, 0);
				newMsgTip.setVisibility(View.GONE);
				chatController.setUnreadCount(0);
			}
			break;
		}
	}
	
	private void openChatSetting(long userId)
	{
		// Request code 1 is handled in onActivityResult, where the settings screen's result codes
		// decide whether the chat closes.
		Intent intent = new Intent(getActivity(), PlatformChatSettingActivity.class);
		intent.putExtra("chat_setting_role", userId);
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onMsgListUpdated(int type, int insertPos, int devY)
	{
		// insertPos is a message index, so 1 is added to skip the header, and devY keeps the row's
		// pixel offset. When the inserted row is the last message, the new-message tip is hidden
		// and the unread count is reset.
		chatAdapter.notifyDataSetChanged();
		
		if(insertPos >= 0) {
			msgListView.setSelectionFromTop(insertPos + 1, devY);
		
			if(chatController.getMessageItems().size() - 1 == insertPos) {
				newMsgTip.setVisibility(View.GONE);
				int count = chatController.getMessageItems().size();
				if (count != 0) {
					count--;
					if (count == insertPos){
						newMsgTip.setVisibility(View.GONE);
						chatController.setUnreadCount(0);
					}
				}
			}
		}
	}
	
	@Override
	public boolean isRefreshEnabled(int type) {
		return refreshEnabled;
	}
	
	@Override
	protected void fetchMessages(int type, LoadCallback listener, int msgId) {
	    // Hands msgId straight to the controller, together with the current self, friendship and
	    // contact.
	    chatController.loadMoreMessages(listener, msgId, chatController.getMySelf(), chatController.getRoleFriendShip(), chatController.getContact());
    }
	
	@Override
	public void showOfficialMessages(List<MsgInfo> msgs)
	{
	}

	@Override
	public void updateUnreadBadge(int newBadgeNumber)
	{
		// Reads the count from the controller rather than from newBadgeNumber. For example, 150
		// shows as "99+", 7 shows as "7", and 0 or less hides the tip.
		if (chatController == null || chatController.getUnreadCount() <= 0)
		{
			newMsgTip.setVisibility(View.GONE);
		}
		else
		{
			newMsgTip.setVisibility(View.VISIBLE);
			if(chatController.getUnreadCount() > 99) {
				newMsgTip.setText("99+");
			} else {
				newMsgTip.setText("" + (chatController.getUnreadCount()));
			}
		}
	}
	
	@Override
	protected String getSceneName() {
		return "APP_CHAT_SCENES";
	}
	
	/**
	 * 发送图片消息
	 * @param text 图片路径
	 * @return 返回是否已发送
	 */
	@Override
	protected boolean sendPhotoMessage(String text) {
		boolean succ = false;
		// An empty path returns false with no toast, and no network returns false with a toast.
		// True means the photo was handed to the controller, not that it was delivered.
		if(!TextUtils.isEmpty(text)) {
			if(!NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext())) {
				showToast("网络不可用，请检查网络");
			} else {
				chatController.sendPhoto(text, chatController.getMySelf(), chatController.getRoleFriendShip(), chatController.getContact());
				succ = true;
			}
		}
		return succ;
	}
	
	@Override
	public boolean sendTextMessage(String t, List<EmojiLink> selected, int type) {
		boolean sent = false;
		if(!NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext())) {
			showToast("网络不可用，请检查网络");
		} else {
			// createTextMessage may return null, for example when it builds no message from the
			// text. In that case nothing is sent and the method returns false.
			ChatOptionGroup msg = chatController.createTextMessage(t, selected, type);
			if(msg != null) {
				chatController.sendMessage(msg, chatController.getMySelf(), chatController.getRoleFriendShip(), chatController.getContact());
				sent = true;
			}
		}
		return sent;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 comes from the settings screen. RESULT_OK means the contact was blacklisted,
		// so a local broadcast is sent; result 2 means the friend was deleted. Both close the
		// chat, and any other result is ignored.
		if(requestCode == 1) {
			switch(resultCode) {
				case Activity.RESULT_OK:
					Intent intent = new Intent();
					intent.setAction("set_to_blacklist_selection");
					LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).sendBroadcast(intent);
					Toast.makeText(MainApplication.getAppContext(),
							"黑名单添加成功", Toast.LENGTH_SHORT).show();
					getActivity().finish();
				
				break;
				case 2:
					Toast.makeText(MainApplication.getAppContext(),
							"好友删除成功", Toast.LENGTH_SHORT).show();
					getActivity().finish();
				break;
			}
		} else if (resultCode == Activity.RESULT_OK) {
			// Other requests act only on RESULT_OK: 10000 is a gallery pick resolved to a file
			// path, 10001 is the camera output saved earlier, and 6 is an index into recentImages
			// that is bounds-checked before use.
			if (requestCode == 10000) {
				String path = FileTypeUtil.getImagePath(getActivity().getApplicationContext(), data);
				if (!TextUtils.isEmpty(path)) {
					sendPhotoMessage(path);
				}
			} else if (requestCode == 10001) {
				sendPhotoMessage(cameraOutput);
			} else if (requestCode == 6) {
				int index = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
				if (index >=0 && index < recentImages.size()){
					String imagePath = recentImages.get(index);
					sendPhotoMessage(imagePath);
				}
			}
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// The controller is released first. Any exception from clearChatState is swallowed so
		// teardown finishes, and 0 stands in for the user id when loadContact never set
		// mySelfContact.
		if(chatController != null) {
			chatController.release();
		}
		
		try {
			clearChatState(1, contactId, mySelfContact != null ? mySelfContact.f_userId : 0);
		} catch (Exception e) {
		}
	}
}
