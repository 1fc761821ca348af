package com.tencent.gamehelper.ui.main;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class RoleListCountdownCallback
    implements NetSceneCallback
{
    final RoleRefreshThread owner;
    private final CountDownLatch latch;

    RoleListCountdownCallback(RoleRefreshThread rolerefreshthread, CountDownLatch countdownlatch)
    {
        owner = rolerefreshthread;
        latch = countdownlatch;
    }

    /**
     * Counts down its slot whatever the result. The response itself is not read.
     */
    public void onNetEnd(int i, int j, String s, JSONObject jsonobject, Object obj)
    {
        latch.countDown();
    }
}
