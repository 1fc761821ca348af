/*
 * Runs a group chat inside a hall. The launch intent names a hall contact and a role, and
 * loadFromIntent checks both locally before calling connectChatRoom. The server reply picks the
 * group, and setupChat turns it into a fresh ChatController. The title bar opens a HallView
 * listing the hall's groups, which fetchGroupList loads; picking one goes through switchToGroup,
 * whose EnterRoleScene success runs setupChat again for the new group. Text and photo sends share
 * per-contact cooldowns stored in SpManager and restored in onResume, and an optional live-video
 * player loads on demand. onDestroyView sends ChatLeaveScene unless keepSession was set, releases
 * the controller and unregisters the receivers that setupChat registered.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.meetme.android.horizontallistview.HorizontalListView;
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
import com.tencent.gamehelper.netscene.VideoInfoScene;
import com.tencent.gamehelper.netscene.GroupListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.ChatOpenScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.ChatLeaveScene;
import com.tencent.gamehelper.netscene.EnterRoleScene;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.adapter.RecentImageAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiLink;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.longconnection.ClientLongConnectionService;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.share.ShareHelper;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.utils.FileTypeUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.video.ActionHandler;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.VideoSource;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.HallView;
import com.tencent.gamehelper.view.OfficiallyMessageView;
import com.tencent.gamehelper.view.ToastUtil;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the click listener for every view wired in initViews and initActionBar; onClick dispatches
 * on the view id, so a new button needs both a setOnClickListener(this) call and a case there.
 */
public class HallChatFragment extends BaseChatFragment implements View.OnClickListener {

	/**
	 * Null until the first group is entered, then replaced with a new controller on each setupChat
	 * run after the old one is released; most paths check it through isChatReady.
	 */
	private ChatController<Contact, RoleFriendShip> chatHelper;
	private FrameLayout rootFrame;
	private View chatFrame, inputFrame, connectingView;
	private ImageView hallButton, chatSetButton;
	private TextView onlineTitle;
	private View communityView;
	private HallView hallView;
	private ChatMessageAdapter chatAdapter;
	private OfficiallyMessageView officialMessageView;
	private GameItem currentGame;
	private boolean hasMoney;
	private CustomRootLayout chatLayoutRoot;
	/**
	 * The hall read from the intent; its f_roleId keys the remembered last group (HCI_ prefix),
	 * the role list for leaving, the session whose unread count is cleared, and the
	 * duplicate-screen broadcast.
	 */
	private Contact hallContact;
	/**
	 * Set from the settings screen result (request code 3) and later picks the flag passed to
	 * ChatLeaveScene in onDestroyView: 0 when true, 1 otherwise.
	 */
	private boolean exitByDissolve;
	/**
	 * Name of the current group; onMsgListUpdated and the hall refresh append it after the online
	 * count in the title's second line.
	 */
	private String roleNameCache;
	private PlayerView livePlayer;
	private com.tencent.gamehelper.video.LivePlaybackController videoController;
	/**
	 * Set only when the live reply uses playMode 1; a non-zero value is what lets onPlayResume
	 * resume the playback controller.
	 */
	private long syncTime;
	/**
	 * Shared with HallView. fetchGroupList replaces its contents on the handler thread only when
	 * the server returned at least one group, so a failed or empty fetch keeps the previous
	 * entries on screen.
	 */
	private List<GroupEntry> groupEntries = new ArrayList<>();

	// Hall view events: close the hall view, or enter the selected group (asking to retry when it is full)
	private Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Code 1234501 closes the hall view; code 1234502 carries a GroupEntry the user
				// tapped.
				case 1234501:
					if (hallView != null) {
						toggleHallView();
					}
					break;
				case 1234502:
					if (msg.obj != null && msg.obj instanceof GroupEntry && getFragmentManager() != null) {
						final GroupEntry entry = (GroupEntry) msg.obj;
						// A volume of 1.0 or more counts as full: instead of switching, a
						// countdown dialog offers a retry, using enterDelay from the enter reply
						// or 60 seconds when that is 0 or less. For example enterDelay 15 gives a
						// 15 second countdown.
						if (entry.volume >= 1.0) {
							final CustomDialogFragment dialog = new CustomDialogFragment();
							dialog.setTitleText("提示");
							dialog.setContentText("你选择进入的" + entry.contact.f_roleName + "人数已满啦，你可以继续等待重新进入或者选择其他未满的厅继续聊天哦~");
							dialog.setCountDownEnabled(true);
							dialog.setCountDownSeconds(enterDelay > 0 ? enterDelay : 60);
							dialog.setConfirmText("重试");
							dialog.setConfirmListener(new View.OnClickListener() {
								@Override public void onClick(View view) {
									dialog.dismiss();
									switchToGroup(entry);
								}
							});
							dialog.show(getFragmentManager(), "hall_dialog");
							// Leaves the switch here so the direct switchToGroup call below runs
							// only for groups that are not full.
							break;
						}
						switchToGroup(entry);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * True only after setupChat has set contact, friendship and role on the controller; onResume
	 * and the hall refresh rely on this before reading the contact.
	 */
	private boolean isChatReady() {
		return chatHelper != null && chatHelper.getContact() != null && chatHelper.getRoleFriendShip() != null && chatHelper.getRole() != null && chatHelper.getRole() != null;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hall_chat_layout, null);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		currentGame = AccountMgr.getInstance().getCurrentGameInfo();
		functionGrid = true;
		// A positive group id from the intent forces that group on the server; 0 lets
		// loadFromIntent fall back to the group remembered for this hall.
		forceSelectGroupId = getActivity().getIntent().getLongExtra(
				"KEY_HALL_OUTSIDE_FORCE_SELECT_GROUPID", 0L);
		// initViews must run first, because loadFromIntent hides chatFrame and inputFrame and
		// writes into connectingView, all looked up by initViews.
		initViews(view, getActivity().getIntent(), false);
		loadFromIntent(getActivity().getIntent());
	}

