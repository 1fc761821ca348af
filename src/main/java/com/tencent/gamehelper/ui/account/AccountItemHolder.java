package com.tencent.gamehelper.ui.account;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views for AccountListAdapter2, stored as the row view's tag.
 */
class AccountItemHolder {
    ImageView deleteButton;
    TextView flag;
    ImageView icon;
    TextView number;
    TextView setBigButton;
    final AccountListAdapter2 adapter;

    AccountItemHolder(AccountListAdapter2 accountListAdapter2) {
        this.adapter = accountListAdapter2;
    }
}
