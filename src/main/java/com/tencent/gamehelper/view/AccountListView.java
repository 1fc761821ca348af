/*
 * setAccounts copies each login info's mAccount into the list that backs the adapter and then
 * refreshes the adapter. show sizes the popup to the anchor's width before dropping it down, and a
 * tap dismisses the popup before the stored listener gets the account at that row.
 */
package com.tencent.gamehelper.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.sharemem.WloginLoginInfo;

/**
 * Drop-down list of the accounts the sign-in SDK holds, shown under the account field of the
 * login screen. Tapping an account hands it to the listener and closes the list.
 */
public class AccountListView extends PopupWindow {
    private final ListView listView;
    private final List<String> accounts = new ArrayList<String>();
    private AccountSelectListener listener;

    public AccountListView(Activity activity) {
        super(activity);
        listView = new ListView(activity);
        listView.setBackgroundColor(0xFFFFFFFF);
        // The adapter shows the accounts list itself, so changes to it appear only after
        // notifyDataSetChanged.
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, accounts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    // The row position indexes accounts directly, since the adapter shows that
                    // list in order.
                    listener.onAccountSelected(accounts.get(position));
                }
            }
        });
        setContentView(listView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable set, so a tap outside or the
        // back key closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Each call replaces the listener; null infos leave the list empty.
     */
    public void setAccounts(List<WloginLoginInfo> infos, AccountSelectListener listener) {
        this.listener = listener;
        accounts.clear();
        if (infos != null) {
            for (WloginLoginInfo info : infos) {
                accounts.add(info.mAccount);
            }
        }
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Opens the list below the anchor, as wide as it.
     */
    public void show(View anchor) {
        // The width is set on each show because the anchor's width is known only after layout.
        setWidth(anchor.getWidth());
        showAsDropDown(anchor);
    }
}