	@Override public void onResume() {
		super.onResume();
		// Skipped until a group is entered, since both cooldowns read f_duration and
		// f_photoDuration from the current contact.
		if (isChatReady()) {
			if (chatHelper != null) {
				updateRole(chatHelper.getRole());
			}
			// Send times are stored in seconds per contactId, so the cooldown survives leaving
			// the screen. onStop clears the counting flags and this block rebuilds them. Example:
			// last send at 1000, now 1012 and f_duration 30 leave 18 seconds to wait.
			long lastTime = SpManager.getInstance().getLong2("KEY_LAST_SEND_TIME" + contactId);
			long now = System.currentTimeMillis() / 1000;
			long diff = now - lastTime;
			int duration = (int) (chatHelper.getContact().f_duration - diff);
			if (duration > 0) {
				textCoolingDown = true;
				startTextCountdown(duration);
				textSendEnabled = false;
			} else {
				textCoolingDown = false;
				sendButton.setText("发送");
				// Text send is re-enabled only with non-empty input and the recent-image panel
				// closed, the same rule the function_pic toggle applies when closing the panel.
				if (msgInput.getText().length() > 0 && recentImgView.getVisibility() != View.VISIBLE) {
					sendButton.setEnabled(true);
				}
				textSendEnabled = true;
			}

			// Same calculation as for text, with its own key and f_photoDuration, so text and
			// photo cooldowns run independently.
			long lastPhoto = SpManager.getInstance().getLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId);
			long photoDiff = System.currentTimeMillis() / 1000 - lastPhoto;
			int photoCd = (int) (chatHelper.getContact().f_photoDuration - photoDiff);
			if (photoCd > 0) {
				photoCoolingDown = true;
				startPhotoCountdown(photoCd);
				photoSendEnabled = false;
			} else {
				photoCoolingDown = false;
				picSendButton.setText("发送");
				photoSendEnabled = true;
				// The photo send button is enabled only when an image is already selected in the
				// recent-image list.
				if (!TextUtils.isEmpty(recentImageAdapter.getSelectedPath())) {
					picSendButton.setEnabled(true);
				}
			}
		}
	}

	@Override public void onStop() {
		super.onStop();
		textCoolingDown = false;
		photoCoolingDown = false;
	}

	private void initViews(View view, Intent arguments, boolean isTransformed) {
		initActionBar();
		newMsgTip = (TextView) view.findViewById(R.id.msg_tip_num);
		newMsgTip.setOnClickListener(this);

		msgListView = (ListView) view.findViewById(R.id.listview);
		// The only caller here passes false, so the refresh header is always added at list
		// position 0; this is why list positions elsewhere are message index plus one.
		if (!isTransformed) {
			headerVisible = true;
			View refreshHeader = LayoutInflater.from(AppEnv.getInstance().getContext()).inflate(R.layout.chat_refresh, null);
			refreshHeader.setPadding(0, DensityUtils.dip2px(AppEnv.getInstance().getContext(), 16), 0, 0);
			msgListView.addHeaderView(refreshHeader);
		}
		chatAdapter = new ChatMessageAdapter();
		msgListView.setAdapter(chatAdapter);
		msgListView.setOnScrollListener(scrollListener);
		// Touching the list closes the emoji and image panels and the keyboard; returning false
		// leaves the touch to the list so it still scrolls.
		msgListView.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View view, MotionEvent event) {
				hideAllPanels();
				KeyboardUtil.hideKeyboard(msgInput);
				return false;
			}
		});

		msgInput = (EditText) view.findViewById(R.id.chat_msg_input);
		msgInput.setOnClickListener(this);
		msgInput.setOnKeyListener(keyListener);
		msgInput.addTextChangedListener(inputWatcher);

		// send
		sendButton = (TextView) view.findViewById(R.id.chat_action_send);
		sendButton.setOnClickListener(this);
		sendButton.setEnabled(false);

		emojiViewPager = (ViewPager) view.findViewById(R.id.tgt_chat_emoji_viewpager);
		emojiIndicator = (CirclePageIndicator) view.findViewById(R.id.tgt_chat_emoji_indicator);

		emojiCheckBox = (CheckBox) view.findViewById(R.id.function_emoji);
		emojiCheckBox.setOnClickListener(this);
		emojiView = view.findViewById(R.id.tgt_chat_emoji_view);
		pkgButton = (ImageView) view.findViewById(R.id.function_pkg);

		chatLayoutRoot = (CustomRootLayout) view.findViewById(R.id.chat_layout_view);

		rootFrame = (FrameLayout) view.findViewById(R.id.rootframe);
		blackButton = (ImageView) view.findViewById(R.id.function_open_black);
		openVideoButton = view.findViewById(R.id.button_open_video);
		openVideoButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				GameStatReporter.reportEventTrack(23203, 501);
				toggleLiveVideo(true);
			}
		});
		livePlayer = (PlayerView) view.findViewById(R.id.live_video);
		initLivePlayer();
		// The game's f_param is JSON: hasMoney equal to 1 shows the pkg button and
		// canSponsorBattle equal to 1 shows the open-black button. A parse error is only logged,
		// and both keep their layout visibility.
		if (currentGame != null) {
			try {
				JSONObject paramJson = new JSONObject(currentGame.f_param);
				hasMoney = paramJson.optInt("hasMoney") == 1;
				if (hasMoney) {
					pkgButton.setVisibility(View.VISIBLE);
					pkgButton.setOnClickListener(this);
					view.findViewById(R.id.ll_pkg_view).setVisibility(View.VISIBLE);
				}
				if (paramJson.optInt("canSponsorBattle") == 1) {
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
		// Recent images use the application context and start with an empty list; function_pic
		// fills it through the controller when the panel opens.
		recentPicList.setDividerWidth(DensityUtils.dip2px(getActivity().getApplicationContext(), 3));
		recentImages = new ArrayList<String>();
		recentImageAdapter = new RecentImageAdapter(getActivity().getApplicationContext(), recentImages);
		recentImageAdapter.setOnSelectListener(recentImgSelectListener);
		recentPicList.setAdapter(recentImageAdapter);
		recentPicList.setOnItemClickListener(recentPicClickListener);
		msgInput.setOnFocusChangeListener(focusListener);

		msgInput.addTextChangedListener(msgWatcher);
		// Emoji pages are loaded once here and shared by the pager adapter and emojiClickListener.
		emojiList = EmojiManager.getInstance(AppEnv.getInstance().getContext()).load().getPages();
		emojiViewPager.setAdapter(new EmojiPagerAdapter(getChildFragmentManager(), emojiList, emojiClickListener, AppEnv.getInstance().getContext()));
		emojiIndicator.setViewPager(emojiViewPager);

		// init avatar list
		avatarList = (HorizontalListView) view.findViewById(R.id.avatar_list);
		avatarList.setVisibility(View.VISIBLE);
	}

	/**
	 * sIsUrl equal to 1 gives playerType 1, which needs playUrl; anything else gives type 0, which
	 * needs a vid. vid falls back to sVid when empty. Null is returned for a type-0 source whose
	 * vid is "0" or a type-1 source without playUrl; for example sIsUrl 1 with an empty playUrl
	 * yields null, and startLiveVideo then shows an error toast.
	 */
	public static VideoSource parseVideoSource(JSONObject data) {
		VideoSource vs = new VideoSource();
		vs.isUpdate = data.optInt("sIsUpdate") == 1;
		vs.playerType = data.optInt("sIsUrl") == 1 ? 1 : 0;
		String website = data.optString("vid");
		vs.vid = TextUtils.isEmpty(website)
				? data.optString("sVid")
				: website;
		vs.playUrl = data.optString("playUrl");
		if (vs.playerType == 0 && TextUtils.equals(vs.vid, "0")) {
			return null;
		} else if (vs.playerType == 1 && TextUtils.isEmpty(vs.playUrl)) {
			return null;
		}
		return vs;
	}

	private void initLivePlayer() {
		// The player is put into small-screen mode and bound to the activity before initPlayer is
		// called.
		livePlayer.setAutoMargin(false).setSmallScreen(true).attachActivity(getActivity());
		livePlayer.initPlayer();
		// A close icon with 8dp padding is added on the player's right edge; tapping it hides and
		// stops the player through toggleLiveVideo(false).
		ImageView close = new ImageView(getActivity());
		close.setImageResource(R.drawable.video_live_close_selector);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT;
		int padding = DensityUtils.dip2px(getActivity(), 8);
		close.setPadding(padding, padding, padding, padding);
		livePlayer.addView(close, lp);
		close.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				toggleLiveVideo(false);
			}
		});
		// Full screen hides the action bar and the keyboard, and exit shows the bar again. Pause,
		// resume and stop go to videoController, which exists only after startLiveVideo has run;
		// resume is forwarded only when a syncTime was received.
		livePlayer.setStateCallback(new com.tencent.gamehelper.video.PlayerCallback() {
			@Override
			public void onEnterFullScreen() {
				hideKeyboard();
				((BaseActivity) getActivity()).getSupportActionBar().hide();
			}
			@Override
			public void onExitFullScreen() {
				((BaseActivity) getActivity()).getSupportActionBar().show();
			}
			@Override
			public void onPlayPause() {
				if (videoController != null) {
					videoController.pause();
				}
			}
			@Override
			public void onPlayResume() {
				if (videoController != null && syncTime != 0) {
					videoController.resume();
				}
			}
			@Override
			public void onPlayStop() {
				if (videoController != null) {
					videoController.stop();
				}
			}
		});
		// Share builds its bundle from the stored contact for contactId; when ContactManager has
		// no such contact, nothing is shared.
		livePlayer.setActionHandler(new ActionHandler() {
			@Override
			public void onShare() {
				Contact contact = ContactManager.getInstance().getContact(contactId);
				if (contact != null) {
					Bundle bundle = new Bundle();
					bundle.putString("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
					bundle.putLong("KEY_CHAT_CONTACT_PRIMARY_KEY", contactId);
					bundle.putString("groupOnlineNum", contact.f_friendGroupCountStr);
					ShareHelper.getInstance().launchShareByType5(getActivity(), contact.f_title, "", "live",
							contact.f_imageAddr, bundle);
				}
			}
		});
	}

	/**
	 * Each array element becomes a MenuInfo with a 1-based position and the current game's id, so
	 * currentGame must be set. On a parse error the items read so far are returned; an empty or
	 * invalid string gives an empty list.
	 */
	private List<MenuInfo> parseMenuList(String jsonStr) {
		List<MenuInfo> list = new ArrayList<MenuInfo>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject data = array.getJSONObject(i);
				list.add(new MenuInfo(data, currentGame.f_gameId, 0L, i + 1, 0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Set on the UI thread once a type-0 or type-1 source has been applied; later opens replay
	 * from the start without another VideoInfoScene.
	 */
	private boolean videoLoaded = false;

	private void startLiveVideo() {
		if (videoLoaded) {
			livePlayer.playFromStart();
		} else {
			// liveGroupId is read once, so the request and the new playback controller use the
			// same group even if updateLiveEntry changes it meanwhile.
			final long groupId = liveGroupId;
			VideoInfoScene scene = new VideoInfoScene(groupId);
			videoController = new com.tencent.gamehelper.video.LivePlaybackController(livePlayer, groupId);
			scene.setCallback(new NetSceneCallback() {
				@Override
				public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object inputData) {
					if (errCode == 0 && errSubCode == 0 && data != null) {
						JSONObject contactJsonObject = data.optJSONObject("data");
						if (contactJsonObject != null) {
							final Contact contact = Contact.parseGroupContact(contactJsonObject);
							if (contact != null) {
								contact.f_vid = contactJsonObject.optString("vid");
								contact.f_title = contactJsonObject.optString("sTitle");
								contact.f_imageAddr = contactJsonObject.optString("sImageAddr");
								// The reply's contact is stored, and its name is copied onto the
								// session for contactId and roleId so the session list shows it.
								ContactStorage.getInstance().addOrUpdate(contact);
								Session session = SessionMgr.getInstance().getSession(
										0, contactId, roleId);
								if (session != null) {
									session.f_roleName = contact.f_roleName;
									SessionStorage.getInstance().update(session);
								}
								String videoMenuList = contactJsonObject.optString("videoMenuList");
								final int showIGroup = contactJsonObject.optInt("showIGroup", 0);

								List<MenuInfo> list = parseMenuList(videoMenuList);
								if (list.size() == 0) {
									MenuInfo menuInfo = new MenuInfo();
									menuInfo.buttonId = 1;
									menuInfo.type = 9;
									list.add(menuInfo);
								}
								// Player setup is posted to the UI thread and skipped when the
								// fragment's view is already gone.
								if (getActivity() != null) {
									getActivity().runOnUiThread(new Runnable() {
										@Override public void run() {
											if (getView() != null) {
												livePlayer.setGroupId(contactId)
														.setShowShare(false)
														.setHideOnlineText(true)
														.setTitle(contact.f_title)
														.setShowIGroup(showIGroup);
											}
										}
									});
								}
								// playMode 1 hands playUrl to the playback controller and keeps
								// syncTime. Any other mode parses a VideoSource and plays it in
								// the player, showing a toast and stopping when the source is
								// invalid.
								boolean repeat = contactJsonObject.optInt("playMode", 0) == 1;
								if (!repeat) {
									final VideoSource source = parseVideoSource(contactJsonObject);
									if (source == null) {
										showToast("获取视频源出错！");
										return;
									}
									if (getActivity() != null) {
										getActivity().runOnUiThread(new Runnable() {
											@Override public void run() {
												livePlayer.setSource(source.playerType)
														.setUpdateUrl(source.isUpdate)
														.setPlayUrl(source.playUrl)
														.setVideoId(source.vid);
												videoLoaded = true;
												livePlayer.playFromStart();
											}
										});
									}
								} else {
									if (repeat) {
										String playUrl = contactJsonObject.optString("playUrl");
										syncTime = contactJsonObject.optLong("syncTime");
										videoController.play(playUrl);
									}
								}
							}
						}
					} else {
						// On failure, subcode -30175 opens KickOutUserActivity with the server's
						// kickOutReason and the group id, then closes this screen; -30191 only
						// closes it. Any non-empty errMsg is toasted afterwards.
						if (errSubCode == -30175 && data != null) {
							JSONObject jsonData = data.optJSONObject("data");
							Intent intent = new Intent(getActivity(), KickOutUserActivity.class);
							intent.putExtra("punish_reason", jsonData.optString("kickOutReason"));
							intent.putExtra("GROUP_ID", contactId);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().startActivity(intent);
							getActivity().finish();
						} else if (errSubCode == -30191 && data != null) {
							getActivity().finish();
						}
						if (!TextUtils.isEmpty(errMsg)){
							ToastUtil.showToast(errMsg);
						}
					}
				}
			});
			NetSceneQueue.getInstance().send(scene);
		}
	}

	/**
	 * Read from the intent in onViewCreated; positive means that group is requested with the force
	 * flag set to 1.
	 */
	private long forceSelectGroupId = 0L;
	private View openVideoButton = null;
	/**
	 * Set by updateLiveEntry from liveInfo.groupId; 0 means there is no live entry, so the video
	 * button stays hidden and toggleLiveVideo does not start loading.
	 */
	private int liveGroupId = 0;

	/**
	 * Checks the hall contact, role and their friendship locally, then enters the hall through
	 * connectChatRoom; every local failure closes the activity before any network call.
	 */
	private void loadFromIntent(final Intent intent) {
		final long groupId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
		long roleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
		final Contact contact = ContactManager.getInstance().getContact(groupId);
		final Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
		hallContact = contact;
		if (contact == null || role == null) {
			if (getActivity() != null) {
				getActivity().finish();
			}
			return;
		}

		final RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, groupId);
		// The role must have a friendship of type 11 with the hall; a missing friendship or any
		// other type closes the screen.
		if (ship == null || ship.f_type != 11) {
			if (getActivity() != null) {
				getActivity().finish();
			}
			return;
		}
		// Chat and input stay hidden behind the connecting view. These views are handed to
		// connectChatRoom together with the connecting text.
		chatFrame.setVisibility(View.GONE);
		inputFrame.setVisibility(View.GONE);
		connectingView.setVisibility(View.VISIBLE);
		// Uses the intent's forced group when positive, otherwise the group saved under HCI_ plus
		// the hall id. Example: no forced id and a saved 42 send 42 with force 0; a forced 7 sends
		// 7 with force 1.
		long forceGroupId = forceSelectGroupId > 0
				? forceSelectGroupId
				: SpManager.getInstance().getLong2("HCI_" + hallContact.f_roleId);
		boolean force = forceSelectGroupId > 0;
		setTitleText(hallContact.f_roleName, "");
		final TextView connectingText = (TextView) connectingView.findViewById(R.id.connectingtext);
		connectingText.setText("正在玩命进入" + hallContact.f_roleName + "……");
		connectChatRoom("" + roleId, groupId, currentGame != null ? currentGame.f_gameId : 0,
				new NetSceneCallback() {
					@Override
					public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object inputData) {
						// Any error code, a null reply, or a screen without an activity or intent
						// leaves without entering a group.
						if (getActivity() == null || getActivity().getIntent() == null
								|| errCode != 0 || errSubCode != 0 || data == null) {
							return;
						}
						hallContact = ContactManager.getInstance().getContact(groupId);
						JSONObject contactData = data.optJSONObject("data");
						// A reply without a positive groupId closes the screen and shows a server
						// error toast.
						if (contactData == null || contactData.optLong("groupId") <= 0) {
							if (getActivity() != null) {
								getActivity().finish();
								ToastUtil.showToast("服务器内部错误，请稍后重试");
							}
							return;
						}
						// The reply picks the group. enterDelay feeds the full-hall dialogs,
						// comuUrl the community button and liveInfo the video entry; setupChat
						// then enters the group, and handleIntent processes the launch intent
						// after that.
						Contact contact = Contact.parseGroupContact(contactData);
						enterDelay = contactData.optInt("enterDelay");
						setCommunityUrl(contactData.optString("comuUrl"));
						updateLiveEntry(contactData.optJSONObject("liveInfo"));
						setupChat(contact);
						handleIntent(getActivity().getIntent());
					}
				}, chatFrame, connectingView, connectingText, inputFrame, "正在进入聊天室……", forceGroupId, force ? 1 : 0);
	}

	/**
	 * Runs on the UI thread and hides the button first, so a null liveInfo or a groupId of 0
	 * leaves it hidden.
	 */
	private void updateLiveEntry(final JSONObject liveInfo) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override public void run() {
					if (openVideoButton != null) {
						openVideoButton.setVisibility(View.GONE);
						if (liveInfo != null) {
							liveGroupId = liveInfo.optInt("groupId", 0);
							if (liveGroupId != 0) {
								openVideoButton.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Posted to the UI thread. An empty URL hides the community button and drops its listener;
	 * otherwise a tap reports the event and opens the URL in WebViewActivity.
	 */
	private void setCommunityUrl(final String communityUrl) {
		getActivity().runOnUiThread(new Runnable() {
			@Override public void run() {
				if (communityView != null) {
					if (TextUtils.isEmpty(communityUrl)) {
						communityView.setVisibility(View.GONE);
						communityView.setOnClickListener(null);
					} else {
						communityView.setVisibility(View.VISIBLE);
						communityView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								GameStatReporter.reportEventTrack(23204, 501);
								Intent intent = new Intent(getActivity(), WebViewActivity.class);
								intent.putExtra("open_url", communityUrl);
								intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
								intent.putExtra("url", communityUrl);
								startActivity(intent);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Countdown seconds for the retry dialogs, taken from the enter reply; 0 or less makes the
	 * dialogs use 60.
	 */
	private int enterDelay = 0;

	/**
	 * Asks the server to move roleId from contactId to the entry's group. The progress closes
	 * before the result is handled on handler. Success closes the hall view and rebuilds the chat
	 * with setupChat; subcode -30161 shows the full-hall retry dialog; other errors are toasted. A
	 * retry calls this method again with the same entry.
	 */
	private void switchToGroup(final GroupEntry entry) {
		if (hallContact == null || entry == null) {
			return;
		}
		showProgress("正在切换到" + entry.contact.f_roleName + "...");
		EnterRoleScene scene = new EnterRoleScene(
				roleId, contactId, entry.contact.f_roleId, 0);
		scene.setCallback(new NetSceneCallback() {
			@Override
			public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object inputData) {
				dismissProgress();
				// UI work is posted to handler and skipped once the activity or view is gone.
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
							setupChat(entry.contact);
						} else if (errSubCode == -30161) {
							final CustomDialogFragment dialog = new CustomDialogFragment();
							dialog.setTitleText("提示");
							dialog.setContentText("你选择进入的" + entry.contact.f_roleName + "人数已满啦，你可以继续等待重新进入或者选择其他未满的厅继续聊天哦~");
							dialog.setCountDownEnabled(true);
							dialog.setCountDownSeconds(enterDelay > 0 ? enterDelay : 60);
							dialog.setConfirmText("重试");
							dialog.setConfirmListener(new View.OnClickListener() {
								@Override public void onClick(View view) {
									dialog.dismiss();
									switchToGroup(entry);
								}
							});
							dialog.show(getFragmentManager(), "hall_dialog");
						} else {
							showToast("" + errMsg);
						}
					}
				});
			}
		});
		NetSceneQueue.getInstance().send(scene);
	}

	/**
	 * Callers arrive from network callbacks, so the work is posted to the UI thread after the
	 * activity and view checks.
	 */
	private void setupChat(final Contact contact) {
		if (getActivity() == null || getView() == null) {
			return;
		}
		final Intent intent = getActivity().getIntent();
		getActivity().runOnUiThread(new Runnable() {
			@Override public void run() {
				if (chatHelper != null) {
					chatHelper.release();
				}
				// Links the group to its hall and saves it as this hall's remembered group, so
				// loadFromIntent requests it on the next visit.
				contact.f_parentGroupId = hallContact.f_roleId;
				roleNameCache = contact.f_roleName;
				ContactStorage.getInstance().addOrUpdate(contact);
				SpManager.getInstance().putLong2("HCI_" + hallContact.f_roleId, contact.f_roleId);
				chatHelper = new ChatController<Contact, RoleFriendShip>(HallChatFragment.this);
				// contactId and roleId are rebound here; every later send, cooldown key, pkg check
				// and leave request uses these values.
				contactId = contact.f_roleId;
				roleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
				chatHelper.setContact(contact);
				RoleFriendShip rfs = new RoleFriendShip();
				rfs.f_belongToRoleId = roleId;
				rfs.f_roleId = contactId;
				// A local friendship of type 12 between the role and the group is stored and
				// handed to the controller and adapter.
				rfs.f_type = 12;
				RoleFriendShipStorage.getInstance().addOrUpdate(rfs);
				chatHelper.setRoleFriendShip(rfs);
				Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
				// The role found from roleId must exist and not have f_roleId -1,
				// otherwise the activity finishes before any messages load.
				if (role == null || role.f_roleId == -1) {
					getActivity().finish();
					return;
				}
				chatHelper.setRole(role);
				chatAdapter.setFriendShip(rfs);
				updateRole(role);
				setTitleText(hallContact.f_roleName, contact.f_friendGroupCountStr + contact.f_roleName);
				chatHelper.loadMessages(new LoadCallback() {
							@Override public void onLoaded(boolean hasMore) {
								// When hasMore is reported, the refresh header's frame and
								// progress bar are hidden and headerVisible is cleared.
								if (hasMore) {
									headerVisible = false;
									msgListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
									msgListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
								}
							}
						}, chatHelper.getRole(), chatHelper.getRoleFriendShip(), chatHelper.getContact(), 10);
				// Clears the unread count on the hall's session for this role.
				Session curSession = SessionMgr.getInstance().getSession(0, hallContact.f_roleId, role.f_roleId);
				if (curSession != null) {
					curSession.f_newMsg = 0;
					SessionStorage.getInstance().update(curSession, true);
				}

				// Opens the pkg flow on entry only when the game has money enabled and no
				// PKG_MONEY_JSON entry for its id exists yet; the pkg button in onClick passes
				// true instead of false.
				if (!SpManager.getInstance().contains2(role.f_gameId + "PKG_MONEY_JSON") && hasMoney) {
					openPkg(currentGame, false, 1, role, contactId, chatHelper.getRoleFriendShip(), chatHelper.getContact());
				}

				// 获取点击监控配置
				String configValue = SpManager.getInstance().getString("KEY_CHAT_CLICK_MONITOR_CONFIG");
				// The setting holds four dash-separated integers: window in seconds, max count,
				// threshold and duration. Example: "30-40-10-120" gives monitorWindowMs 30000,
				// monitorMaxCount 40, monitorThreshold 10 and monitorDuration 120; an empty
				// setting uses 60000, 50, 20 and 300.
				if (!TextUtils.isEmpty(configValue)) {
					String[] config = configValue.split("-");
					monitorWindowMs = Integer.valueOf(config[0]) * 1000;
					monitorMaxCount = Integer.valueOf(config[1]);
					monitorThreshold = Integer.valueOf(config[2]);
					monitorDuration = Integer.valueOf(config[3]);
				} else {
					monitorWindowMs = 60000;
					monitorMaxCount = 50;
					monitorThreshold = 20;
					monitorDuration = 300;
				}

				// Runs on the first entry and again on every group switch: long connection,
				// receivers, the welcome line and a new avatar controller.
				ClientLongConnectionService.start(AppEnv.getInstance().getContext());
				registerReceivers();
				sendWelcomeMessage(contact.f_roleName);
				initAvatarList();
			}
		});
	}

	/**
	 * Destroys the previous avatar controller so only one stays attached to avatarList, then binds
	 * a new one to the current friendship with refresh and clicks enabled.
	 */
	private void initAvatarList() {
		// destroy old controller
		if (avatarController != null) {
			avatarController.destroy();
		}

		avatarController = new AvatarListController();

		avatarController.setRoleFriendShip(chatHelper.getRoleFriendShip());
		avatarController.attachTo(avatarList);
		avatarController.init();
		avatarController.setRefreshEnabled(true);
		avatarController.setClickEnabled(true);
	}

	private void toggleLiveVideo(boolean showVideo) {
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		// Showing the player makes the open button INVISIBLE, keeping its space; loading starts
		// only when liveGroupId is non-zero. Hiding stops playback.
		livePlayer.setVisibility(showVideo ? View.VISIBLE : View.GONE);
		openVideoButton.setVisibility(showVideo ? View.INVISIBLE : View.VISIBLE);
		if (showVideo) {
			if (liveGroupId != 0) {
				startLiveVideo();
			}
		} else {
			livePlayer.stop();
		}
	}

	private void sendWelcomeMessage(String roleName) {
		if (hallContact != null && chatHelper != null) {
			// Shown locally as a system line with the hall and group names joined and a fixed
			// shortcut format; nothing is sent when the hall or controller is missing.
			String msgText = "欢迎进入" + hallContact.f_roleName + roleName + "，点击顶部按钮可以自动换厅哦~";
			String shortCutFormat = "[[1,0,2,\"gz\"],[1,2,2,\"gz\"],[1,4,2,\"gz\"]]";
			chatHelper.showSystemMessage(msgText, shortCutFormat, roleId);
		}
	}

	private PkgOrderReceiver pkgReceiver;

	/**
	 * Listens for pkg-sent broadcasts, loads official notices, limits input for non-admins, sends
	 * ChatOpenScene and records the entry time. It then registers closeDuplicateReceiver and
	 * broadcasts the hall id with this activity's hash; the hash lets this screen ignore its own
	 * broadcast while other screens on the same hall finish.
	 */
	private void registerReceivers() {
		// pkg receiver
		IntentFilter filter = new IntentFilter("ACTION_PKG_SEND_SUCCESS_BY_LICENSE");
		pkgReceiver = new PkgOrderReceiver();
		LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).registerReceiver(pkgReceiver, filter);

		// 官方通知
		loadOfficialMessages();

		watchInput(msgInput);

		if (chatHelper != null && chatHelper.getContact() != null && chatHelper.getRoleFriendShip() != null && chatHelper.getRole() != null) {
			RoleFriendShip role = chatHelper.getRoleFriendShip();
			ChatOpenScene scene = new ChatOpenScene(role.f_roleId);
			NetSceneQueue.getInstance().send(scene);
		}

		GameStatReporter.reportGroupChatEnter(currentGame == null ? 0 : currentGame.f_gameId, contactId);

		lastChatTime = System.currentTimeMillis();

		IntentFilter intentFilter = new IntentFilter("ACTION_CLOSE_SAME_PARENT_HALLCHAT");
		LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).registerReceiver(closeDuplicateReceiver, intentFilter);

		if (hallContact != null && getActivity() != null) {
			Intent intent = new Intent();
			intent.setAction("ACTION_CLOSE_SAME_PARENT_HALLCHAT");
			intent.putExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_ROLEID", hallContact.f_roleId);
			intent.putExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_HASHCODE", getActivity().hashCode());
			LocalBroadcastManager.getInstance(
					AppEnv.getInstance().getContext()).sendBroadcast(intent);
		}
	}

	/**
	 * A different activity in the same hall finishes this one; keepSession stops onDestroyView
	 * from sending ChatLeaveScene for the hall both screens share.
	 */
	private BroadcastReceiver closeDuplicateReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			long parentRoleId = intent.getLongExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_ROLEID", 0);
			int hashCode = intent.getIntExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_HASHCODE", 0);
			if (hallContact != null && hallContact.f_roleId == parentRoleId
					&& getActivity() != null && getActivity().hashCode() != hashCode) {
				keepSession = true;
				getActivity().finish();
			}
		}
	};

	/**
	 * Each unregister has its own try block, so a failure on the first receiver still lets the
	 * second be removed.
	 */
	private void unregisterReceivers() {
		try {
			if (closeDuplicateReceiver != null) {
				LocalBroadcastManager.getInstance(
						AppEnv.getInstance().getContext()).unregisterReceiver(closeDuplicateReceiver);
			}
		} catch (Exception e) {
		}
		try {
			if (pkgReceiver != null) {
				LocalBroadcastManager.getInstance(
						AppEnv.getInstance().getContext()).unregisterReceiver(pkgReceiver);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void initActionBar() {
		View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_action_bar_group, null);

		onlineTitle = (TextView) titleView.findViewById(R.id.chat_title_online);
		communityView = titleView.findViewById(R.id.chat_community_set);
		titleView.findViewById(R.id.chat_action_back).setOnClickListener(this);

		chatSetButton = (ImageView) titleView.findViewById(R.id.chat_action_set);
		chatSetButton.setOnClickListener(this);

		nicknameText = (TextView) titleView.findViewById(R.id.chat_title_nickname);

		hallButton = (ImageView) titleView.findViewById(R.id.hall_btn);
		hallButton.setVisibility(View.VISIBLE);
		titleView.findViewById(R.id.title_view).setOnClickListener(this);

		ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		actionBar.setCustomView(titleView, params);
		actionBar.setDisplayShowCustomEnabled(true);
	}

	private void setTitleText(String title, String online) {
		// No-op once the view is gone, since network callbacks call this too; the "" prefix turns
		// a null argument into the text null.
		if (getActivity() == null || getView() == null) {
			return;
		}
		nicknameText.setText("" + title);
		onlineTitle.setText("" + online);
		nicknameText.setOnClickListener(this);
		onlineTitle.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Position size is the last message because the header takes position 0; for example 5
			// messages select position 5. The badge and unread count are then cleared.
			case R.id.msg_tip_num: {
				int size = chatHelper.getMessageItems().size();
				int index = size - 1;
				int last = index + 1;
				msgListView.setSelectionFromTop(last, 0);
				newMsgTip.setVisibility(View.GONE);
				chatHelper.setUnreadCount(0);
				break;
			}
			case R.id.chat_action_back: {
				// Tells an open chat settings screen to close before finishing.
				Intent intent = new Intent("destory_chat_setting_activity");
				LocalBroadcastManager.getInstance(AppEnv.getInstance().getContext()).sendBroadcast(intent);
				getActivity().finish();
				break;
			}
			case R.id.title_view:
			case R.id.chat_title_nickname:
			case R.id.chat_title_online:
				toggleHallView();
				break;
			case R.id.chat_action_set:
				if (chatHelper == null || chatHelper.getContact() == null) {
					break;
				}
				Contact contact = chatHelper.getContact();
				openChatSettings(contact.f_roleId, true, contact.f_roleName);
				break;
			case R.id.chat_action_send: {
				// A negative f_duration blocks members who are not admins. After a successful
				// send, a duration above 1 starts the text cooldown for non-admins and stores the
				// send time in seconds for onResume.
				int duration = chatHelper.getContact().f_duration;
				if (duration < 0 && chatHelper.getContact().f_belongToAdmin < 1) {
					showToast("暂时无法发言哦");
					break;
				}
				String input = msgInput.getText().toString();
				if (sendTextMessage(convertEmojiText(input, selectedEmojis), selectedEmojis, 1)) {
					selectedAtList.clear();
					selectedEmojis.clear();
					msgInput.setText("");

					if (duration > 1 && chatHelper.getContact().f_belongToAdmin < 1) {
						textCoolingDown = true;
						SpManager.getInstance().putLong2("KEY_LAST_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
						startTextCountdown(duration);
					}
				}
				break;
			}
			case R.id.function_camera:
				// Camera needs function limit 2, photo permission and no photo cooldown; the toast
				// shows cooldownSec as the remaining wait.
				if (!RoleManager.getInstance().checkFunctionLimit(2, chatHelper.getRole())) {
					showToast(getResources().getString(R.string.function_limit));
					break;
				}
				if (!isPhotoAllowed()) {
					showToast("暂时无法发送图片哦");
					break;
				}
				if (!photoSendEnabled) {
					showToast((cooldownSec + "秒后才能继续发图哦"));
					break;
				}
				hideAllPanels();

				cameraOutput = chatHelper.takePhoto(getActivity(), this, true);
				break;
			case R.id.function_emoji:
				// The emoji button toggles: open panel returns to the keyboard, otherwise the
				// keyboard and image panel close and the emoji panel opens.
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
			case R.id.function_distance:
				hideAllPanels();

				chatHelper.showDistance((BaseActivity) getActivity(), chatHelper.getRole(), chatHelper.getRoleFriendShip(), chatHelper.getContact(), false);
				break;
			case R.id.function_pkg:
				hideAllPanels();
				openPkg(currentGame, true, 1, chatHelper.getRole(), contactId, chatHelper.getRoleFriendShip(), chatHelper.getContact());
				GameStatReporter.reportPkgClick(currentGame.f_gameId, roleId);
				break;
			case R.id.function_open_black:
				if (chatHelper == null || chatHelper.getContact() == null || hallContact == null) {
					break;
				}
				openBlackList(roleId, chatHelper.getContact().f_roleId);
				break;
			case R.id.chat_photo_store:
				if (!isPhotoAllowed()) {
					showToast("暂时无法发送图片哦");
					break;
				}
				if (!photoSendEnabled) {
					showToast((cooldownSec + "秒后才能继续发图哦"));
					break;
				}
				chatHelper.pickPhoto(getActivity(), this, true);
				hideAllPanels();
				break;
			case R.id.function_pic:
				// Needs function limit 1. Opening the panel closes emoji and keyboard, disables
				// text send and shows the empty view when no recent image loaded. Closing
				// re-enables send only with text and no text cooldown.
				if (!RoleManager.getInstance().checkFunctionLimit(1, chatHelper.getRole())) {
					showToast(getResources().getString(R.string.function_limit));
					picCheckBox.setChecked(false);
					break;
				}
				if (recentImgView.getVisibility() == View.GONE) {
					KeyboardUtil.hideKeyboard(msgInput);
					emojiView.setVisibility(View.GONE);
					emojiCheckBox.setChecked(false);
					recentImgView.setVisibility(View.VISIBLE);
					sendButton.setEnabled(false);
					chatHelper.loadRecentImages(getActivity().getApplicationContext(), recentImages, recentImageAdapter);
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
				break;
			case R.id.chat_pic_send:
				// Requires a selected recent image; the selection is cleared after the send
				// attempt.
				String picPath = recentImageAdapter.getSelectedPath();
				if (TextUtils.isEmpty(picPath)) {
					showToast("请选择图片");
					break;
				}
				sendPhotoMessage(picPath);
				recentImageAdapter.clearSelection();
				break;
			case R.id.chat_emoji_dice:
				// The dice goes straight through the controller without the network or cooldown
				// checks of text and photo sends.
				if (chatHelper != null) {
					chatHelper.sendDice();
					if (msgInput != null) {
						KeyboardUtil.hideKeyboard(msgInput);
					}
				}
				break;
		}
	}

	private void loadOfficialMessages() {
		new Thread("getOfficiallyMsgList") {
			@Override
			public void run() {
				// The query runs on a worker thread. Results are posted to handler and shown
				// only when non-empty.
				if (chatHelper == null || chatHelper.getRoleFriendShip() == null) {
					return;
				}
				final List<MsgInfo> list =
						ChatMsgHelper.getOfficialUnreadMsgs(chatHelper.getRoleFriendShip().f_roleId, chatHelper.getRoleFriendShip().f_belongToRoleId);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (list != null && list.size() > 0) {
							showOfficialMessages(list);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * The first non-empty list builds and attaches the view; later lists make it visible and
	 * append to it.
	 */
	@Override
	public void showOfficialMessages(List<MsgInfo> msgInfoList) {
		if (msgInfoList != null && msgInfoList.size() > 0) {
			if (officialMessageView == null) {
				addOfficialMessageView(msgInfoList);
			} else {
				officialMessageView.setVisibility(View.VISIBLE);
				officialMessageView.addMessages(msgInfoList);
			}
		}
	}

	@SuppressLint("InflateParams")
	private void addOfficialMessageView(List<MsgInfo> list) {
		if (getActivity() == null || getView() == null) {
			return;
		}
		officialMessageView = (OfficiallyMessageView) LayoutInflater
				.from(AppEnv.getInstance().getContext())
				.inflate(R.layout.officially_message_layout, null);
		ViewGroup top = (ViewGroup) getActivity().findViewById(R.id.chat_frame_top_view);
		if (top != null) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			top.addView(officialMessageView, layoutParams);
		}
		officialMessageView.setMessages(list);
	}

	/**
	 * Saves the contact, then passes the group id and, for the hall, all roles joined to it
	 * separated by "|"; roles 11 and 22 give "11|22". Request code 3 brings back the dissolve
	 * flag.
	 */
	private void openChatSettings(long contactId, boolean isGroup, String roleName) {
		if (chatHelper.getContact() != null) {
			ContactStorage.getInstance().addOrUpdate(chatHelper.getContact(), false);
		}
		Intent intent = new Intent(getActivity(), ChatSettingActivity.class);
		intent.putExtra("chat_group_id", contactId);
		if (hallContact != null) {
			List<RoleFriendShip> rfsList = RoleFriendShipManager.getInstance().getShipByContact(hallContact.f_roleId);
			if (rfsList != null && rfsList.size() > 0) {
				StringBuilder ids = new StringBuilder("");
				for (int i = 0; i < rfsList.size(); i++) {
					ids.append(rfsList.get(i).f_belongToRoleId);
					if (i < rfsList.size() - 1) {
						ids.append("|");
					}
				}
				intent.putExtra("CHAT_HALL_QUIT_ROLEIDS", ids.toString());
			}
			if (chatHelper.getContact() != null) {
				intent.putExtra("CHAT_HALL_NAME", hallContact.f_roleName + chatHelper.getContact().f_roleName);
			}
			intent.putExtra("CHAT_HALL_PARENT_ROLE_ID", hallContact.f_roleId);
		}
		startActivityForResult(intent, 3);
	}

	/**
	 * Opening builds HallView from the cached entries and refreshes them; when the reply includes
	 * the current group with a count, the title is updated. Closing animates out, and removal and
	 * clearing of hallView happen at animation end.
	 */
	private void toggleHallView() {
		if (hallView == null) {
			GameStatReporter.reportHallOpen(hallContact != null ? hallContact.f_roleId : 0);
			hideAllPanels();
			KeyboardUtil.hideKeyboard(msgInput);
			hallView = (HallView) LayoutInflater.from(AppEnv.getInstance().getContext())
					.inflate(R.layout.hall_layout, null);
			hallView.setHandler(uiHandler);
			hallView.setGroupEntries(groupEntries, contactId);
			fetchGroupList(new NetSceneCallback() {
				@Override
				public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object inputData) {
					if (errCode == 0 && errSubCode == 0 && data != null && hallView != null) {
						hallView.updateGroupEntries(groupEntries);
						if ( groupEntries != null) {
							for ( GroupEntry entry: groupEntries) {
								if ( isChatReady()) {
									if ( entry.contact != null && entry.contact.f_roleId == chatHelper.getContact().f_roleId && hallContact != null) {
										if ( !TextUtils.isEmpty(entry.contact.f_friendGroupCountStr)) {
											roleNameCache = entry.contact.f_roleName;
											setTitleText(hallContact.f_roleName, entry.contact.f_friendGroupCountStr + roleNameCache);
											break;
										}
									}
								}
							}
						}
					}
				}
			});
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			rootFrame.addView(hallView, layoutParams);
			hallButton.setImageResource(R.drawable.hall_drop_up);
		} else {
			hallView.hide(new Animation.AnimationListener() {
				@Override public void onAnimationStart(Animation animation) {

				}
				@Override public void onAnimationEnd(Animation animation) {
					rootFrame.removeView(hallView);
					hallView = null;
					hallButton.setImageResource(R.drawable.hall_drop_down);
				}
				@Override public void onAnimationRepeat(Animation animation) {

				}
			});
		}
	}

	public void hideKeyboard() {
		if (msgInput != null) {
			KeyboardUtil.hideKeyboard(msgInput);
		}
	}

	/**
	 * Holds one group of the hall and its volume; the handler treats a volume of 1.0 or more as
	 * full.
	 */
	public static class GroupEntry {
		public Contact contact;
		public double volume;
	}

	/**
	 * Entries without a positive groupId are dropped. The list update and the caller's callback
	 * run on handler, and the callback runs even on failure. With no hallContact nothing is sent
	 * and the callback never runs.
	 */
	private void fetchGroupList(NetSceneCallback callback) {
		if (hallContact != null) {
			final NetSceneCallback proxy = callback;
			GroupListScene groupListScene = new GroupListScene(roleId, hallContact.f_roleId);
			groupListScene.setCallback(new NetSceneCallback() {
				@Override
				public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data, Object inputData) {
					final List<GroupEntry> groups = new ArrayList<>();
					if (errCode == 0 && errSubCode == 0 && data != null) {
						JSONArray dataArray = data.optJSONArray("data");
						if (dataArray != null) {
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject entryData = dataArray.optJSONObject(i);
								if (entryData != null && entryData.optLong("groupId") > 0) {
									GroupEntry entry = new GroupEntry();
									entry.contact = Contact.parseGroupContact(entryData);
									entry.volume = entryData.optDouble("volume");
									groups.add(entry);
								}
							}
						}
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (groups.size() > 0) {
								groupEntries.clear();
								groupEntries.addAll(groups);
							}
							if (proxy != null) {
								proxy.onNetEnd(errCode, errSubCode, errMsg, data, inputData);
							}
						}
					});
				}
			});
			NetSceneQueue.getInstance().send(groupListScene);
		}
	}

	@Override
	public void onMsgListUpdated(int type, int itemCount, int scroll) {
		chatAdapter.notifyDataSetChanged();
		if (itemCount >= 0) {
			msgListView.setSelectionFromTop(itemCount + 1, scroll);
			int pos = chatHelper.getMessageItems().size();
			if (pos == 0) {
				return;
			}
			if (pos - 1 == itemCount) {
				newMsgTip.setVisibility(View.GONE);
				chatHelper.setUnreadCount(0);
			}

			MsgInfo msg = chatHelper.getMessageItems().get(pos - 1).getMsgInfo();
			if (msg != null
					&& msg.f_onlineNum != null && !TextUtils.isEmpty(msg.f_onlineNum)) {
				onlineTitle.setText(new StringBuilder()
						.append(msg.f_onlineNum).append(roleNameCache != null ? roleNameCache : "")
						.toString());
				if ( chatHelper.getContact() != null) {
					chatHelper.getContact().f_friendGroupCountStr = msg.f_onlineNum;
				}
			}
		}
	}

	@Override
	public void updateUnreadBadge(int unreadNum) {
		if (chatHelper != null && chatHelper.getUnreadCount() > 0) {
			newMsgTip.setVisibility(View.VISIBLE);
			if (chatHelper.getUnreadCount() > 99) {
				newMsgTip.setText("99+");
			} else {
				newMsgTip.setText("" + chatHelper.getUnreadCount());
			}
		} else {
			newMsgTip.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isRefreshEnabled(int firstVisibleItemPosition) {
		return refreshEnabled;
	}

	@Override
	public boolean onBackPressed() {
		boolean handled = false;
		if (hallView != null) {
			toggleHallView();
			handled = true;
		} else {
			handled = super.onBackPressed();
		}
		return handled;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (livePlayer != null) {
			livePlayer.destroy();
		}
		if (!keepSession && chatHelper != null && chatHelper.getContact() != null && chatHelper.getRoleFriendShip() != null && hallContact != null) {
			List<RoleFriendShip> rfsList = RoleFriendShipManager.getInstance().getShipByContact(hallContact.f_roleId);
			if (rfsList != null && rfsList.size() > 0) {
				StringBuilder ids = new StringBuilder("");
				for (int i = 0; i < rfsList.size(); i++) {
					ids.append(rfsList.get(i).f_belongToRoleId);
					if (i < rfsList.size() - 1) {
						ids.append("|");
					}
				}
				ChatLeaveScene scene = new ChatLeaveScene(ids.toString(), chatHelper.getContact().f_roleId,
						0, exitByDissolve ? 0 : 1, currentGame != null ? currentGame.f_gameId : 0, 0, 0);
				NetSceneQueue.getInstance().send(scene);
			}
		}
		if (chatHelper != null) {
			chatHelper.release();
		}
		unregisterReceivers();
		if (hallContact != null) {
			try {
				// Errors from clearChatState are ignored so the rest of teardown is not cut
				// short.
				clearChatState(0, hallContact.f_roleId, roleId);
			} catch (Exception e) {
				// no-op
			}
		}
	}

	/**
	 * Group admins keep full input; for everyone else the field goes through disableInput.
	 */
	private void watchInput(EditText editText) {
		if (editText == null)
			return;

		if (chatHelper != null) {
			Contact contact = chatHelper.getContact();
			if (contact != null && contact.f_belongToAdmin > 0)
				return;
		}

		disableInput(editText);
	}

	@Override
	public boolean sendTextMessage(String text, List<EmojiLink> selectedEmojis, int type) {
		boolean isSend = false;
		if (!NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext())) {
			showToast("网络不可用，请检查网络");
		} else {
			ChatOptionGroup message = chatHelper.createTextMessage(text, selectedEmojis, type);
			if (message != null) {
				chatHelper.sendMessage(message, chatHelper.getRole(), chatHelper.getRoleFriendShip(), chatHelper.getContact());
				isSend = true;
			}
		}
		return isSend;
	}

	@Override
	protected String getSceneName() {
		return "HALL_CHAT_SCENES";
	}

	@Override
	protected void fetchMessages(int offset, LoadCallback listener, int type) {
		chatHelper.loadMoreMessages(listener, type, chatHelper.getRole(), chatHelper.getRoleFriendShip(), chatHelper.getContact());
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Codes 1000, 2000 and 3000 carry a pkg order; 3 is the
		// settings screen; 10000 is a picked image; 10001 the camera photo; 6 is an index into
		// recentImages, checked against its size.
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 1000:
				case 2000:
				case 3000: {
					String orderId = data.getStringExtra("PKG_ORDER_ID");
					String pkgMsg = data.getStringExtra("PKG_MSG");
					sendPkgOrder(orderId, pkgMsg);
					GameStatReporter.reportPkgSent(currentGame.f_gameId, roleId);
					break;
				}
				case 3:
					exitByDissolve = data.getBooleanExtra("EXIT_BY_DISSOLVE_SELF_GROUP", false);
					if (exitByDissolve) {
						getActivity().finish();
					}
					break;
				case 10000:
					String path = FileTypeUtil.getImagePath(getActivity().getApplicationContext(), data);
					if (!TextUtils.isEmpty(path)) {
						sendPhotoMessage(path);
					}
					break;
				case 10001:
					// cameraOutput was set when the camera was opened from function_camera.
					sendPhotoMessage(cameraOutput);
					break;
				case 6:
					int position = data.getIntExtra("CHAT_IMG_SELECTED_INDEX", -1);
					if (position >= 0 && position < recentImages.size()) {
						sendPhotoMessage(recentImages.get(position));
					}
					break;
			}
		}
	}

	private void sendPkgOrder(String orderId, String msg) {
		chatHelper.sendPkgMessage(orderId, msg, chatHelper.getRole(), chatHelper.getRoleFriendShip(), chatHelper.getContact());
	}

	@Override
	protected boolean sendPhotoMessage(String filePath) {
		boolean isSend = false;
		if (!TextUtils.isEmpty(filePath)) {
			if (!NetworkUtil.isNetworkAvailable(AppEnv.getInstance().getContext())) {
				showToast("网络不可用，请检查网络");
			} else {
				chatHelper.sendPhoto(filePath, chatHelper.getRole(), chatHelper.getRoleFriendShip(), chatHelper.getContact());

				int duration = chatHelper.getContact().f_photoDuration;
				if (duration > 1 && chatHelper.getContact().f_belongToAdmin < 1) {
					photoCoolingDown = true;
					SpManager.getInstance().putLong2("KEY_LAST_PHOTO_SEND_TIME" + contactId, System.currentTimeMillis() / 1000);
					startPhotoCountdown(duration);
				}
				isSend = true;
			}
		}
		return isSend;
	}

	private class PkgOrderReceiver extends BroadcastReceiver {
		/**
		 * Only broadcasts whose PKG_RECEIVE_ROLE_ID matches the current group's contactId are sent
		 * as pkg messages; orders for other groups are ignored.
		 */
		@Override public void onReceive(Context context, Intent intent) {
			if (intent.getLongExtra("PKG_RECEIVE_ROLE_ID", -1) == contactId) {
				String orderId = intent.getStringExtra("PKG_ORDER_ID");
				String pkgMsg = intent.getStringExtra("PKG_MSG");
				sendPkgOrder(orderId, pkgMsg);
			}
		}
	}
}
