/*
 * Click listener whose onClick does nothing; it stores the fragment but never reads it.
 */
package com.tencent.gamehelper.ui.toolbox;

import android.view.View;

/**
 * 空点击事件
 */
class ToolboxNoopClickListener implements View.OnClickListener {
  final ToolboxFragment fragment;

  @Override
  public void onClick(View view)
  {
  }

  ToolboxNoopClickListener(ToolboxFragment toolboxFragment) {
    fragment = toolboxFragment;
  }
}
