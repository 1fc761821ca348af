/*
 * Lets the user pick a group or friend to share content with. onCreate binds the list and search
 * box, then tryAutoLogin reads the share type and current role, loads contacts through
 * refreshContacts, and either finishes with a toast when there is no role or no contact, or wires
 * the adapter, item click, search watcher and share-sent receiver. refreshContacts refills the two
 * lists in place, so the adapter, holding the same lists, picks up new data after
 * notifyDataSetChanged.
 */
package com.tencent.gamehelper.ui.share;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class ShareToFriendsActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_share_to_friends);

    // Must run before tryAutoLogin, since refreshContacts reads searchEdit and the adapter setup
    // uses listView.
    isAppInForeground();

    tryAutoLogin();
  }

  private void tryAutoLogin() {
    this.shareType = getIntent().getIntExtra("SHARE_TYPE", -1);

    this.currentRole = AccountMgr.getInstance().getCurrentRole();

    if (this.currentRole == null) {
      showToast(getString(R.string.share_no_role));

      finish();
    } else {
      // Created once and afterwards only cleared and refilled, because the adapter keeps these
      // same list objects.
      this.groupList = new ArrayList();

      this.friendList = new ArrayList();

      // Runs before the adapter exists, so its notify step is skipped on this first load.
      refreshContacts();

      // Checked after refreshContacts' share-type filtering, so e.g. type 6 with no friends
      // finishes here even if groups were found.
      if (((this.groupList == null) || (this.groupList.size() == 0)) && ((this.friendList == null) || (this.friendList.size() == 0)))
      {
        showToast(getString(R.string.share_no_contact));

        finish();
      }
      else
      {
        // App friends are passed as null, so that section and its title never appear.
        this.adapter = new ShareContactAdapter(this.friendList, this.groupList, null);

        this.listView.setAdapter(this.adapter);

        this.listView.setOnItemClickListener(this.itemClickListener);

        this.searchEdit.addTextChangedListener(this.searchWatcher);

        IntentFilter filter = new IntentFilter("com.tencent.gamehelper.ACTION_SHARE_SEND");

        LocalBroadcastManager.getInstance(this).registerReceiver(this.sendReceiver, filter);
      }
    }
  }

  private void isAppInForeground() {
    this.listView = ((ListView)findViewById(R.id.share_lv_friends));

    this.searchEdit = ((ClearEditText)findViewById(R.id.share_et_search));

    setTitle(getString(R.string.share_activity_title));
  }

  private int shareType;
  private Role currentRole;
  private List groupList;
  private List friendList;
  private ListView listView;
  private EditText searchEdit;
  private ShareContactAdapter adapter;
  final void refreshContacts()
  {
    // Cleared in place rather than replaced, keeping the adapter's references pointing at the live
    // lists.
    this.groupList.clear();
    this.friendList.clear();

    String search = this.searchEdit.getText().toString();

    // An empty search loads every group and friend of the current role; otherwise the search text
    // goes to the filtered lookups.
    if (TextUtils.isEmpty(search)) {
      List groupListTemp = ContactManager.getInstance().getGroupByRole(this.currentRole);
      if (groupListTemp != null) {
        this.groupList.addAll(groupListTemp);
      }

      List friendListTemp = ContactManager.getInstance().getFriendsByRole(this.currentRole);
      if (friendListTemp != null) {
        this.friendList.addAll(friendListTemp);
      }
    } else {
      List groupListTemp = ContactManager.getInstance().getGroupByRole(this.currentRole, search);

      if (groupListTemp != null) {
        this.groupList.addAll(groupListTemp);
      }

      List friendListTemp = ContactManager.getInstance().getFriendsByRole(this.currentRole, search);

      if (friendListTemp != null) {
        this.friendList.addAll(friendListTemp);
      }
    }

    // Share type 6 drops groups and type 7 drops friends after loading, leaving only the other
    // section.
    if (this.shareType == 6) {
      this.groupList.clear();
    }

    if (this.shareType == 7) {
      this.friendList.clear();
    }

    // Null during the first call from tryAutoLogin, before the adapter is created.
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  private TextWatcher searchWatcher = new ShareSearchWatcher(this);
  private AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener(this);
  public BroadcastReceiver sendReceiver = new ShareSendReceiver(this);

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    LocalBroadcastManager.getInstance(this).unregisterReceiver(this.sendReceiver);
  }
}
