/*
 * Routes each click on the toolbox screen by view id to one action: open the role card, open the
 * scanner, toggle the drawer, or open role or account management. It reads the host activity,
 * current game and account list from the fragment it was built with and holds no state of its own.
 * The scanner and no-role branches read fragment.currentGame without checking it, so they assume a
 * game is already selected.
 */
package com.tencent.gamehelper.ui.toolbox;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.account.AccountManageActivity;
import com.tencent.gamehelper.ui.account.RoleCardActivity;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.scannercode.ScannerCodeActivity;

/**
 * 工具箱页面点击事件
 */
class ToolboxClickListener implements View.OnClickListener {
  /**
   * Fragment whose activity, current game and account list the branches read.
   */
  final ToolboxFragment fragment;

  @Override
  public void onClick(View view)
  {
    Intent roleCardIntent;
    switch (view.getId())
    {
      case R.id.role_frame_content:
        // Without a host activity or a selected game the click is ignored.
        if ((fragment.getActivity() != null) && (fragment.currentGame != null)) {
          roleCardIntent = new Intent(fragment.getActivity(), RoleCardActivity.class);
          fragment.getActivity().startActivity(roleCardIntent);
        }
        break;
      case R.id.tgt_id_toolbox_scanner:
        // The key is built per game, e.g. game id 5 gives key_current_selected_account_5; a stored
        // 0 falls back to the uin of the first entry in accountList, which must then be non-empty.
        long account = UserConfigManager.getInstance().getLong("key_current_selected_account_" + fragment.currentGame.f_gameId);
        if (account == 0L) {
          account = ((Role) fragment.accountList.get(0)).f_uin;
        }
        Intent scannerIntent = new Intent(fragment.getActivity(), ScannerCodeActivity.class);
        scannerIntent.putExtra("account", account);
        scannerIntent.putExtra("game_ID", fragment.currentGame.f_gameId);
        // Started from the fragment with the account and game id as extras, and the stat event is
        // reported only after the launch call.
        fragment.startActivity(scannerIntent);
        GameStatReporter.reportEvent20901();
        break;
      case R.id.tgt_id_toolbox_small_avatar:
        ((MainActivity) fragment.getActivity()).toggleDrawer();
        break;
      case R.id.tgt_toolbox_tv_no_role:
        GameStatReporter.reportEvent20902();
        // f_role picks the target: true opens role management, false opens account management for
        // this game id.
        if (fragment.currentGame.f_role) {
        	Intent intent = new Intent(fragment.getActivity(), RoleManageActivity.class);
        	fragment.startActivity(intent);
        }else{
        	Intent intent = new Intent(fragment.getActivity(), AccountManageActivity.class);
        	intent.putExtra("game_ID", fragment.currentGame.f_gameId);
        	fragment.startActivity(intent);
        }
        break;
      default:
        break;
    }
  }

  ToolboxClickListener(ToolboxFragment toolboxFragment) {
    fragment = toolboxFragment;
  }
}
