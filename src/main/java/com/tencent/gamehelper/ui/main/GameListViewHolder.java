package com.tencent.gamehelper.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 游戏列表 Holder
 */
public class GameListViewHolder
{
    /**
     * 容器
     */
    public View container;

    /**
     * 图标
     */
    public ImageView iconView;

    /**
     * 名字
     */
    public TextView nameView;

}
