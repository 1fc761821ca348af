/*
 * Shows the server's remove-game error message as a short toast on the adapter's activity;
 * DeleteCallback posts it to the UI thread.
 */
package com.tencent.gamehelper.ui.adapter;

import com.tencent.gamehelper.view.ToastUtil;

/**
 * 删除失败提示
 */
class DeleteErrorToast implements Runnable
{
    final DeleteCallback callback;
    private final String message;

    DeleteErrorToast(DeleteCallback callback, String message)
    {
        this.callback = callback;
        this.message = message;
    }

    public void run()
    {
        ToastUtil.showShortToast(callback.listener.adapter.activity, message + "", 0);
    }

}
