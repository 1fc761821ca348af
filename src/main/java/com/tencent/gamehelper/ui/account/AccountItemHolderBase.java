/*
 * Plain holder for an icon, a title and a subtitle view, tied to the AccountManageAdapter that
 * created it.
 */
package com.tencent.gamehelper.ui.account;

import android.widget.ImageView;
import android.widget.TextView;

class AccountItemHolderBase {
    ImageView icon;
    TextView title;
    TextView subtitle;
    final AccountManageAdapter adapter;

    AccountItemHolderBase(AccountManageAdapter accountManageAdapter) {
        this.adapter = accountManageAdapter;
    }
}
