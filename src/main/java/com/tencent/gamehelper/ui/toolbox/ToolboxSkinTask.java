/*
 * Runnable that applies the game skin registered for the toolbox_layout resource to the fragment's
 * root view.
 */
package com.tencent.gamehelper.ui.toolbox;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

/**
 * 应用工具箱皮肤
 */
class ToolboxSkinTask implements Runnable {
  final ToolboxFragment fragment;

  @Override
  public void run()
  {
    GameSkinManager.getInstance().applySkin(R.layout.toolbox_layout, fragment.getView());
  }

  ToolboxSkinTask(ToolboxFragment toolboxFragment) {
    fragment = toolboxFragment;
  }
}
