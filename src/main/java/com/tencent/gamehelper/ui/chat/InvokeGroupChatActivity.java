/*
 * Lets the user pick people from app friends, social-network friends, game friends and game-group
 * members, then asks the server to create a group chat or add them to an existing one. onCreate
 * runs initViews, which reads the launch mode from the intent, then loadContacts and
 * loadGroupMembers, which fill the ordered sections map; buildListItems flattens it into
 * listItems, shared with the member adapter. Each selection change flows through selectListener
 * into selectedMap, then into selectedList, which the avatar strip shares. Confirm calls
 * submitInvite; createGroupListener stores the returned group, inserts a local notice message and
 * then opens the chat or closes.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GroupMemberShip;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.CreateGroupScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.adapter.ContactSelectAdapter;
import com.tencent.gamehelper.ui.adapter.SelectedAvatarAdapter;
import com.tencent.gamehelper.utils.AccountUtils;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.NetworkUtil;
import com.tencent.gamehelper.utils.ViewId;
import com.tencent.gamehelper.utils.ViewInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvokeGroupChatActivity extends BaseActivity implements View.OnClickListener {
  @ViewId(value = R.id.lv_friends)
  private ListView friendListView;
  @ViewId(value = R.id.hlv_friends)
  private HorizontalListView horizontalFriendList;
  @ViewId(value = R.id.edit_text)
  private EditText editText;
  @ViewId(value = R.id.function_left)
  private TextView functionLeftView;
  @ViewId(value = R.id.funcation)
  private TextView confirmView;

  @ViewId(value = R.id.ll_data_view)
  private View dataView;
  @ViewId(value = R.id.empty_view)
  private View emptyView;

  /**
   * Shares listItems by reference, so the list only refreshes after buildListItems notifies it; it
   * is nulled in onDestroy, which is why the avatar click handler null-checks it.
   */
  private ContactSelectAdapter memberAdapter;
  private SelectedAvatarAdapter selectedAdapter;

  private Role currentRole;
  private long userId;
  /**
   * Set from the server reply before handleGroupInfo and openChat read it, so both depend on that
   * assignment having happened first.
   */
  private long groupId;
  /**
   * -1 when the add-member flag is set but no role id extra is present, 0 in create mode; passed
   * to the member adapter and to CreateGroupScene.
   */
  private long friendRoleId;
  private boolean isCreateMode;
  /**
   * Upper bound for the avatar strip width: the screen width minus 115dp.
   */
  private int maxListWidth;
  /**
   * Id taken from whichever invoke-with extra is present; it is preselected in the adapter and
   * appended to the matching array in submitInvite.
   */
  private long gameFriendId;
  private boolean fromGameFriend;
  private boolean fromAppFriend;

  private List<AppContact> appFriends = new ArrayList<>();
  private List<Contact> gameFriends = new ArrayList<>();
  private List<Contact> groupContacts = new ArrayList<>();

  /**
   * Keyed by group contact role id and cleared on every load, so it only holds the current
   * search's members.
   */
  private Map<Long, List<Contact>> groupMembersMap = new LinkedHashMap<>();
  /**
   * Section title to member list; insertion order is display order: app friends, social friends
   * when present, game friends, then one entry per group. Putting an existing title again replaces
   * its list but keeps its original position.
   */
  private LinkedHashMap<String, List> sections = new LinkedHashMap<>();

  /**
   * Flat mix of String headers and contact objects; buildListItems only appends, so loadContacts
   * must clear it first.
   */
  private List<Object> listItems = new ArrayList<>();

  /**
   * Keyed by a prefixed id; insertion order is selection order, which the avatar strip and the
   * invite summary both follow.
   */
  private LinkedHashMap<String, Object> selectedMap = new LinkedHashMap<>();
  private List<Object> selectedList = new ArrayList<>();

  private List<Contact> snsFriends = new ArrayList<>();

  /**
   * Role ids already shown, so a person listed as an app friend is not listed again under the
   * social, game or group sections.
   */
  private List<Long> addedRoleIds = new ArrayList<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invoke_group_chat);
    // initViews must run first: loadContacts reads the search box and buildListItems notifies
    // memberAdapter, and both are set up there.
    initViews();
    loadContacts();
    // Only called here; later searches rely on the separate empty view that initViews attaches to
    // the friend list.
    updateEmptyView();
  }

  private void updateEmptyView() {
    if (listItems.size() > 0) {//有数据
      //显示列表
      dataView.setVisibility(View.VISIBLE);
      //隐藏空布局
      emptyView.setVisibility(View.GONE);
    } else {//无数据
      //隐藏列表
      dataView.setVisibility(View.GONE);
      //显示空布局
      emptyView.setVisibility(View.VISIBLE);
      TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty_tip);
      tvEmpty.setGravity(Gravity.CENTER);
      tvEmpty.setText(getString(R.string.no_friend_tips));
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    memberAdapter = null;
    selectedAdapter = null;
  }

  private NetSceneCallback createGroupListener = new NetSceneCallback() {
    @Override
    public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject jsonContent, final Object extra) {
      // The network callback may arrive off the main thread, and the handler touches views and
      // activity fields, so all work is posted to the UI thread.
      runOnUiThread(new Runnable() {
        @Override public void run() {
          // Success needs both a zero flag and a zero error code; anything else shows the server
          // message.
          if (flag == 0 && errCode == 0) {
            boolean parseGroupInfoSuccess = false;
            if (jsonContent != null) {
              JSONObject groupInfo = jsonContent.optJSONObject("data");
              if (groupInfo != null) {
                parseGroupInfoSuccess = true;
                // groupId is assigned before handleGroupInfo because that method reads the field
                // rather than the JSON.
                groupId = CommonUtils.getLong(groupInfo, "groupId");
                handleGroupInfo(groupInfo);
              }
            }

            if (parseGroupInfoSuccess) {
              //成功收到JSON
              StringBuilder txt = new StringBuilder("你邀请了");
              // Lists at most five selected names; a separator follows every shown name except the
              // last. With three picks the text reads A、B、C; with seven it shows five names plus
              // the "others" suffix added below.
              for (int i = 0; i < 5; i++) {
                if (i >= selectedList.size()) {
                  break;
                }
                Object item = selectedList.get(i);
                if (item instanceof AppContact) {
                  txt.append(((AppContact) item).f_mainRoleName);
                } else if (item instanceof Contact) {
                  txt.append(((Contact) item).f_roleName);
                }
                if (i < selectedList.size() - 1 && i < 4) {
                  txt.append("、");
                }
              }

              if (selectedList.size() > 5) {
                txt.append("等人");
              }

              txt.append("加入了群聊");
              //插入一条本地消息

              MsgInfo msgInfo = new MsgInfo();
              msgInfo.f_fromRoleId = currentRole.f_roleId;
              msgInfo.f_toRoleId = 0;
              msgInfo.f_groupId = groupId;
              msgInfo.f_type = 7;
              msgInfo.f_from = 2;
              msgInfo.f_msgType = 0;
              // Adds the stored long_time_stamp value to the device clock in milliseconds, then
              // divides by 1000 to store seconds.
              msgInfo.f_createTime = (SpManager.getInstance().getLong2("long_time_stamp") + System.currentTimeMillis()) / 1000;
              msgInfo.f_content = txt.toString();

              MsgStorage.getInstance().add(msgInfo);

              // Create mode opens the new chat, and openChat also finishes this screen; add mode
              // returns RESULT_OK to the caller instead.
              if (isCreateMode) {
                //打开会话
                openChat();
                showToast("创建成功");
              } else {
                showToast("添加成功");
                setResult(RESULT_OK);
                finish();
              }
            } else {
              // The group was made but its data could not be read: create mode stays here with a
              // hint to refresh, and add mode closes without setting a result.
              if (isCreateMode) {
                dismissProgress();
                showToast("创建成功，但更新群信息出现异常，请在联系人页面刷新群组后进入群聊");
              } else {
                showToast("添加成功");
                finish();
              }
            }
          } else {
            dismissProgress();
            showToast(errMsg + "");
          }
        }
      });
    }
  };

  /**
   * Dismisses progress and opens the chat on success; on failure it shows the same refresh hint
   * used by the create path.
   */
  private NetSceneCallback groupInfoListener = new NetSceneCallback() {
    @Override
    public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject jsonContent, final Object extra) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          dismissProgress();
          if (flag == 0 && errCode == 0) {
            openChat();
          } else {
            showToast("创建成功，但更新群信息出现异常，请在联系人页面刷新群组后进入群聊");
          }
        }
      });
    }
  };

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.funcation:
        // The confirm button is disabled while nothing is selected, but this check still guards
        // the click.
        if (selectedList.size() == 0) {
          showToast(getString(R.string.select_contact_tips));
        } else {
          if (!NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
            showToast("网络不可用，请检查网络");
          } else {
            if (isCreateMode) {
              showProgress("正在发起群聊...");
            } else {
              showProgress("正在邀请好友...");
            }
            // Progress stays visible until createGroupListener dismisses it or the chat opens.
            submitInvite();
          }
        }
        break;
      case R.id.function_left:
        finish();
        break;
    }
  }

  private void initViews() {
    // Injection fills the @ViewId fields, so it must come before any of them is used.
    ViewInjector.with(this).inject();
    Intent intent = getIntent();
    // The add-member flag selects invite mode and carries the current chat partner's role id;
    // otherwise a new group is created.
    if (intent.getBooleanExtra("REQUEST_ADD_MEMBER", false)) {
      friendRoleId = intent.getLongExtra("KEY_CHATTING_FRINED_ROLE_ID", -1);
      isCreateMode = false;
    } else {
      friendRoleId = 0;
      isCreateMode = true;
    }

    int fontSize = (int) getResources().getDimension(R.dimen.textsize_22px);
    findViewById(R.id.back).setVisibility(View.GONE);
    confirmView.setVisibility(View.VISIBLE);
    confirmView.setBackgroundColor(0);
    // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
    // time.
    confirmView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    confirmView.setOnClickListener(this);
    confirmView.setText(getString(R.string.confirm));
    confirmView.setEnabled(false);
    functionLeftView.setVisibility(View.VISIBLE);
    functionLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    functionLeftView.setText(getString(R.string.cancel));
    functionLeftView.setOnClickListener(this);
    editText.addTextChangedListener(searchWatcher);

    //初始化联系人列表
    memberAdapter = new ContactSelectAdapter(this, listItems, friendRoleId);
    // Only one preselection source is honoured; the game-friend extra wins if both are present.
    if (intent.hasExtra("REQUEST_INVOKE_GROUP_WITH_GAME_FRIEND")) {
      fromGameFriend = true;
      gameFriendId = intent.getLongExtra("REQUEST_INVOKE_GROUP_WITH_GAME_FRIEND", 0);
      memberAdapter.setDefaultSelectedIds(Collections.singletonList(gameFriendId));
    } else if (intent.hasExtra("REQUEST_INVOKE_GROUP_WITH_APP_FRIEND")) {
      fromAppFriend = true;
      gameFriendId = intent.getLongExtra("REQUEST_INVOKE_GROUP_WITH_APP_FRIEND", 0);
      memberAdapter.setDefaultSelectedIds(Collections.singletonList(gameFriendId));
    }

    memberAdapter.setOnSelectListener(selectListener);
    friendListView.setAdapter(memberAdapter);
    // A separate empty view for filtered results; Android only shows an empty view that sits in
    // the layout, hence adding it to the list's parent.
    View emptyView = getLayoutInflater().inflate(R.layout.layout_search_member_empty, null);
    friendListView.setEmptyView(emptyView);
    ((ViewGroup) friendListView.getParent()).addView(emptyView);

    //初始化头像
    horizontalFriendList.setDividerWidth(DensityUtils.dip2px(getApplicationContext(), 5));
    selectedAdapter = new SelectedAvatarAdapter(getApplicationContext(), selectedList);
    horizontalFriendList.setAdapter(selectedAdapter);
    horizontalFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped avatar's member object is read from its view tag and handed to the member
        // adapter to toggle.
        Object member = view.getTag(R.id.contact);
        if (memberAdapter != null) {
          memberAdapter.toggleSelection(member);
        }
      }
    });
    // For example, a 1080px screen where 115dp comes to 345px gives a cap of 735px.
    maxListWidth = DeviceInfo.getInstance().getScreenSize()[0] - DensityUtils.dip2px(getApplicationContext(), 115);
    resizeSelectedList();
    setTitle(getString(R.string.chat_invoke_group_chat));
  }

  /**
   * Rebuilds every list from storage; it runs on create and on every search edit, so all state is
   * reset first.
   */
  private void loadContacts() {
    appFriends.clear();
    gameFriends.clear();
    groupContacts.clear();
    groupMembersMap.clear();
    listItems.clear();
    sections.clear();
    addedRoleIds.clear();
    snsFriends.clear();

    currentRole = AccountMgr.getInstance().getCurrentRole();
    long currentRoleId = currentRole != null ? currentRole.f_roleId : 0;
    String currentUserId = SpManager.getInstance().getString("user_id") + "";
    // A missing or non-numeric stored user id falls back to 0.
    if (TextUtils.isEmpty(currentUserId) || !TextUtils.isDigitsOnly(currentUserId)) {
      userId = 0;
    } else {
      userId = Long.valueOf(currentUserId);
    }

    List<Long> lastGameSessions = new ArrayList<>();
    SQLiteDatabase db = StorageManager.getInstance().getCurDb();
    // One-to-one sessions of the current role. Only membership is used below: each friend with a
    // session is inserted at index 0, so friends A, B, C where B and C have sessions end up
    // ordered C, B, A.
    Cursor cursor = db.rawQuery("SELECT f_roleId FROM Session WHERE f_groupId = 0 AND f_sessionType = 0 AND f_belongRoleId = ?  ORDER BY f_lastMsgUpdateTime ASC, f_pushTopTime ASC ", new String[] { currentRoleId + "" });
    if (cursor != null && cursor.moveToFirst()) {
      while (!cursor.isAfterLast()) {
        lastGameSessions.add(cursor.getLong(0));
        cursor.moveToNext();
      }
    }
    if (cursor != null) {
      cursor.close();
    }

    List<Long> lastAppSessions = new ArrayList<>();
    // App sessions are owned by the user id, not the role id.
    cursor = db.rawQuery("SELECT f_roleId FROM Session WHERE f_groupId = 0 AND f_sessionType = 1 AND f_belongRoleId = ?  ORDER BY f_lastMsgUpdateTime ASC, f_pushTopTime ASC ", new String[] { currentUserId + "" });
    if (cursor != null && cursor.moveToFirst()) {
      while (!cursor.isAfterLast()) {
        lastAppSessions.add(cursor.getLong(0));
        cursor.moveToNext();
      }
    }

    if (cursor != null) {
      cursor.close();
    }

    String searchKey = getSearchText();
    //app好友
    List<AppContact> friendList = AppContactManager.getInstance().getAppFriendsWithMainRoleByUserIdAndInteractType(userId, searchKey, 1);
    //游戏好友
    List<Contact> roleFriendList = ContactManager.getInstance().getFriendsWithPlatformAccountByRole(currentRole, searchKey);
    //获取所有游戏群
    List<Contact> groupList = ContactManager.getInstance().getGroupByRoleAndType(currentRole, 1);
    for (AppContact friend : friendList) {
      // App friends are matched to sessions by user id, but it is their main role id that is
      // recorded for de-duplication.
      if (lastAppSessions.contains(friend.f_userId)) {
        appFriends.add(0, friend);
      } else {
        appFriends.add(friend);
      }
      addedRoleIds.add(friend.f_mainRoleId);
    }
    sections.put(getString(R.string.app_follow_friends), appFriends);

    //选取微信或QQ好友
    List<Contact> snsTempContacts = SnsFriendShipManager.getInstance().getSnsFriendWithPlatformAccount(currentRole, searchKey);
    // The social section is added only when there are results; its title depends on the account
    // type of the current role's uin.
    if (snsTempContacts != null && snsTempContacts.size() > 0) {
      for (Contact contact : snsTempContacts) {
        if (!addedRoleIds.contains(contact.f_roleId)) {
          //有会话记录的插入到前面
          if (lastGameSessions.contains(contact.f_roleId)) {
            snsFriends.add(0, contact);
          } else {
            snsFriends.add(contact);
          }
          addedRoleIds.add(contact.f_roleId);
        }
      }
      //判断是QQ好友还是微信好友
      String title;
      if (AccountUtils.isQqAccount(currentRole.f_uin)) {
        title = getString(R.string.friend_qq);
      } else {
        title = getString(R.string.friend_wx);
      }
      sections.put(title, snsFriends);
    }
    //选取游戏好友
    for (Contact contact : roleFriendList) {
      if (!addedRoleIds.contains(contact.f_roleId)) {
        //有会话记录的插入到前面
        if (lastGameSessions.contains(contact.f_roleId)) {
          gameFriends.add(0, contact);
        } else {
          gameFriends.add(contact);
        }
        addedRoleIds.add(contact.f_roleId);
      }
    }

    // Always added, even when empty; buildListItems later skips empty sections.
    sections.put(getString(R.string.game_friends), gameFriends);
    groupContacts.addAll(groupList);

    loadGroupMembers();
  }

  /**
   * Adds one section per game group, named after the group, holding members that match the search,
   * leaving out the current role and anyone already listed above.
   */
  private void loadGroupMembers() {
    String search = getSearchText();
    for (Contact gc : groupContacts) {
      long roleId = gc.f_roleId;
      List<Contact> members = groupMembersMap.get(roleId);
      if (members == null) {
        members = new ArrayList<>();
      }
      List<Contact> memberList = ContactManager.getInstance().getGroupMembersWithAppAccountByIdExceptRoleId(roleId, currentRole != null ? currentRole.f_roleId : 0, search);
      if (memberList != null && memberList.size() > 0) {
        for (Contact contact : memberList) {
          // addedRoleIds is not updated here, so a person in two groups appears under both group
          // sections.
          if (!addedRoleIds.contains(contact.f_roleId)) {
            members.add(contact);
          }
        }
        if (members.size() > 0) {
          groupMembersMap.put(roleId, members);
          sections.put(gc.f_roleName, members);
        }
      }
    }
    buildListItems();
  }

  private String getSearchText() {
    return editText.getText().toString();
  }

  private void buildListItems() {
    // Keys and values of the same LinkedHashMap iterate in the same order, so headers[i] is the
    // title of the i-th list. Sections {A:[x], B:[], C:[y,z]} give [A, x, C, y, z].
    Object[] headers = sections.keySet().toArray();
    int i = 0;
    for (List list : sections.values()) {
      if (list.size() > 0) {
        listItems.add(headers[i]);
        listItems.addAll(list);
      }
      i++;
    }
    memberAdapter.notifyDataSetChanged();
  }

  private ContactSelectAdapter.OnSelectListener selectListener = new ContactSelectAdapter.OnSelectListener() {
    // fromHead is forwarded as the animate flag to refreshSelected.
    @Override public void onSelect(Object member, boolean checked, boolean fromHead) {
      String key = "";
      if (member instanceof Contact) {
        // The prefix keeps a Contact and an AppContact that share a name in separate entries.
        // Entries are keyed by id, not name.
        key = "ROLE" + ((Contact) member).f_roleId;
      } else if (member instanceof AppContact) {
        key = "USER" + ((AppContact)member).f_userId;
      }

      // A member of neither type has no key and is ignored.
      if (TextUtils.isEmpty(key)) {
        return;
      }

      if (checked) {
        selectedMap.put(key, member);
      } else {
        selectedMap.remove(key);
      }

      refreshSelected(fromHead);
      resizeSelectedList();
    }
  };

  private void refreshSelected(boolean animated) {
    // selectedList is rebuilt from the map, so its order follows the order of selection.
    selectedList.clear();
    selectedList.addAll(selectedMap.values());
    selectedAdapter.notifyDataSetChanged();
    String btnText = getString(R.string.confirm);
    if (selectedList.size() > 0) {
      // The button shows the count, e.g. the confirm label followed by (3) with three people
      // picked.
      btnText += "(" + selectedList.size() + ")";
      confirmView.setEnabled(true);
    } else {
      confirmView.setEnabled(false);
    }

    confirmView.setText(btnText);

    if (animated && selectedList.size() > 0) {
      // The scroll target is the count times the strip width, e.g. 3 picks in a 300px strip give
      // 900px, which points at the newest avatar at the end.
      int offset = selectedList.size() * horizontalFriendList.getWidth();
      horizontalFriendList.scrollTo(offset);
    }
  }

  private TextWatcher searchWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // Each edit synchronously reruns the database queries and rebuilds all sections.
    @Override public void afterTextChanged(Editable s) {
      //过滤成员列表
      loadContacts();
    }
  };

  /**
   * Sorts the selected people into JSON arrays keyed by source: "0" for app users by main role id,
   * "1" for the role's own game friends, "2" for social friends, and a group's id for members
   * reached through that group. Example: {"0":[11],"1":[22],"900":[33]}.
   */
  private void submitInvite() {
    JSONObject inviteJson = new JSONObject();
    JSONArray usersArray = new JSONArray();
    JSONArray gameRolesArray = new JSONArray();
    JSONArray miscRolesArray = new JSONArray();
    Map<Long, JSONArray> grouppedRoles = new HashMap<>();
    for (Object member : selectedList) {
      if (member instanceof AppContact) {
        usersArray.put(((AppContact) member).f_mainRoleId);
        continue;
      }
      if (member instanceof Contact) {
        Contact contact = (Contact) member;
        if (ContactManager.getInstance().isContactBelongToRole(contact.f_roleId, currentRole.f_roleId)) {
          gameRolesArray.put(contact.f_roleId);
        } else if (SnsFriendShipManager.getInstance().getSnsFriendShip(currentRole.f_openId, contact.f_roleId) != null) {
          miscRolesArray.put(contact.f_roleId);
        } else {
          // A member is filed under the first group in groupContacts that contains it; a contact
          // found in no category is not sent.
          for (Contact gc : groupContacts) {
            long groupId = gc.f_roleId;
            long roleId = contact.f_roleId;
            if (ContactManager.getInstance().isContactInGroup(groupId, roleId)) {
              JSONArray members = grouppedRoles.get(groupId);
              if (members == null) {
                members = new JSONArray();
              }
              members.put(roleId);
              grouppedRoles.put(groupId, members);
              break;
            }
          }
        }
      }
    }

    try {
      //从app内部联系人更新
      if (fromAppFriend) {
        usersArray.put(gameFriendId);
      }

      if (usersArray.length() > 0) {
        inviteJson.put("0", usersArray);
      }

      //从游戏内部好友更新
      if (fromGameFriend) {
        gameRolesArray.put(gameFriendId);
      }
      if (gameRolesArray.length() > 0) {
        inviteJson.put("1", gameRolesArray);
      }

      //从QQ或微信好友更新
      if (miscRolesArray.length() > 0) {
        inviteJson.put("2", miscRolesArray);
      }

      //按游戏群分组
      if (grouppedRoles.size() > 0) {
        for (Map.Entry<Long, JSONArray> entry : grouppedRoles.entrySet()) {
          inviteJson.put(entry.getKey() + "", entry.getValue());
        }
      }

      CreateGroupScene createScene =
          new CreateGroupScene(userId, currentRole.f_gameId, currentRole.f_roleId, inviteJson.toString(), friendRoleId);
      createScene.setCallback(createGroupListener);
      NetSceneQueue.getInstance().send(createScene);
    } catch (JSONException e) {
      // Progress is dismissed here because no callback will follow once the request has failed to
      // build.
      dismissProgress();
      e.printStackTrace();
    }
  }

  /**
   * Needs groupId from the server reply; closes this screen so back navigation skips the picker.
   */
  private void openChat() {
    Intent intent = new Intent(this, ChatActivity.class);
    intent.putExtra("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
    intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", groupId);
    intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", currentRole.f_roleId);
    startActivity(intent);
    finish();
  }

  /**
   * Sizes the avatar strip to fit its content, capped at maxListWidth.
   */
  private void resizeSelectedList() {
    int count = selectedAdapter.getCount();
    int totalWidth = 0;
    for (int i = 0; i < count; i++) {
      View view = selectedAdapter.getView(i, null, horizontalFriendList);
      // A zero spec is MeasureSpec UNSPECIFIED, so each avatar reports its natural width.
      view.measure(0, 0);
      totalWidth += view.getMeasuredWidth();
    }
    // Example: three 100px avatars, a 15px divider and 10px padding on each side give 300 + 30 +
    // 20 = 350px.
    totalWidth =
        horizontalFriendList.getPaddingLeft() + horizontalFriendList.getPaddingRight() + (count - 1) * horizontalFriendList.getDividerWidth() + totalWidth;
    if (totalWidth > maxListWidth) {
      totalWidth = maxListWidth;
    }
    ViewGroup.LayoutParams lp = horizontalFriendList.getLayoutParams();
    lp.width = totalWidth;
    horizontalFriendList.setLayoutParams(lp);
  }

  private void handleGroupInfo(JSONObject group) {
    if (group != null) {
      RoleFriendShip groupFriendship =
          RoleFriendShipManager.getInstance().getShipByRoleContact(currentRole.f_roleId, groupId);
      // Treated as new in create mode, or when the stored relation to this group has type 7.
      boolean newGroup = isCreateMode || (groupFriendship != null && groupFriendship.f_type == 7);
      JSONObject groupInfo = group.optJSONObject("info");
      JSONArray members = group.optJSONArray("members");
      Contact groupC = null;
      // The group record is saved only when the reply carries a positive groupId; failures while
      // saving are logged and member parsing still runs.
      if (groupInfo != null && groupInfo.optLong("groupId") > 0) {
        try {
          groupC = Contact.parseGroupContact(groupInfo);
          ContactStorage.getInstance().addOrUpdate(groupC);
          //更新好友关系
          if (groupFriendship == null) {
            groupFriendship = RoleFriendShip.getGroupShip(groupC, currentRole.f_roleId, newGroup);
          }
          // In add mode the stored relation is deleted before it is written again.
          if (!isCreateMode) {
            //添加新成员的时候,先删除再添加
            RoleFriendShipStorage.getInstance().del(groupFriendship);
          }
          RoleFriendShipStorage.getInstance().addOrUpdate(groupFriendship, true);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Without members the group record stays saved, but no membership rows are written.
      if (members == null || members.length() == 0) {
        return;
      }
      //解析群成员
      int length = members.length();
      List<Contact> memberContacts = new ArrayList<>();
      List<GroupMemberShip> groupMemberShips = new ArrayList<>();
      JSONArray icons = new JSONArray();
      for (int i = 0; i < length; i++) {
        try {
          Contact contact = Contact.parseContact(members.getJSONObject(i));
          if (contact != null) {
            memberContacts.add(contact);
            GroupMemberShip gms = new GroupMemberShip();
            gms.f_roleId = contact.f_roleId;
            gms.f_belongToGroupId = groupId;
            // Order is the index in the reply; rows that fail to parse are skipped but still use
            // up an index, so orders can have gaps.
            gms.f_order = i;
            gms.f_type = 0;
            groupMemberShips.add(gms);
            //收集成员头像
            if (!TextUtils.isEmpty(contact.f_roleIcon)) {
              icons.put(contact.f_roleIcon);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      if (isCreateMode && groupC != null) {
        // The member count is the number of entries in the reply, including any that failed to
        // parse, and the icon field stores the collected avatars as a JSON array string.
        groupC.f_friendGroupCount = length;
        groupC.f_roleIcon = icons.toString();
        ContactStorage.getInstance().addOrUpdate(groupC);
      }

      // Writes the parsed members and their memberships for this group in one call.
      GroupMemberShipManager.getInstance()
          .updateGroupMemberAndGroupMemberShip(groupId, memberContacts, groupMemberShips);
    }
  }
}
