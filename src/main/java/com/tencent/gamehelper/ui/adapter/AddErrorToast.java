/*
 * Shows the server's add-game error message as a short toast on the adapter's activity;
 * AddCallback posts it to the UI thread.
 */
package com.tencent.gamehelper.ui.adapter;

import com.tencent.gamehelper.view.ToastUtil;

/**
 * 添加失败提示
 */
class AddErrorToast implements Runnable
{
    final AddCallback callback;
    private final String message;

    AddErrorToast(AddCallback callback, String message)
    {
        this.callback = callback;
        this.message = message;
    }

    public void run()
    {
        ToastUtil.showShortToast(callback.listener.adapter.activity, message + "", 0);
    }

}
