/*
 * Counterpart of CancelVestOnClickListener. It closes the tip dialog if showing and sends an
 * InitRoleVestScene for the game with argument 0. It then sets the fragment's initialized flag and
 * rebinds the list to a new VestRoleAdapter, which reloads the game's non-main roles.
 */
package com.tencent.gamehelper.ui.account;

import android.view.View;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.SceneCenter;

class VestOnClickListener
  implements View.OnClickListener
{
  final VestRoleFragment fragment;
  private final int gameId;

  VestOnClickListener(VestRoleFragment vestRoleFragment, int gameId)
  {
    this.fragment = vestRoleFragment;
    this.gameId = gameId;
  }

  public void onClick(View view)
  {
    if ((this.fragment.tipDialog != null) && (this.fragment.tipDialog.isShowing()))
      this.fragment.tipDialog.dismiss();
    InitRoleVestScene initScene = new InitRoleVestScene(this.gameId, 0);
    SceneCenter.getInstance().send(initScene);
    // Set before the adapter is built, so that getView sees the initialized state when it labels
    // each button.
    this.fragment.initialized = true;
    this.fragment.tipView.setVisibility(View.VISIBLE);
    this.fragment.roleListView = ((ListView)this.fragment.rootView.findViewById(R.id.role_listview));
    this.fragment.adapter = new VestRoleAdapter(this.fragment);
    this.fragment.roleListView.setAdapter(this.fragment.adapter);
  }
}
