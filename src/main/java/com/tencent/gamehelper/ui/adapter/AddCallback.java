/*
 * Handles the server reply to an add-game request sent by GameToggleListener. After a 500 ms pause
 * it dismisses the progress dialog, then posts AddSuccessRunnable to the UI thread when flag and
 * errCode are both 0, or AddErrorToast with the server message otherwise.
 */
package com.tencent.gamehelper.ui.adapter;

import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

/**
 * 添加回调
 */
class AddCallback implements NetSceneCallback
{
    final GameToggleListener listener;
    private final GameItem item;

    AddCallback(GameToggleListener listener, GameItem item)
    {
        this.listener = listener;
        this.item = item;

    }

    @Override
    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object extraData)
    {
        try
        {
            Thread.sleep(500);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        listener.adapter.activity.dismissProgress();

        // Both must be zero; for example flag 0 with errCode 5 shows the error toast.
        if (flag == 0 && errCode == 0)
        {
            listener.adapter.activity.runOnUiThread(new AddSuccessRunnable(this, item));
        }
        else
        {
            listener.adapter.activity.runOnUiThread(new AddErrorToast(this, errMsg));
        }
    }
}
