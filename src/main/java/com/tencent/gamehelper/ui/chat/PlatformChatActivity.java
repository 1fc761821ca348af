/*
 * Runs a one-to-one chat screen with a platform contact and turns the input box, an emoji panel
 * and optional share data into send requests for a ChatController. onCreate and onNewIntent both
 * run initViews, then loadContact, then handleShare, because loadContact needs the views and the
 * controller to exist. loadContact closes the screen when the contact, the user's own contact or a
 * usable friendship is missing. Emoji picked from the panel are tracked in emojiSpans by UTF-8
 * byte offset, kept in step with the EditText by insertEmoji and deleteEmoji, and sent along with
 * the text by sendMessage. The controller reports back through the ChatView callbacks
 * (onMessageInserted, updateUnreadTip, isItemVisible, isStopped).
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiClickListener;
import com.tencent.gamehelper.ui.chat.emoji.EmojiInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiTextUtil;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen for a single platform contact; it handles view clicks itself and serves as the
 * ChatView the controller drives.
 */
public class PlatformChatActivity extends BaseActivity implements View.OnClickListener, ChatView
{
  private ImageView backButton;
  ListView listView;
  private TextView nicknameText;
  private ImageView settingButton;
  EditText msgInput;
  private TextView sendButton;
  TextView unreadTipView;
  private CirclePageIndicator emojiIndicator;
  private ViewPager emojiPager;
  private CheckBox emojiCheckBox;
  View emojiView;
  ChatController chatController;
  /**
   * Cached copy of the controller's unread count, refreshed in updateUnreadTip and read when the
   * tip is clicked or a message is inserted.
   */
  int unreadCount;
  /**
   * EmojiInfo entries for the emoji now in the input box, keyed by UTF-8 byte offset; cleared only
   * after a successful send.
   */
  List emojiSpans;
  AppContact mySelfContact;
  private List emojiList;
  /**
   * Volatile because isStopped may be read off the main thread while the lifecycle methods write
   * it.
   */
  volatile boolean stopped;
  boolean needRefresh;
  long friendRoleId;
  private ChatMessageAdapter messageAdapter;
  private EmojiClickListener emojiSelectListener;
  private final int maxTasks = 100;
  private View.OnKeyListener keyListener;
  private TextWatcher textWatcher;
  /**
   * Set to true in insertEmoji just before the emoji text goes into the input box.
   */
  boolean emojiPending;
  private AbsListView.OnScrollListener scrollListener;

  /**
   * The listener helpers all get this activity, so they can reach its package-level fields such as
   * msgInput and emojiSpans.
   */
  public PlatformChatActivity() {
    this.unreadCount = 0;

    this.stopped = false;

    this.needRefresh = true;

    this.scrollListener = new ChatScrollListener(this);

    this.emojiSpans = new ArrayList();

    this.emojiSelectListener = new EmojiSelectListener(this);

    this.keyListener = new ChatKeyListener(this);

    this.textWatcher = new ChatTextWatcher(this);
  }

  /**
   * Puts the spans in the order given by EmojiSpanComparator; sendMessage calls it only when there
   * are two or more spans.
   */
  private void sortEmojiSpans(List paramList)
  {
    Collections.sort(paramList, new EmojiSpanComparator(this));
  }

  @Override
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    // When the stored login state for the current account is marked failed, the welcome screen
    // opens instead and this activity ends before any layout is set.
    if (isLoginFailed()) {
      Intent localIntent = new Intent(this, WelcomeActivity.class);
      localIntent.setFlags(268435456);
      startActivity(localIntent);
      finish();
      return;
    }
    setContentView(R.layout.chat_layout);

    // The controller must exist before initViews and loadContact, which both use it.
    this.chatController = new ChatController(this);

