/*
 * Runnable that shows the role frame for the fragment's current game with false as the second
 * argument, and does nothing when no game is selected.
 */
package com.tencent.gamehelper.ui.toolbox;

/**
 * 刷新当前游戏
 */
class ToolboxReloadTask implements Runnable {
  final ToolboxFragment fragment;

  @Override
  public void run()
  {
    if (fragment.currentGame != null)
      fragment.showRoleFrame(fragment.currentGame.f_gameId, false);
  }

  ToolboxReloadTask(ToolboxFragment toolboxFragment) {
    fragment = toolboxFragment;
  }
}
