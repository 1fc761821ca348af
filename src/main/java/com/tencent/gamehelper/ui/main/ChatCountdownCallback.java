/*
 * Counts down the refresh thread's shared latch when the chat subscribe request ends, whatever its
 * error codes. This way the wait in RoleRefreshThread is released even after a failure. The
 * response itself is not read.
 */
package com.tencent.gamehelper.ui.main;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import com.tencent.gamehelper.netscene.NetSceneCallback;

class ChatCountdownCallback
    implements NetSceneCallback
{
    final RoleRefreshThread owner;
    private final CountDownLatch latch;

    ChatCountdownCallback(RoleRefreshThread refreshThread, CountDownLatch countDownLatch)
    {
        owner = refreshThread;
        latch = countDownLatch;
    }

    public void onNetEnd(int errCode, int retCode, String msg, JSONObject root, Object extra)
    {
        latch.countDown();
    }
}
