/*
 * Runnable that passes the fragment's view and cachedRoleLists, as the row-height map, to the list
 * view's bindHeader, skipping when there is no view.
 */
package com.tencent.gamehelper.ui.toolbox;

/**
 * 绑定工具箱列表头部
 */
class ToolboxViewUpdateTask implements Runnable {
  final ToolboxFragment fragment;

  @Override
  public void run()
  {
    if (fragment.getView() != null)
      fragment.listView.bindHeader(fragment.getView(), fragment.cachedRoleLists);
  }

  ToolboxViewUpdateTask(ToolboxFragment toolboxFragment) {
    fragment = toolboxFragment;
  }
}
