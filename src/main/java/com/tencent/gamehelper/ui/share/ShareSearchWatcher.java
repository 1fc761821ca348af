/*
 * Refreshes the share contact list after every edit of the search box; only afterTextChanged acts,
 * calling the activity's refreshContacts, which refills the lists and notifies the adapter.
 */
package com.tencent.gamehelper.ui.share;

import android.text.Editable;
import android.text.TextWatcher;

class ShareSearchWatcher
  implements TextWatcher
{
  final ShareToFriendsActivity activity;

  ShareSearchWatcher(ShareToFriendsActivity shareActivity)
  {
    this.activity = shareActivity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void afterTextChanged(Editable s) {
    this.activity.refreshContacts();
  }
}
