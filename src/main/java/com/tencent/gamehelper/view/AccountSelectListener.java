package com.tencent.gamehelper.view;

/**
 * Hears which account the user picked in an AccountListView.
 */
public interface AccountSelectListener {
    void onAccountSelected(String account);
}
