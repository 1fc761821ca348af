package com.tencent.gamehelper.ui.main;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class RoleRequestCountdownCallback
    implements NetSceneCallback
{
    final RoleRefreshThread owner;
    private final CountDownLatch latch;

    RoleRequestCountdownCallback(RoleRefreshThread rolerefreshthread, CountDownLatch countdownlatch)
    {
        owner = rolerefreshthread;
        latch = countdownlatch;
    }

    /**
     * Counts down the role list slot for any result. The response is not used.
     */
    public void onNetEnd(int i, int j, String s, JSONObject jsonobject, Object obj)
    {
        latch.countDown();
    }
}
