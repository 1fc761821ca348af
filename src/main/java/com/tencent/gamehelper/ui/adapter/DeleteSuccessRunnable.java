/*
 * Run on the UI thread by DeleteCallback after a successful removal: clears the game's selection,
 * then refreshes the adapter so its row shows unchecked.
 */
package com.tencent.gamehelper.ui.adapter;

import com.tencent.gamehelper.model.GameItem;

/**
 * 删除成功运行
 */
class DeleteSuccessRunnable implements Runnable
{
    final DeleteCallback callback;
    private final GameItem item;

    DeleteSuccessRunnable(DeleteCallback callback, GameItem item)
    {
        this.callback = callback;
        this.item = item;
    }

    public void run()
    {
        item.f_isSelected = false;
        callback.listener.adapter.notifyDataSetChanged();
    }

}
