/*
 * One click handler shared by several toolbar views, which dispatches on the view id. The function
 * view starts a share from the intent. The cache view starts offline caching or shows the
 * data-usage dialog. The setting view opens the role or account manager and closes the popup. Any
 * other id is ignored.
 */
package com.tencent.gamehelper.webview;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.account.AccountManageActivity;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.util.NetworkUtil;

class ToolbarClickListener implements View.OnClickListener {

    final WebViewFragment fragment;

    ToolbarClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.funcation:
                fragment.shareFromIntent();
                break;
            // Without a network connection, offline caching is not started and
            // showDataUsageDialog(false) is shown instead.
            case R.id.tv_cache:
                if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                    fragment.startOfflineCache();
                } else {
                    fragment.showDataUsageDialog(false);
                }
                break;
            case R.id.setting_text:
                if (fragment.currentGame != null) {
                    // This is the same choice RoleItemClickListener makes: f_role games get
                    // RoleManageActivity with "current_gameId", other games get
                    // AccountManageActivity with "game_ID".
                    if (fragment.currentGame.f_role) {
                        Intent roleManageIntent = new Intent(fragment.getActivity(), RoleManageActivity.class);
                        if (fragment.currentGame != null) {
                            roleManageIntent.putExtra("current_gameId", fragment.currentGame.f_gameId);
                        }

                        fragment.startActivity(roleManageIntent);
                    } else {
                        Intent intent = new Intent(fragment.getActivity(), AccountManageActivity.class);
                        if (fragment.currentGame != null) {
                            intent.putExtra("game_ID", fragment.currentGame.f_gameId);
                        }

                        fragment.startActivity(intent);
                    }
                }

                // The popup is closed even when no game is set and no screen was opened.
                fragment.dismissPopup();
                break;
        }

    }

}