    initViews(getIntent(), false);
    loadContact(getIntent());
    handleShare(getIntent());
  }

  @Override
  protected void onNewIntent(Intent paramIntent) {
    initViews(paramIntent, true);
    loadContact(paramIntent);
    handleShare(paramIntent);
  }

  private boolean isLoginFailed() {
    // The failure flag is stored per account, under a key made from the saved account name.
    String str = SpManager.getInstance().getString("account_name");
    return SpManager.getInstance().getBoolean2("LOGIN_STATE_FAILURE_" + str, false);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    this.stopped = false;
    // Marks platform chat as in the foreground with this friend's id, and clears that friend's
    // notification, whose id is the role id cast to int.
    SpManager.getInstance().putBoolean2("KEY_STATE_PLATFORM_CHATTING", true);
    SpManager.getInstance().putLong2("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID", this.friendRoleId);
    ((NotificationManager)getSystemService("notification")).cancel((int)this.friendRoleId);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Only the chatting flag is cleared here; the saved friend role id stays as it is.
    this.stopped = true;
    SpManager.getInstance().putBoolean2("KEY_STATE_PLATFORM_CHATTING", false);
  }

  @SuppressLint({"InflateParams"})
  private void initViews(Intent paramIntent, boolean paramBoolean)
  {
    View localView = LayoutInflater.from(this).inflate(R.layout.chat_action_bar_single, null);
    // Visibility 8 is GONE and 0 is VISIBLE; this single-chat action bar hides its info frame and
    // status line.
    localView.findViewById(R.id.infoframe).setVisibility(8);
    localView.findViewById(R.id.chat_title_status).setVisibility(8);
    this.backButton = ((ImageView)localView.findViewById(R.id.chat_action_back));
    this.backButton.setOnClickListener(this);
    this.settingButton = ((ImageView)localView.findViewById(R.id.chat_action_set));
    this.settingButton.setOnClickListener(this);
    this.nicknameText = ((TextView)localView.findViewById(R.id.chat_title_nickname));

    this.unreadTipView = ((TextView)findViewById(R.id.msg_tip_num));
    this.unreadTipView.setOnClickListener(this);

    findViewById(R.id.chat_note_text).setVisibility(8);

    ActionBar localActionBar = getSupportActionBar();
    // Puts the inflated view into the action bar as a custom view that fills the bar.
    localActionBar.setCustomView(localView, new ActionBar.LayoutParams(-1, -1, 21));
    localActionBar.setDisplayShowCustomEnabled(true);

    this.listView = ((ListView)findViewById(R.id.listview));
    // the refresh header is only added on the first initialisation
    if (!paramBoolean) {
      View localView2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.chat_refresh, null);
      // The header takes list position 0, which is why message indexes are shifted by one when
      // scrolling.
      this.listView.addHeaderView(localView2);
    }

    this.messageAdapter = new ChatMessageAdapter(this);
    this.listView.setAdapter(this.messageAdapter);
    this.listView.setOnScrollListener(this.scrollListener);

    this.listView.setOnTouchListener(new ChatTouchListener(this));

    this.msgInput = ((EditText)findViewById(R.id.chat_msg_input));
    this.msgInput.setOnClickListener(this);
    this.msgInput.setOnKeyListener(this.keyListener);
    // Removing before adding keeps a second initViews call, from onNewIntent, from attaching the
    // same watcher twice.
    this.msgInput.removeTextChangedListener(this.textWatcher);
    this.msgInput.addTextChangedListener(this.textWatcher);

    this.sendButton = ((TextView)findViewById(R.id.chat_action_send));
    this.sendButton.setOnClickListener(this);

    this.emojiPager = ((ViewPager)findViewById(R.id.tgt_chat_emoji_viewpager));
    this.emojiIndicator = ((CirclePageIndicator)findViewById(R.id.tgt_chat_emoji_indicator));

    this.emojiCheckBox = ((CheckBox)findViewById(R.id.tgt_chat_cb_emoji));
    this.emojiCheckBox.setOnClickListener(this);
    this.emojiView = findViewById(R.id.tgt_chat_emoji_view);
  }

  private void loadContact(Intent paramIntent) {
    // A missing extra gives -1, which then fails the contact lookup below and ends the activity.
    this.friendRoleId = paramIntent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1L);

    AppContact localAppContact = null;
    // A NullPointerException from the lookup is treated the same as a missing contact.
    try {
      localAppContact = AppContactManager.getInstance().getAppContact(this.friendRoleId);
    }
    catch (NullPointerException localNullPointerException) {
    }
    if (localAppContact == null) {
      finish();
      return;
    }

    this.mySelfContact = AppContactManager.getInstance().getMySelfContact();
    if (this.mySelfContact == null) {
      finish();
      return;
    }

    AppFriendShip localAppFriendShip = AppFriendShipManager.getInstance().getShip(this.friendRoleId, this.mySelfContact.f_userId);
    // A friendship of type 2 is refused just like a missing one and ends the activity.
    if ((localAppFriendShip == null) || (localAppFriendShip.f_type == 2)) {
      finish();
      return;
    }

    this.chatController.setContact(localAppContact);
    this.chatController.setFriendShip(localAppFriendShip);

    // Fetches the PendingIntent with the contact id as request code and this intent, then cancels
    // it if one exists.
    PendingIntent localPendingIntent = PendingIntent.getActivity(this, (int)localAppContact.f_userId, paramIntent, 134217728);

    if (localPendingIntent != null) {
      localPendingIntent.cancel();
    }
    updateTitle();

    showAddFriendFrame(localAppFriendShip);

    this.needRefresh = true;
    this.chatController.setRefreshListener(new ChatRefreshListener(this));

    // Zeroes the new-message count of this friend's session (type 1) and saves it.
    Session localSession = SessionMgr.getInstance().getSession(1, localAppFriendShip.f_userId, localAppFriendShip.f_belongToUserId);

    if (localSession != null) {
      localSession.f_newMsg = 0;
      SessionStorage.getInstance().update(localSession, true);
    }

    // The emoji panel always shows the default emoji group; the indicator follows the pager's
    // pages.
    this.emojiList = EmojiManager.getInstance(getApplicationContext()).getDefaultGroup().getEmojis();
    this.emojiPager.setAdapter(new EmojiPagerAdapter(getSupportFragmentManager(), this.emojiList, this.emojiSelectListener, getApplicationContext()));
    this.emojiIndicator.setViewPager(this.emojiPager);
  }

  private void updateTitle() {
    AppContact localAppContact = this.chatController.getContact();
    this.nicknameText.setText(localAppContact.f_nickname);
  }

  private void showAddFriendFrame(AppFriendShip paramAppFriendShip) {
    // Any friendship type other than 0 shows the add-friend bar and its click handler; type 0
    // hides it.
    if (paramAppFriendShip.f_type != 0) {
      findViewById(R.id.addfriendframe).setVisibility(0);
      findViewById(R.id.addfriend).setOnClickListener(new AddFriendClickListener(this, paramAppFriendShip));
    }
    else {
      findViewById(R.id.addfriendframe).setVisibility(8);
    }
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.chat_action_back:
      finish();
      break;
    case R.id.chat_action_set:
      openSetting(this.chatController.getContact().f_userId);
      break;
    case R.id.msg_tip_num:
      // Equals the message count, so with the header at position 0 it selects the last message;
      // for 10 messages it selects list position 10, which is message index 9.
      int i = 1 + (this.chatController.getMessages().size() - 1);
      this.listView.setSelectionFromTop(i, 0);
      this.unreadTipView.setVisibility(8);
      if (this.unreadCount > 0) {
        this.chatController.setUnreadCount(0);
      }
      break;
    case R.id.tgt_chat_cb_emoji:
      // When the panel is already visible the soft keyboard is shown; otherwise the keyboard is
      // hidden and the panel shown. Either way a panel click is reported with the current game id,
      // or 0 when there is none.
      if (this.emojiView.getVisibility() == 0) {
        KeyboardUtil.showSoftInput(this.msgInput);
      }
      else {
        KeyboardUtil.hideSoftInput(this.msgInput);
        this.emojiView.setVisibility(0);
      }

      GameItem localGameItem = AccountMgr.getInstance().getCurrentGameInfo();
      GameStatReporter.reportEmojiPanelClick(localGameItem != null ? localGameItem.f_gameId : 0);
      break;
    case R.id.chat_msg_input:
      // Tapping the input box unchecks the emoji checkbox.
      if (this.emojiCheckBox.isChecked())
        this.emojiCheckBox.setChecked(false);
      break;
    case R.id.chat_action_send:
      // Input and spans are cleared only when sendMessage accepts the message, so rejected text
      // stays for another try.
      if (sendMessage(this.msgInput.getEditableText().toString(), this.emojiSpans, 1)) {
        this.msgInput.setText("");
        this.emojiSpans.clear();
      }
      break;
    }
  }

  private void openSetting(long paramLong)
  {
    Intent localIntent = new Intent(this, PlatformChatSettingActivity.class);
    localIntent.putExtra("chat_setting_role", paramLong);
    // Request code 1 ties the result to the handling in onActivityResult.
    startActivityForResult(localIntent, 1);
  }

  @Override
  public void onListChanged(List paramList)
  {
  }

  @Override
  public void onMessageInserted(int paramInt1, int paramInt2)
  {
    // A negative index only refreshes the adapter without scrolling; otherwise the +1 skips the
    // header row.
    this.messageAdapter.notifyDataSetChanged();
    if (paramInt1 >= 0) {
      this.listView.setSelectionFromTop(paramInt1 + 1, paramInt2);
      // When the inserted message is the last one and unread messages were pending, the tip is
      // hidden and the controller's unread count reset to 0.
      if ((this.unreadCount > 0) && (this.chatController.getMessages().size() - 1 == paramInt1)) {
        this.unreadTipView.setVisibility(8);
        int i = this.chatController.getMessages().size();
        if ((i != 0) && (this.unreadCount > 0)) {
          int j = i - 1;
          if (j == paramInt1) {
            this.unreadTipView.setVisibility(8);
            this.chatController.setUnreadCount(0);
          }
        }
      }
    }
  }

  @Override
  public boolean isItemVisible(int paramInt)
  {
    // True when the given list position is at or above the last visible row; the position counts
    // the header row.
    return this.listView.getLastVisiblePosition() >= paramInt;
  }

  @Override
  public void updateUnreadTip()
  {
    this.unreadCount = this.chatController.getUnreadCount();
    if (this.unreadCount > 0) {
      this.unreadTipView.setVisibility(0);
      // Counts above 99 are shown capped, so 150 is displayed as "99+".
      if (this.unreadCount > 99)
        this.unreadTipView.setText("99+");
      else
        this.unreadTipView.setText(String.valueOf(this.unreadCount));
    }
    else
    {
      this.unreadTipView.setVisibility(8);
    }
  }

  @Override
  public boolean isStopped()
  {
    return this.stopped;
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);

    if (paramInt1 == 1)
      switch (paramInt2) {
      default:
        break;
      // Result -1 broadcasts a local blacklist action, shows a toast and closes the chat; result 2
      // shows a toast and closes it.
      case -1:
        Intent localIntent = new Intent();
        localIntent.setAction("set_to_blacklist_selection");
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
        Toast.makeText(MainApplication.getAppContext(), "黑名单添加成功", 0).show();

        finish();
        break;
      case 2:
        Toast.makeText(MainApplication.getAppContext(), "好友删除成功", 0).show();

        finish();
        break;
      }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.chatController != null) {
      // The controller is null when onCreate left early after a failed login.
      this.chatController.release();
    }

    // The session-read broadcast and keyboard hiding are inside a try whose exceptions are
    // ignored, so closing goes on even if the controller has no contact.
    try
    {
      Intent localIntent1 = new Intent("com.tencent.gamehelper.session.ON_SESSION_READ");

      localIntent1.putExtra("KEY_CHAT_CONTACT_ID", this.chatController.getContact().f_userId);
      localIntent1.putExtra("KEY_CHAT_SESSION_TYPE", 1);
      sendBroadcast(localIntent1);

      InputMethodManager localInputMethodManager = (InputMethodManager)getApplicationContext().getSystemService("input_method");
      if (localInputMethodManager.isActive()) {
        localInputMethodManager.hideSoftInputFromWindow(this.listView.getWindowToken(), 0);
      }
    }
    catch (Exception localException)
    {
    }

    ActivityManager localActivityManager = (ActivityManager)getSystemService("activity");

    // Looks through up to 100 running tasks for one whose base activity is MainActivity.
    List localList = localActivityManager.getRunningTasks(100);
    getPackageName();

    boolean bool = false;
    Iterator localIterator = localList.iterator();

    while (localIterator.hasNext()) {
      ActivityManager.RunningTaskInfo localRunningTaskInfo = (ActivityManager.RunningTaskInfo)localIterator.next();
      if (localRunningTaskInfo.baseActivity.getClassName().equals("com.tencent.gamehelper.ui.main.MainActivity")) {
        bool = true;
        break;
      }

    }

    // restart the main screen when no task is rooted at it any more
    if (!bool && this.chatController != null) {
      Intent localIntent2 = new Intent(this, MainActivity.class);
      startActivity(localIntent2);
    }
  }

  private void insertEmoji(EmojiItem paramEmojiItem)
  {
    String str = this.msgInput.getText().toString();
    // Only inserts while the text has at most 98 characters; otherwise it shows a limit toast.
    if (str.length() <= 98) {
      this.emojiPending = true;

      int i = this.msgInput.getSelectionStart();
      // The cursor position is turned into a UTF-8 byte offset; for text "ab中" with the cursor at
      // the end, j is 2 + 3 = 5.
      int j = utf8Length(str.substring(0, i));
      EmojiInfo localEmojiInfo1 = new EmojiInfo(1, j, 2, paramEmojiItem.code);

      int k = -1;
      // When a span already starts at the same byte offset, the new one is placed before it in the
      // list; otherwise it is appended.
      for (int m = 0; m < this.emojiSpans.size(); m++) {
        EmojiInfo localEmojiInfo2 = (EmojiInfo)this.emojiSpans.get(m);
        if (localEmojiInfo2.start == j) {
          k = m;
          break;
        }
      }
      if (k != -1)
        this.emojiSpans.add(k, localEmojiInfo1);
      else {
        this.emojiSpans.add(localEmojiInfo1);
      }
      // The emoji's name is turned into a spannable with EmojiTextUtil and inserted at the
      // cursor's character index.
      SpannableString localSpannableString = EmojiTextUtil.getEmojiSpan(paramEmojiItem.name, "em");
      this.msgInput.getText().insert(i, localSpannableString);
      return;
    }
    showToast("已达到字数上限");
  }

  // removes the emoji that ends right before the cursor, if any
  final boolean deleteEmoji()
  {
    // Returns false when the cursor is at the start or no spans are recorded, so the caller can
    // fall back to a normal delete.
    int i = this.msgInput.getSelectionStart();

    if ((i == 0) || (this.emojiSpans.size() == 0)) {
      return false;
    }

    Editable localEditable = this.msgInput.getText();
    int j = utf8Length(localEditable.toString().substring(0, i));

    for (int k = 0; k < this.emojiSpans.size(); k++) {
      EmojiInfo localEmojiInfo = (EmojiInfo)this.emojiSpans.get(k);
      // Looks for a span whose byte range ends exactly at the cursor's byte offset; for a span
      // starting at 5 with length 2, the cursor must be at byte 7.
      if (localEmojiInfo.start + localEmojiInfo.length == j) {
        this.emojiSpans.remove(k);

        // The span's byte start is mapped back to a character index through prefixByBytes, and
        // length characters are deleted from there; a null prefix means index 0.
        String str = EmojiTextUtil.prefixByBytes(localEditable.toString(), localEmojiInfo.start);
        int n = 0;
        if (str != null) {
          n = str.length();
        }
        localEditable.delete(n, n + localEmojiInfo.length);
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    // Key code 4 is the back key; while the emoji panel is open it only closes the panel and
    // consumes the event.
    if ((paramKeyEvent.getKeyCode() == 4) && (this.emojiView.getVisibility() == 0))
    {
      this.emojiView.setVisibility(8);
      return true;
    }
    return super.dispatchKeyEvent(paramKeyEvent);
  }

  /**
   * Counts UTF-8 bytes, not characters, so "a" gives 1 and "中" gives 3; null, empty or encoding
   * failure give 0.
   */
  private int utf8Length(CharSequence paramCharSequence)
  {
    int i = 0;
    if ((paramCharSequence != null) && (!TextUtils.isEmpty(paramCharSequence))) {
      try {
        i = paramCharSequence.toString().getBytes("UTF-8").length;
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException) {
        localUnsupportedEncodingException.printStackTrace();
      }
    }
    return i;
  }

  private void handleShare(Intent paramIntent) {
    // Does nothing unless the intent carries the share flag; the share bundle is then read without
    // a null check.
    if (paramIntent.getBooleanExtra("KEY_INFORMATION_SHARE", false)) {
      ShareDialog localShareDialog = new ShareDialog(this);
      Bundle localBundle = paramIntent.getBundleExtra("KEY_SHARE_BUNDLE");
      String str1 = localBundle.getString("KEY_SHARE_TITLE");
      String str2 = localBundle.getString("KEY_SHARE_SUMMARY");
      String str3 = localBundle.getString("KEY_SHARE_LINK");
      String str4 = localBundle.getString("KEY_SHARE_IMG_URL");

      JSONObject localJSONObject = new JSONObject();
      try {
        localJSONObject.put("url", str3);
        localJSONObject.put("title", str1);
        localJSONObject.put("summary", str2);
        localJSONObject.put("icon", str4);
        boolean bool = localBundle.getBoolean("isRedirect");
        localJSONObject.put("isRedirect", bool);
        localJSONObject.put("infoId", localBundle.getInt("infoId"));
        localJSONObject.put("roleSwitch", localBundle.get("roleSwitch"));

        // The extra target, domain, source, comment and event fields are only added when the share
        // is not a redirect.
        if (!bool) {
          localJSONObject.put("targetId", localBundle.getString("targetId"));
          localJSONObject.put("domain", localBundle.getString("domain"));
          localJSONObject.put("source", localBundle.getInt("source"));
          localJSONObject.put("commentAmount", localBundle.getInt("commentAmount", -1));
          localJSONObject.put("eventId", localBundle.getInt("eventId"));
          localJSONObject.put("modId", localBundle.getInt("modId"));

          localJSONObject.put("toFlag", localBundle.getBoolean("toFlag"));
        }
      }
      catch (JSONException localJSONException) {
        localJSONException.printStackTrace();
      }
      // The share JSON goes into a single EmojiInfo in a new list, which is handed to
      // ShareDialogListener together with this activity.
      List localList = new ArrayList(); localList.add(new EmojiInfo(2, 0, 0, localJSONObject.toString()));
      localShareDialog.setShareContent(str1, str2, str4);
      localShareDialog.setOnShareListener(new ShareDialogListener(this, localList));
      localShareDialog.show();
    }
  }

  public boolean sendMessage(String paramString, List paramList, int paramInt) {
    boolean bool = false;
    // No request is made without a network connection; that case and each rejected one return
    // false.
    if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
      showToast("网络不可用，请检查网络");
      return bool;
    }

    SendRequest localSendRequest = new SendRequest();
    switch (paramInt) {
    case 1:
      // Type 1 is typed text: blank text after trimming or more than 100 characters is refused
      // with a toast, and two or more emoji spans are sorted before being attached.
      if (!TextUtils.isEmpty(paramString.trim())) {
        if (paramString.length() > 100) {
          showToast("发送内容超过100个字符");
          return bool;
        }
        if ((paramList != null) && (paramList.size() > 1)) {
          sortEmojiSpans(paramList);
        }
        localSendRequest.content = paramString;
        localSendRequest.emojis = paramList;
        localSendRequest.type = 0;
      }
      else {
        showToast("不能发送空白消息");
        return bool;
      }
      break;
    // Type 2 sends only the given list as a request of type 2, with no text check.
    case 2:
      localSendRequest.emojis = paramList;
      localSendRequest.type = 2;
    }

    // Returns true once the request is passed to the controller; send results come back through
    // the ChatView callbacks.
    this.chatController.send(localSendRequest);
    bool = true;
    return bool;
  }
}
