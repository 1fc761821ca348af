package com.tencent.gamehelper.ui.main;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class ChatCountdownCallback
    implements NetSceneCallback
{
    final RoleRefreshThread owner;
    private final CountDownLatch latch;

    ChatCountdownCallback(RoleRefreshThread rolerefreshthread, CountDownLatch countdownlatch)
    {
        owner = rolerefreshthread;
        latch = countdownlatch;
    }

    /**
     * Counts down the chat slot for any result. The response is ignored.
     */
    public void onNetEnd(int i, int j, String s, JSONObject jsonobject, Object obj)
    {
        latch.countDown();
    }
}
