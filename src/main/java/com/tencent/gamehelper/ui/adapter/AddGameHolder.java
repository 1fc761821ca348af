/*
 * Caches a row's clickable area, icon, check image and name views for AddGameAdapter.
 */
package com.tencent.gamehelper.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AddGameHolder
{
    public View contentView;
    public ImageView iconView;
    public ImageView checkBox;
    public TextView nameView;
}
