/*
 * Handles a tap in the account or role popup list. A position inside displayList selects that
 * entry: cookies are set for its uin, a URL is built and loaded, a statistic is reported, the
 * choice is saved per baseUrl and shown in the avatar and the adapter selection. A position at or
 * past the list size opens the role or account manager for the current game instead. The popup is
 * closed on both paths.
 */
package com.tencent.gamehelper.webview;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.account.AccountManageActivity;
import com.tencent.gamehelper.ui.account.RoleManageActivity;

/**
 * 角色切换条目点击事件监听器
 * 1. 构造url
 * 2. 加载url
 */
class RoleItemClickListener implements AdapterView.OnItemClickListener {

    final WebViewFragment fragment;

    RoleItemClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With 3 entries, positions 0 to 2 select an entry and position 3 goes to the manager
        // branch.
        if (position < fragment.displayList.size()) {
            Role account = (Role) fragment.displayList.get(position);

            // Cookies for this uin are set before the URL is loaded, so they are already in place
            // when the page request goes out.
            fragment.setCookies(String.valueOf(account.f_uin));

            Role RoleExtra = null;
            // The selected role is passed to buildShareUrl only in role mode; in account mode it
            // stays null.
            if (fragment.loadMode == WebViewFragment.MODE_ROLE)
                RoleExtra = account;

            String urlBuilded = "";

            if (fragment.cacheType == 0) {
                //1. 构造url
                urlBuilded = WebUrlUtils.buildShareUrl(
                        fragment.getActivity(),
                        fragment.currentGame,
                        fragment.baseUrl,
                        account.f_uin + "",
                        account.f_uin + "",
                        RoleExtra);
            } else {
                if (fragment.hasLocalCache()) {
                    // 有本地缓存时加载本地文件
                    String localUrl = "file://" + fragment.localFilePath;

                    urlBuilded = WebUrlUtils.buildShareUrl(
                            fragment.getActivity(),
                            fragment.currentGame,
                            localUrl,
                            account.f_uin + "",
                            account.f_uin + "",
                            RoleExtra);
                } else {
                    urlBuilded = WebUrlUtils.buildShareUrl(
                            fragment.getActivity(),
                            fragment.currentGame,
                            fragment.baseUrl,
                            account.f_uin + "",
                            account.f_uin + "",
                            RoleExtra);
                }
            }

            //2. 加载url
            fragment.pageLoaded = true;
            fragment.webView.loadUrl(urlBuilded);
            // The selection event is eventId plus 3, distinct from the function button's plus 4.
            // Unlike that listener, this one reports even when eventId is 0.
            GameStatReporter.reportEventTrack(fragment.eventId + 3, fragment.modId);
            if (fragment.loadMode == WebViewFragment.MODE_ACCOUNT) {
                fragment.mainAccount = account;
                // The preference key is a fixed prefix followed by baseUrl, so each page remembers
                // its own account; the uin is stored as a string.
                SpManager.getInstance().putString2("webview_current_account" + fragment.baseUrl, "" + fragment.mainAccount.f_uin);
                fragment.updateAccountAvatar();
            } else if (fragment.loadMode == WebViewFragment.MODE_ROLE) {
                fragment.currentRole = account;
                // Roles use the same per-page key scheme and store f_roleId.
                SpManager.getInstance().putString2("webview_current_role" + fragment.baseUrl, "" + fragment.currentRole.f_roleId);
                fragment.updateRoleAvatar();
            }

            //3. 消失PopupWindows
            fragment.selectedIndex = position;
            // selectedIndex is set before the adapter is notified, so the redraw highlights the
            // newly chosen row.
            fragment.dismissPopup();
            fragment.accountAdapter.setSelectedIndex(fragment.selectedIndex);
            fragment.accountAdapter.notifyDataSetChanged();
        } else {
            if (fragment.currentGame != null) {
                // f_role picks the manager screen. Role games get RoleManageActivity with the
                // extra "current_gameId"; other games get AccountManageActivity with "game_ID".
                if (fragment.currentGame.f_role) {
                    Intent intent = new Intent(fragment.getActivity(), RoleManageActivity.class);
                    if (fragment.currentGame != null) {
                        intent.putExtra("current_gameId", fragment.currentGame.f_gameId);
                    }
                    fragment.startActivity(intent);
                } else {
                    Intent intent = new Intent(fragment.getActivity(), AccountManageActivity.class);
                    if (fragment.currentGame != null) {
                        intent.putExtra("game_ID", fragment.currentGame.f_gameId);
                    }
                    fragment.startActivity(intent);
                }
            }
            // The popup is closed even when no game is set and nothing was opened.
            fragment.dismissPopup();
        }
    }

}
