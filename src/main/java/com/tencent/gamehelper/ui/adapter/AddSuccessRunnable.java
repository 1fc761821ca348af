/*
 * Run on the UI thread by AddCallback after a successful add: marks the game selected, then
 * refreshes the adapter so its row shows checked.
 */
package com.tencent.gamehelper.ui.adapter;

import com.tencent.gamehelper.model.GameItem;

/**
 * 添加成功运行
 */
class AddSuccessRunnable implements Runnable
{
    final AddCallback callback;
    private final GameItem item;

    AddSuccessRunnable(AddCallback callback, GameItem item)
    {
        this.callback = callback;
        this.item = item;
    }

    public void run()
    {
        item.f_isSelected = true;
        callback.listener.adapter.notifyDataSetChanged();
    }
}
