/*
 * Plain holder for the views of one vest-role row, built with the VestRoleAdapter it belongs to.
 * It has no behaviour of its own.
 */
package com.tencent.gamehelper.ui.account;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views so recycled rows skip findViewById.
 */
class VestRoleViewHolder
{
  final VestRoleAdapter adapter;
  ImageView avatarView;
  ImageView checkedButton;
  TextView areaServerView;
  TextView jobView;
  TextView levelView;
  TextView mainRoleTagView;
  TextView roleNameView;
  TextView vestButton;

  VestRoleViewHolder(VestRoleAdapter vestRoleAdapter)
  {
    this.adapter = vestRoleAdapter;
  }
}
