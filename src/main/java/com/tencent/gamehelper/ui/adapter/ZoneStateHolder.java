package com.tencent.gamehelper.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 区服信息展示
 */
class ZoneStateHolder
{
    /**
     * 区服名称
     */
    public TextView nameView;
    /**
     * 服务器状态提示
     */
    public ImageView stateIcon;
}
