package com.tencent.gamehelper.ui.account;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views for AccountManageListAdapter, stored as the row view's tag.
 */
class AccountItemHolder {
    ImageView deleteButton;
    TextView flag;
    ImageView icon;
    TextView number;
    TextView setBigButton;
    final AccountManageListAdapter adapter;

    AccountItemHolder(AccountManageListAdapter accountListAdapter2) {
        this.adapter = accountListAdapter2;
    }
}
