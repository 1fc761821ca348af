/*
 * Opens the chat screen with the tapped contact to deliver a share. It reads the Contact that
 * ShareContactAdapter stored as the row's tag, forwards the share bundle the share activity was
 * launched with, adds the current role's id, then reports a stat event after starting the chat.
 */
package com.tencent.gamehelper.ui.share;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.chat.ChatActivity;

class ShareItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ShareToFriendsActivity activity;

  ShareItemClickListener(ShareToFriendsActivity shareActivity)
  {
    this.activity = shareActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Contact contact = (Contact)view.getTag();

    // Title rows carry no tag, so tapping them does nothing.
    if (contact != null)
    {
      Intent intent = new Intent(this.activity, ChatActivity.class);

      intent.putExtra("KEY_INFORMATION_SHARE", true);

      intent.putExtra("key_chat_type", 1);

      intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contact.f_roleId);

      intent.putExtra("KEY_SHARE_BUNDLE", this.activity.getIntent().getBundleExtra("KEY_SHARE_BUNDLE"));

      Role role = AccountMgr.getInstance().getCurrentRole();

      // With no current role, -1 is sent as the role key.
      intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", role == null ? -1L : role.f_roleId);

      this.activity.startActivity(intent);

      GameStatReporter.reportEvent21706();
    }
  }
}
