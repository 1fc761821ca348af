package com.tencent.gamehelper.ui.main;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class MainRoleCountdownCallback
    implements NetSceneCallback
{
    final RoleRefreshThread owner;
    private final CountDownLatch latch;

    MainRoleCountdownCallback(RoleRefreshThread rolerefreshthread, CountDownLatch countdownlatch)
    {
        owner = rolerefreshthread;
        latch = countdownlatch;
    }

    public void onNetEnd(int i, int j, String s, JSONObject jsonobject, Object obj)
    {
        // Counted down first, so the waiting thread is released even when the card is not shown.
        // The extra holds the game id set when the request was sent.
        latch.countDown();
        // only show the card if the request belongs to the game still selected
        if (i == 0 && j == 0 && jsonobject != null && obj != null && (obj instanceof Integer) && owner.listener.fragment.currentGame != null
            && ((Integer)obj).intValue() == owner.listener.fragment.currentGame.f_gameId)
        {
            owner.listener.fragment.showMainRoleData(jsonobject.toString());
        }
    }
}
